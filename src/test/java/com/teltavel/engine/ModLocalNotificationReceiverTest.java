package com.teltavel.engine;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltavel.app.ModActivity;
import com.teltavel.app.R;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
public class ModLocalNotificationReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	
	/**
	 * Extras are alternating key, value pairs. An odd count throws on the last key. Idling the
	 * main looper delivers the broadcast before the caller asserts.
	 */
	private void broadcast(String... extras) {
		Intent intent = new Intent(app, ModLocalNotificationReceiver.class);
		for (int i=0; i<extras.length; i+=2) intent.putExtra(extras[i], extras[i+1]);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void whileRunningTheScriptGetsTheExtras() {
		Robolectric.buildActivity(ModActivity.class).setup();
		ShadowModScript.scripts.clear();
		// The quote, newline and backslash check that the extras are escaped into a valid Lua
		// string.
		broadcast("title", "Say \"hi\"", "text", "line1\nline2\\end");
		// Text comes before title here, not in the order the extras were put.
		assertEquals(Arrays.asList("return MEScript.onCallback(\"ModLocalNotificationReceiver.onReceive\","
				+"{[\"text\"]=\"line1\\nline2\\\\end\",[\"title\"]=\"Say \\\"hi\\\"\"})"), ShadowModScript.scripts);
	}
	
	@Test
	public void whilePausedTheTrayGetsANotificationOpeningTheGame() {
		// While the game is paused, the receiver posts a tray notification instead of running the
		// script.
		ActivityController<ModActivity> game = Robolectric.buildActivity(ModActivity.class).setup().pause();
		ShadowModScript.scripts.clear();
		broadcast("ticker", "gift", "title", "Daily gift", "text", "Come back", "subText", "sub", "info", "inf",
				"number", "3", "tag", "daily", "id", "7");
		ShadowNotificationManager tray = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Tag and id come from the tag and id extras. The id is parsed from the string "7".
		Notification n = tray.getNotification("daily", 7);
		assertEquals("gift", n.tickerText.toString());
		assertEquals("Daily gift", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("sub", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertEquals("inf", n.extras.getCharSequence(Notification.EXTRA_INFO_TEXT).toString());
		assertEquals(3, n.number);
		assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL)!=0);
		assertEquals(ModActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// A stopped game also gets a tray notification. Without tag and id extras it is posted
		// with a null tag and id 1.
		game.stop();
		broadcast("title", "untagged");
		assertNotNull(tray.getNotification(null, 1));
		// No script runs while the game is not in the foreground.
		assertTrue(ShadowModScript.scripts.isEmpty());
	}
}
