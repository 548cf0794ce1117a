package com.teltavel.engine;

import android.util.Log;

import com.teltavel.app.ModActivity;
import com.teltavel.extend.Device;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.core.network.api.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class StartTest {
	@Test
	public void startFetchesTheEntryTableAndRegistersTheExtensions() throws Exception {
		Robolectric.buildActivity(ModActivity.class).setup();
		// The entry table is fetched asynchronously, and startup gets one second to finish.
		GameHost.waitFor(1000);
		assertTrue(Backend.requests().toString().contains("/yunsdk/remoteconfig/entrypoint/v2"));
		// The login URL points at the local test back end, so the entry table's answer was
		// applied.
		assertTrue(UrlConfig.getUrl("user_login").startsWith("https://127.0.0.1:47321/"));
		assertEquals(Arrays.asList("\"xiaomi\""), GameHost.call("Yunbu.getChannelName"));
		assertEquals(Arrays.asList("\"gift_pack_v2\""), GameHost.call("Yunbu.getCustomParam"));
		assertTrue(Device.getDisplayWidth()>0);
		// An unknown function returns no values and logs an error instead of throwing.
		assertEquals(Collections.emptyList(), GameHost.call("Yunbu.nosuchfunction"));
		assertTrue(ShadowLog.getLogsForTag("ModLog").stream().anyMatch(l -> l.type==Log.ERROR && l.msg.endsWith("unknown function Yunbu.nosuchfunction")));
		assertEquals(Mod.ApplicationState.APPLICATION_RUNNING, Mod.getApplicationState());
		assertTrue(ShadowModScript.scripts.isEmpty());
	}
}
