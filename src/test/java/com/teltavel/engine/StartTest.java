package com.teltavel.engine;

import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class StartTest {
	@Test
	public void startFetchesTheEntryTableAndRegistersTheExtensions() throws Exception {
		Robolectric.buildActivity(ModActivity.class).setup();
		GameHost.waitFor(1000);
		assertTrue(Backend.requests().toString().contains("/yunsdk/remoteconfig/entrypoint/v2"));
		assertEquals(Arrays.asList("\"xiaomi\""), GameHost.call("Yunbu.getChannelName"));
		assertEquals(Collections.emptyList(), GameHost.call("Yunbu.nosuchfunction"));
		assertEquals(Mod.ApplicationState.APPLICATION_RUNNING, Mod.getApplicationState());
		assertTrue(ShadowModScript.scripts.isEmpty());
	}
}
