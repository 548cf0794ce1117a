package com.teltavel.extend;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.plugin.channel.ChannelEventPlugin;
import com.zeus.plugin.xiaomi.XiaomiPay;
import com.zeus.sdk.login.LoginStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class YunbuPayTest {
	private static final String GOLD = "{\"price\":6,\"productID\":\"gold60\",\"productName\":\"60 gold\",\"productDesc\":\"a bag of gold\",\"count\":2,\"coin\":60,\"extraMessage\":\"lv5\"}";
	private Application app;

	@Before
	public void initAndLogIn() throws Exception {
		// These flags are static and carry over between tests. Each test starts unpaid, with the
		// result delivered.
		XiaomiPay.setPaid(false);
		XiaomiPay.setResultLost(false);
		app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(ModActivity.class).setup();
		GameHost.call("Yunbu.init");
		// Waits for the back-end user and the auto login. The extra 500 ms lets late callbacks
		// land before the recorded scripts and events are cleared.
		waitUntil(() -> Backend.userByToken(LoginStorage.getTokenFromStorage(app)) != null && logged("com.zeus.sdk.user.SdkFlags", "[auto login success]"));
		GameHost.waitFor(500);
		ShadowModScript.scripts.clear();
		ChannelEventPlugin.clearEvents();
	}

	@Test
	public void unpaidOrderIsCancelledAndPaidOrderSucceeds() throws Exception {
		GameHost.call("Yunbu.pay", GOLD);
		String cancel = waitForScript("Yunbu.onPayResult", 0);
		assertTrue(cancel, cancel.contains("unpack({\"cancel\",\"{"));
		JSONObject order = Backend.order(field(cancel, "orderID"));
		// Price 6 times count 2 is 12, and money holds 1200, a factor of 100.
		assertEquals(1200, order.getLongValue("money"));
		assertEquals("gold60", order.getString("productId"));
		assertEquals(Backend.userByToken(LoginStorage.getTokenFromStorage(app)).getLongValue("userId"), order.getLongValue("userId"));

		XiaomiPay.setPaid(true);
		GameHost.call("Yunbu.pay", GOLD);
		// Index 1, because the cancel result from the first call is still in the list.
		String paid = waitForScript("Yunbu.onPayResult", 1);
		assertTrue(paid, paid.contains("unpack({\"succeed\",\"{"));
		assertEquals("gold60", field(paid, "productId"));
		String orderId = field(paid, "orderID");
		assertNotNull(Backend.order(orderId));
		waitUntil(() -> Backend.uploads("upload_pay_event").toString().contains(orderId));
		String upload = Backend.uploads("upload_pay_event").toString();
		assertTrue(upload, upload.contains("game_receive_pay_result"));
		waitUntil(() -> payEvents().size() >= 4);
		// Each pay call adds order_zeus and then order_zeus_success, even when the player later
		// cancels.
		assertEquals(Arrays.asList("order_zeus", "order_zeus_success", "order_zeus", "order_zeus_success"), payEvents());
	}

	@Test
	public void payWithoutTokenIsRefusedAndFails() throws Exception {
		// With the token removed from user_pref, the order is refused before any request and
		// logged with code 7.
		app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).edit().remove("token").commit();
		int orders = orderRequests();
		GameHost.call("Yunbu.pay", GOLD);
		String failed = waitForScript("Yunbu.onPayResult", 0);
		assertTrue(failed, failed.contains("unpack({\"failed\","));
		assertTrue(logged("com.zeus.sdk.manager.PayManager", "orderToServer failed:7"));
		assertEquals(orders, orderRequests());
		waitUntil(() -> payEvents().size() >= 2);
		assertEquals(Arrays.asList("order_zeus", "order_zeus_failed"), payEvents());
	}

	@Test
	public void paidButUndeliveredOrderIsReportedByCheckPay() throws Exception {
		// With nothing pending, checkPay sends no callback.
		GameHost.call("Yunbu.checkPay");
		GameHost.waitFor(300);
		assertTrue(ShadowModScript.scripts.isEmpty());

		XiaomiPay.setPaid(true);
		// The order is paid but its result never reaches the game, so only checkPay reports it.
		XiaomiPay.setResultLost(true);
		int orders = orderRequests();
		GameHost.call("Yunbu.pay", GOLD);
		waitUntil(() -> orderRequests() > orders && logged("com.zeus.sdk.manager.PayManager", "invoke channel pay."));
		GameHost.waitFor(300);
		assertTrue(ShadowModScript.scripts.isEmpty());
		GameHost.call("Yunbu.checkPay");
		String check = waitForScript("Yunbu.onCheckPay", 0);
		assertEquals("gold60", field(check, "productId"));
		assertEquals("gold60", Backend.order(field(check, "orderID")).getString("productId"));
	}

	private static List<String> payEvents() {
		List<String> names = new ArrayList<>();
		for (Map<String, String> event : ChannelEventPlugin.getEvents()) {
			if ("pay".equals(event.get("category"))) names.add(event.get("event_name"));
		}
		return names;
	}

	private static int orderRequests() {
		int n = 0;
		for (String line : Backend.requests()) if (line.contains("/yunsdk/pay/order")) n++;
		return n;
	}

	/**
	 * Returns the index-th matching script, counting from 0, after up to 100 steps. The list is
	 * copied because callbacks may be added while it is read.
	 */
	private static String waitForScript(String callback, int index) throws Exception {
		List<String> found = new ArrayList<>();
		for (int i = 0; i < 100 && found.size() <= index; i++) {
			GameHost.waitStep();
			found.clear();
			for (String s : new ArrayList<>(ShadowModScript.scripts)) if (s.contains("onCallback(\"" + callback + "\"")) found.add(s);
		}
		assertTrue(callback + " not called: " + ShadowModScript.scripts, found.size() > index);
		return found.get(index);
	}

	private static String field(String script, String name) {
		// Escaped quotes are undone so the JSON inside the Lua string can match. Only string
		// values are found, and the result is null when the field is absent.
		Matcher m = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(script.replace("\\\"", "\""));
		return m.find() ? m.group(1) : null;
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) GameHost.waitStep();
		assertTrue(condition.getAsBoolean());
	}
}
