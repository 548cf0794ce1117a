package com.teltavel.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.teltavel.app.ModActivity;
import com.teltavel.extend.CallbackArgs;
import com.teltavel.extend.ScriptArgs;
import com.teltavel.extend.ScriptTable;
import com.teltavel.host.GameHost;
import com.teltavel.host.ShadowModScript;
import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(GameHost.Runner.class)
public class ModScriptTest {
	private static final String CB = "return MEScript.onCallback(\"cb\"";
	
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void callbacksReachTheEngineAsValidLua() {
		ShadowModScript.scripts.clear();
		CallbackArgs args = new CallbackArgs();
		args.add("a").add(true).add(3).add(null);
		ScriptTable table = new ScriptTable().put("k", "v").put("n", null);
		String odd = "q\"b\\n\nr\r\t\u0001\u007f";
		ModScript.doCallback("cb");
		ModScript.doCallback("cb", (String) null);
		ModScript.doCallback("cb", 1.5f);
		ModScript.doCallback("cb", false);
		ModScript.doCallback("cb", args);
		ModScript.doCallback("cb", new ScriptArgs().add("x"));
		ModScript.doCallback("cb", table);
		ModScript.doCallback("cb", odd);
		ModScript.postCallback("cb");
		ModScript.postCallback("cb", (String) null);
		ModScript.postCallback("cb", 1.5f);
		ModScript.postCallback("cb", false);
		ModScript.postCallback("cb", args);
		ModScript.postCallback("cb", new ScriptArgs().add("x"));
		ModScript.postCallback("cb", table);
		ModScript.postCallback("cb", odd);
		assertEquals(8, ShadowModScript.scripts.size());
		idle();
		List<String> once = Arrays.asList(CB+")", CB+",nil)", CB+",1.5)", CB+",false)", CB+", unpack({\"a\",true,3,nil}))",
				CB+",{\"x\"})", CB+",{[\"k\"]=\"v\",[\"n\"]=nil})", CB+",\"q\\\"b\\\\n\\nr\\r\\009\\001\\127\")");
		List<String> twice = new ArrayList<String>(once);
		twice.addAll(once);
		assertEquals(twice, ShadowModScript.scripts);
	}
	
	@Test
	public void crashReporterGetsTheStackTrace() {
		ShadowModScript.scripts.clear();
		ModLog.e("boom", new IllegalStateException("bad"));
		ModLog.setCrashReporter("Game.onCrash");
		ModLog.e("boom", new IllegalStateException("bad"));
		ModLog.setCrashReporter(null);
		idle();
		assertEquals(1, ShadowModScript.scripts.size());
		assertTrue(ShadowModScript.scripts.get(0).startsWith("return MEScript.onCallback(\"Game.onCrash\","
				+"\"java.lang.IllegalStateException: bad\\n\\009at "+ModScriptTest.class.getName()+".crashReporterGetsTheStackTrace("));
	}
	
	@Test
	public void lifecycleReachesTheSdkAndTheApplicationState() {
		ActivityController<ModActivity> game = Robolectric.buildActivity(ModActivity.class).setup();
		final List<String> seen = new ArrayList<String>();
		AresSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			public void onPause() { seen.add("pause"); }
			public void onStop() { seen.add("stop"); }
			public void onRestart() { seen.add("restart"); }
			public void onResume() { seen.add("resume"); }
			public void onActivityResult(int request, int result, Intent data) { seen.add("result "+request+" "+result+" "+data.getAction()); }
			public void onNewIntent(Intent intent) { seen.add("intent "+intent.getAction()); }
			public void onRequestPermissionResult(int request, String[] names, int[] grants) { seen.add("perm "+request+" "+names[0]+" "+grants[0]); }
		});
		game.pause();
		assertEquals(Mod.ApplicationState.APPLICATION_PAUSED, Mod.getApplicationState());
		game.stop();
		assertEquals(Mod.ApplicationState.APPLICATION_STOPPED, Mod.getApplicationState());
		game.restart().resume();
		assertEquals(Mod.ApplicationState.APPLICATION_RUNNING, Mod.getApplicationState());
		shadowOf(game.get()).callOnActivityResult(4, Activity.RESULT_OK, new Intent("done"));
		game.newIntent(new Intent("push"));
		game.get().onRequestPermissionsResult(5, new String[]{"android.permission.CAMERA"}, new int[]{0});
		assertEquals(Arrays.asList("pause", "stop", "restart", "resume", "result 4 -1 done", "intent push",
				"perm 5 android.permission.CAMERA 0"), seen);
	}
	
	@Test
	public void layoutAddsAndRemovesViewsOnTheCanvas() {
		Activity game = Robolectric.buildActivity(ModActivity.class).setup().get();
		View view = new View(game);
		ModLayout.addView(view);
		ViewGroup canvas = (ViewGroup) view.getParent();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertSame(content.getChildAt(0), canvas.getParent());
		ModLayout.removeView(view);
		assertNull(view.getParent());
	}
}
