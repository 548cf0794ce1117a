package com.teltavel.extend;

import android.app.Application;

import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.plugin.channel.ChannelEventPlugin;
import com.zeus.sdk.login.LoginStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class YunbuInitTest {
	@Test
	public void payBeforeInitFailsCleanlyAndInitLogsInAtTheBackEnd() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(ModActivity.class).setup();
		// Pay before init must fail at the channel event level and send no order request to the
		// back end.
		GameHost.call("Yunbu.pay", "{\"price\":6,\"productID\":\"gold60\",\"count\":2}");
		for (int i = 0; i < 60 && !ChannelEventPlugin.getEvents().toString().contains("checkout_zeus_failed"); i++) GameHost.waitStep();
		assertTrue(ChannelEventPlugin.getEvents().toString().contains("event_name=checkout_zeus_failed"));
		// The result is dropped rather than passed to the script, which the empty script list at
		// the end confirms.
		assertTrue(logged("com.zeus.sdk.AresSDK", "pay result dropped: code=11"));
		assertFalse(Backend.requests().toString().contains("/yunsdk/pay/order"));

		GameHost.call("Yunbu.init");
		// Both the ad init callback and a stored login must appear, within 160 steps.
		for (int i = 0; i < 160 && !(logged("ModLog", "Yunbu.onAdInitResult") && LoginStorage.loadUserInfo(app) != null); i++) GameHost.waitStep();
		assertTrue(logged("ModLog", "Yunbu.onInitResult code:1"));
		assertTrue(logged("ModLog", "Yunbu.onAdInitResult"));
		String token = LoginStorage.getTokenFromStorage(app);
		assertNotNull(Backend.userByToken(token));
		// The stored user id must be the back end's user for the stored token.
		assertEquals(Backend.userByToken(token).getLongValue("userId"), (long) LoginStorage.loadUserInfo(app).userId);
		assertTrue(ShadowModScript.scripts.isEmpty());
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
