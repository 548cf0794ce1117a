package com.zeus.sdk.user;

import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.settings.SwitchManager;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class OrderRequesterTest {

    private static String redeem(String code) throws InterruptedException {
        int before = ShadowModScript.scripts.size();
        GameHost.call("Yunbu.useRedemptionCode", code);
        for (int i = 0; i < 60; i++) {
            GameHost.waitStep();
            synchronized (ShadowModScript.scripts) {
                for (String script : ShadowModScript.scripts.subList(before, ShadowModScript.scripts.size())) {
                    if (script.contains("Yunbu.onRedemptionCode")) {
                        return script.substring(script.indexOf(',') + 1);
                    }
                }
            }
        }
        return null;
    }

    private static int redeemRequests() {
        int count = 0;
        for (String request : Backend.requests()) {
            count += request.contains("/yunsdk/redeem/use") ? 1 : 0;
        }
        return count;
    }

    private static void startLoggedIn() throws InterruptedException {
        Robolectric.buildActivity(ModActivity.class).setup();
        GameHost.call("Yunbu.init");
        for (int i = 0; i < 100 && !SdkFlags.isLoggedIn(); i++) {
            GameHost.waitStep();
        }
    }

    @Test
    public void validCodeGivesItsProductOnceAndWrongFormatIsRefusedWithoutRequest() throws Exception {
        startLoggedIn();
        assertEquals("\"gem99\")", redeem("GEM99"));
        assertEquals(" unpack({false,1102,\"redeem code already used: GEM99\"}))", redeem("GEM99"));
        int requests = redeemRequests();
        assertEquals(" unpack({false,1104,\"兑换码格式错误\"}))", redeem("abc"));
        assertTrue(redeem("open_all").startsWith(" unpack({false,1104,"));
        assertEquals(requests, redeemRequests());
    }

    @Test
    public void testEnvironmentCodesActLocally() throws Exception {
        startLoggedIn();
        ReflectionHelpers.setStaticField(AppConfig.class, "isTestHost", true);
        try {
            assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.isTestEnv"));
            int requests = redeemRequests();

            assertNull(redeem("open_all"));
            assertTrue(SwitchManager.checkSwitch("show_share_button"));

            assertNull(redeem("user_id"));
            assertNotNull(AresSDK.getInstance().getAresUserId());
            assertEquals(String.valueOf(AresSDK.getInstance().getAresUserId()), ShadowToast.getTextOfLatestToast());

            assertNull(redeem("Test_area_hk01"));
            assertEquals("修改成功：hk01", ShadowToast.getTextOfLatestToast());
            assertEquals("hk01", ZeusCache.getInstance().getString("core_ad_test_area"));

            assertEquals(requests, redeemRequests());
        } finally {
            ReflectionHelpers.setStaticField(AppConfig.class, "isTestHost", false);
        }
    }
}
