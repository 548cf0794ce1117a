package com.zeus.core.userportrait;

import android.content.Context;

import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.zeus.sdk.user.SdkFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class UserPortraitManagerTest {
    /**
     * Polls for up to 100 host steps and returns without failing, so a portrait that never arrives
     * shows up in the assertion that follows.
     */
    private static void awaitPortrait() throws InterruptedException {
        for (int i = 0; i < 100 && UserPortraitManager.portrait == null; i++) {
            GameHost.waitStep();
        }
    }

    private static boolean markedPaid() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_pref", Context.MODE_PRIVATE)
                .getBoolean("has_paid", false);
    }

    private static void login(String openId) throws InterruptedException {
        // Clearing the portrait first makes the wait cover this login's answer rather than return
        // at once on the previous user's portrait.
        UserPortraitManager.portrait = null;
        SdkFlags.thirdLogin("qq", openId, null, null, null);
        awaitPortrait();
    }

    @Test
    public void portraitAfterLoginGivesUserTypeAndPayAmountAlsoAfterARestart() throws Exception {
        Robolectric.buildActivity(ModActivity.class).setup();
        GameHost.call("Yunbu.init");
        awaitPortrait();
        assertEquals(UserType.NORMAL, UserPortraitManager.getUserType());
        assertFalse(markedPaid());

        GameHost.call("Yunbu.pay", "{\"price\":6,\"productID\":\"gold60\",\"count\":1}");
        // Polls for at most 100 steps until the backend reports the order as marked paid.
        for (int i = 0; i < 100 && !Backend.markPaid("SO00000001"); i++) {
            GameHost.waitStep();
        }
        UserPortraitManager.portrait = null;
        UserPortraitManager.requestPortrait();
        awaitPortrait();
        // The pay price of 6 is counted as 600, so amounts are kept in fen.
        assertEquals(600, UserPortraitManager.getPayAmount());
        assertTrue(markedPaid());

        login("listed-white");
        assertEquals(UserType.WHITELIST, UserPortraitManager.getUserType());
        login("listed-black");
        assertEquals(UserType.BLACKLIST, UserPortraitManager.getUserType());

        // With the portrait cleared and the field reset to NORMAL, the blacklist answer still
        // holds, as it would after a restart.
        UserPortraitManager.portrait = null;
        UserPortraitManager.userType = UserType.NORMAL;
        assertEquals(UserType.BLACKLIST, UserPortraitManager.getUserType());
    }

    @Test
    public void addPayAmountAddsPositiveAmountsInFen() {
        // Each positive unit adds 100 fen, and zero and negative amounts are ignored: 6 + 1 gives
        // 700.
        UserPortraitManager.addPayAmount(6);
        UserPortraitManager.addPayAmount(0);
        UserPortraitManager.addPayAmount(-3);
        UserPortraitManager.addPayAmount(1);
        assertEquals(700, UserPortraitManager.getPayAmount());
    }
}
