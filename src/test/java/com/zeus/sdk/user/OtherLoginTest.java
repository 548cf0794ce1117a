package com.zeus.sdk.user;

import com.alibaba.fastjson.JSONObject;
import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.zeus.core.callback.Callback;
import com.zeus.plugin.channel.ChannelEventPlugin;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.param.AresToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class OtherLoginTest {
    private final List<Object> replies = new ArrayList<>();

    @SuppressWarnings("rawtypes")
    private final class Reply implements Callback, DataCallback {
        @Override
        public void onSuccess(Object data) {
            replies.add(data);
        }

        @Override
        public void onFailed(int code, String msg) {
            replies.add(code + " " + msg);
        }
    }

    @Before
    public void launch() {
        Robolectric.buildActivity(ModActivity.class).setup();
        ChannelEventPlugin.clearEvents();
    }

    private Object reply() throws InterruptedException {
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            GameHost.waitStep();
        }
        return replies.get(0);
    }

    private static boolean sent(String event, String userId) throws InterruptedException {
        for (int i = 0; i < 40; i++, GameHost.waitStep()) {
            for (Map<String, String> e : ChannelEventPlugin.getEvents()) {
                if (event.equals(e.get("event_name")) && (userId == null || userId.equals(e.get("user_id")))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void thirdLoginGivesTheTokenOfTheThirdPartyAccount() throws Exception {
        SdkFlags.thirdLogin("qq", "open-1", "Nick", null, new Reply());
        AresToken token = (AresToken) reply();
        JSONObject user = Backend.userByToken(token.getToken());
        assertEquals(user.getLong("userId"), token.getUserID());
        assertEquals("open-1", token.getSdkUserID());
        assertEquals("Nick", token.getUserName());
        assertTrue(SdkFlags.isLoggedIn());
        assertTrue(sent("login_success", String.valueOf(token.getUserID())));
    }

    @Test
    public void requestTokenGivesTheBackEndsToken() throws Exception {
        OrderRequester.requestToken("auth-7", new Reply());
        AresToken token = (AresToken) reply();
        assertEquals("auth-7", token.getSdkUserID());
        assertEquals(Backend.userByToken(token.getToken()).getLong("userId"), token.getUserID());
    }

    @Test
    public void failedLoginsReachTheCallbackWithTheirCode() throws Exception {
        SdkFlags.thirdLogin("qq", "", "Nick", "", new Reply());
        assertTrue(String.valueOf(reply()), String.valueOf(reply()).startsWith("105 "));
        assertFalse(SdkFlags.isLoggedIn());
        assertTrue(sent("login_failed", null));
        replies.clear();
        OrderRequester.requestToken("", new Reply());
        assertEquals("112 no auth code", reply());
    }
}
