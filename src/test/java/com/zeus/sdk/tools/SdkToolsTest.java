package com.zeus.sdk.tools;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.core.appstore.AppStoreLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
public class SdkToolsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<ModActivity> startGame() throws InterruptedException {
        ActivityController<ModActivity> game = Robolectric.buildActivity(ModActivity.class).setup();
        GameHost.call("Yunbu.init");
        // Gives init 1 second, then drains the activities it started so later reads see only the
        // intents under test.
        GameHost.waitFor(1000);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return game;
    }

    /**
     * Simulates leaving the game for the given number of milliseconds and then coming back.
     */
    private static void away(ActivityController<ModActivity> game, long millis) {
        game.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int marketCallbacks() {
        int count = 0;
        // Locks the shared script list while counting.
        synchronized (ShadowModScript.scripts) {
            for (String script : ShadowModScript.scripts) {
                count += script.equals("return MEScript.onCallback(\"Yunbu.onGotoMarket\",nil)") ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void gotoMarketOpensTheChannelStoreAndCallsBackAfterSixSecondsAway() throws Exception {
        ActivityController<ModActivity> game = startGame();
        GameHost.call("Yunbu.gotoMarket");
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.market", market.getPackage());
        assertEquals("market://details?id=com.teltavel.app", market.getDataString());
        // 6.1 seconds away passes the six-second threshold, which gives one callback.
        away(game, 6100);
        assertEquals(1, marketCallbacks());

        GameHost.call("Yunbu.gotoMarket");
        // 3 seconds away is too short. Idling after the return does not count, so the total stays
        // at one.
        away(game, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, marketCallbacks());
    }

    @Test
    public void storeKeyNamesThePackageAskedOfItsStore() {
        // Registers these stores with the package manager before launching toward them.
        for (String store : new String[]{"com.oppo.market", "com.bbk.appstore", "com.tencent.android.qqdownloader"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = store;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Each channel targets its own store package and package-id form. googleplay sets no
        // package and searches by the app name.
        String[][] cases = {
            {"xiaomi", "com.xiaomi.market", "market://details?id=com.teltavel.app.mi"},
            {"oppo", "com.oppo.market", "market://details?id=com.teltavel.app.nearme.gamecenter"},
            {"vivoapp", "com.bbk.appstore", "market://details?id=com.teltavel.app.app.vivo"},
            {"ysdk", "com.tencent.android.qqdownloader", "market://details?id=com.tencent.tmgp.teltavel.app"},
            {"googleplay", null, "market://search?q=Teltavel"},
        };
        for (String[] c : cases) {
            AppStoreLauncher.launchChannel("Teltavel", "com.teltavel.app", c[0]);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(c[0], c[1], intent.getPackage());
            assertEquals(c[0], c[2], intent.getDataString());
        }
    }

    @Test
    public void qqChatAndGroupStartOnlyWhenSomethingHandlesThem() throws Exception {
        startGame();
        assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.skipQQChat", "12345"));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.joinQQGroup", "aBcD123"));
        // The group key is placed in a URL-encoded qm.qq.com link.
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr"
                + "%3Ffrom%3Dapp%26p%3Dandroid%26k%3DaBcD123", shadowOf(app).getNextStartedActivity().getDataString());

        // When no activity resolves, both calls return "false" and nothing is started.
        shadowOf(app).checkActivities(true);
        assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.skipQQChat", "12345"));
        assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.joinQQGroup", "aBcD123"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
