package com.teltavel.extend;

import android.os.Bundle;

import com.teltavel.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(GameHost.Runner.class)
public class ScriptEngineTest {
	@Test
	public void readersTakeArgumentsInOrderWithDefaults() {
		final List<Object> read = new ArrayList<Object>();
		ScriptEngine.register("Test.read", new ScriptFunction() {
			@Override
			public void invoke(ScriptEngine se) {
				// Readers take arguments in call order. Each default applies only when that
				// argument is missing.
				String s = se.nextString("none");
				// nextInt truncates "3.9" to 3.
				read.addAll(Arrays.asList(s, se.nextInt(7), se.nextDouble(0.5), se.nextBoolean()));
				Bundle b = se.nextBundle();
				// nextMap yields string values, so JSON 1 reads as "1". When no argument is left,
				// nextMap gives an empty map, nextBundle() an empty bundle and nextBundle(false)
				// null.
				read.addAll(Arrays.asList(b.getInt("n", -1), b.getBoolean("on"), b.getString("s"), se.nextMap(), se.nextBundle(false)));
				// Returned values arrive as Lua literals: strings quoted, null as nil.
				se.returnString(s);
				se.returnBoolean(true);
				se.returnString(null);
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		map.put("b", "y");
		assertEquals(Arrays.asList("\"abc\"", "true", "nil"), GameHost.call("Test.read", "abc", "3.9", "2.25", "true",
				"{\"n\":6,\"on\":true,\"s\":\"x\"}", "{\"a\":1,\"b\":\"y\"}"));
		assertEquals(Arrays.asList("abc", 3, 2.25, true, 6, true, "x", map, null), read);
		read.clear();
		GameHost.call("Test.read");
		assertEquals(Arrays.asList("none", 7, 0.5, false, -1, false, null, Collections.emptyMap(), null), read);
	}
}
