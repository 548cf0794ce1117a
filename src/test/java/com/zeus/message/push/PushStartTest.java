package com.zeus.message.push;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.zeus.core.ui.dialog.DefaultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
public class PushStartTest {

    /**
     * Only DefaultDialog counts as the notification prompt. Other dialogs shown during init are
     * ignored.
     */
    private static List<Dialog> prompts() {
        List<Dialog> prompts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DefaultDialog) prompts.add(dialog);
        }
        return prompts;
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void initGame() {
        GameHost.call("Yunbu.init");
        // Idles the main looper for 5 seconds so that delayed push start-up and the prompt get to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void initStartsPushAndPromptsOnceWhenNotificationsAreOff() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        Robolectric.buildActivity(ModActivity.class).setup();
        initGame();

        String token = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.zeus.plugin.mipush.MiPushPlugin")) {
            // The last "token=" line logged by the push plugin wins. The manager must report that
            // same token.
            if (item.msg.startsWith("token=")) token = item.msg.substring(6);
        }
        assertNotNull(token);
        List<String> pushLog = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PushManager.TAG)) pushLog.add(item.msg);
        assertTrue(pushLog.toString(), pushLog.contains("[onToken] " + token));
        // Init creates the "zeus_message" channel with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("zeus_message").getImportance());

        assertEquals(1, prompts().size());
        Dialog prompt = prompts().get(0);
        assertTrue(prompt.isShowing());
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The button is found by its label text anywhere in the dialog's view tree.
        button(prompt.getWindow().getDecorView(), "\u524d\u5f80\u5f00\u542f").performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(prompt.isShowing());

        // A second init shows no further prompt, so the count stays at 1.
        initGame();
        assertEquals(1, prompts().size());
    }
}
