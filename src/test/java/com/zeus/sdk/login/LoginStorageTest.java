package com.zeus.sdk.login;

import android.content.Context;

import com.teltavel.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(GameHost.Runner.class)
public class LoginStorageTest {
    @Test
    public void userTokenAndLoginDataRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userId = 100007L;
        user.name = "tlv100007";
        user.nickName = "Miner";
        user.extra = "tok-1";
        user.extendInfo = new ExtendInfo();
        user.extendInfo.appUserId = 7L;
        user.extendInfo.sdkUserId = "sdk-7";
        user.extendInfo.extension = "ext";
        LoginStorage.saveUserInfo(context, user);
        // Saving with extra set to null keeps the token stored earlier, and "tok-1" is still read
        // back below.
        user.extra = null;
        LoginStorage.saveUserInfo(context, user);

        UserInfo copy = LoginStorage.loadUserInfo(context);
        assertEquals("tok-1", LoginStorage.getTokenFromStorage(context));
        assertEquals(100007L, (long) copy.userId);
        assertEquals("tlv100007", copy.name);
        assertEquals("Miner", copy.nickName);
        assertEquals(7L, (long) copy.extendInfo.appUserId);
        assertEquals("sdk-7", copy.extendInfo.sdkUserId);
        assertEquals("ext", copy.extendInfo.extension);
        // The display name prefers nickName. When there is no nickname, it falls back to name, as
        // the second user shows.
        assertEquals("Miner", LoginStorage.getDisplayName(context));
        assertEquals(7L, (long) LoginStorage.getAppUserId(context));
        assertEquals(100007L, (long) LoginStorage.getUserId(context));

        UserInfo other = new UserInfo();
        other.userId = 100008L;
        other.name = "tlv100008";
        other.extendInfo = new ExtendInfo();
        other.extendInfo.appUserId = 8L;
        // Saving another user replaces the stored ids.
        LoginStorage.saveUserInfo(context, other);
        assertEquals(100008L, (long) LoginStorage.getUserId(context));
        assertEquals(8L, (long) LoginStorage.getAppUserId(context));
        assertEquals("tlv100008", LoginStorage.getDisplayName(context));

        LoginData data = new LoginData(LoginData.LoginType.THIRD);
        data.deviceId = "dev-1";
        data.userName = "";
        data.third = new ThirdInfo("wechat", "wx-1", "Nick");
        data.extension = "code";
        LoginStorage.saveLoginData(context, data);
        LoginData back = LoginStorage.loadLoginData(context);
        assertEquals(LoginData.LoginType.THIRD, back.type);
        assertEquals("dev-1", back.deviceId);
        assertEquals("wechat", back.third.platform);
        assertEquals("wx-1", back.third.thirdId);
        assertEquals("Nick", back.third.nickName);
        assertEquals("code", back.extension);
    }
}
