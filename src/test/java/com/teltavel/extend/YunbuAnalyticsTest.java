package com.teltavel.extend;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.zeus.plugin.channel.ChannelEventPlugin;
import com.zeus.plugin.umeng.UmengAnalytics;
import com.zeus.sdk.login.LoginStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class YunbuAnalyticsTest {
	private static final String PLAYTIME = "onEventValue Game_Playtime_Analytics ";

	private static List<String> calls() {
		// The copy is made under the list's own lock, so iterating does not race with calls
		// recorded elsewhere.
		synchronized (UmengAnalytics.CALLS) {
			return new ArrayList<String>(UmengAnalytics.CALLS);
		}
	}

	private static Map<String, String> loginSuccess() {
		for (Map<String, String> event : ChannelEventPlugin.getEvents()) {
			if ("login_success".equals(event.get("event_name"))) return event;
		}
		return null;
	}

	@Test
	public void scriptCallsAndPlaytimeReachTheAnalyticsPlugin() throws Exception {
		ActivityController<ModActivity> game = Robolectric.buildActivity(ModActivity.class).setup();
		GameHost.call("Yunbu.init");
		// Login finishes asynchronously after init, so this waits up to 100 steps for its event.
		for (int i = 0; i < 100 && loginSuccess() == null; i++) GameHost.waitStep();
		Map<String, String> login = loginSuccess();
		// user_id must equal the stored user id written as a string.
		assertEquals(String.valueOf(LoginStorage.loadUserInfo(RuntimeEnvironment.getApplication()).userId), login.get("user_id"));
		assertEquals("tlv_game_appkey", login.get("app_key"));
		assertEquals("xiaomi", login.get("channel"));

		GameHost.call("Yunbu.onBegin", "level-1");
		GameHost.call("Yunbu.onCompleted", "level-1");
		GameHost.call("Yunbu.onFailed", "level-2");
		// The arguments arrive at the plugin in the same order, as "bonus gem 5 2.5 3".
		GameHost.call("Yunbu.onAddItem", "gem", "5", "2.5", "3");
		GameHost.call("Yunbu.onUseItem", "gem", "2", "2.5");
		GameHost.call("Yunbu.onChargeSuccess", "order-9", "6", "1", "60");
		GameHost.call("Yunbu.onEvent", "share", "{\"where\":\"wechat\",\"times\":\"2\"}", "1");
		GameHost.call("Yunbu.setLevel", "12");
		GameHost.call("Yunbu.login", "user-42", "guest");
		GameHost.call("Yunbu.logout");
		assertTrue(calls().toString(), calls().containsAll(Arrays.asList("startLevel level-1", "finishLevel level-1",
				"failLevel level-2", "bonus gem 5 2.5 3", "use gem 2 2.5", "pay 6.0 order-9 1 60.0 1",
				"onEventValue share {times=2, where=wechat} 1", "onPlayerLevel 12", "onAccountSignIn user-42 guest",
				"onAccountSignOff")));

		// Play time is reported in buckets. About 0 s played gives game_3s, 5 s away gives
		// game_10s, and 30 s played gives game_60s.
		game.pause().stop();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		game.restart().resume();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
		game.pause();
		List<String> playtime = new ArrayList<String>();
		// Only the playtime events are kept, with their shared prefix removed.
		for (String call : calls()) {
			if (call.startsWith(PLAYTIME)) playtime.add(call.substring(PLAYTIME.length()));
		}
		assertEquals(Arrays.asList("{game_start=game_start} 1", "{game_pause=game_3s} 1", "{game_restart=game_10s} 1",
				"{game_pause=game_60s} 1"), playtime);
	}
}
