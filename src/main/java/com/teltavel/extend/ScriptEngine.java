package com.teltavel.extend;

import android.os.Bundle;

import com.teltavel.engine.ModLog;
import com.teltavel.engine.ModScript;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Lua-to-Java call bridge.
 * The engine calls ModScript.onCall with the function name first and each argument as text
 * (numbers as text, booleans as "true"/"false", tables as JSON text); the registered function
 * reads the arguments in order and pushes its results.
 */
public class ScriptEngine {
	private static final Map<String, ScriptFunction> functions = new HashMap<String, ScriptFunction>();
	private static boolean debugMode = false;
	
	private final long luaState;
	private final String[] args;
	private int next = 1;
	private int pushed = 0;
	
	public ScriptEngine(long luaState, String[] args) {
		this.luaState = luaState;
		this.args = args;
	}
	
	public static boolean isDebugMode() {
		return debugMode;
	}
	
	public static void register(String name, ScriptFunction function) {
		synchronized (functions) {
			functions.put(name, function);
		}
	}
	
	/** Calls the function named by the first argument; returns the number of values pushed. */
	public int invoke(String where) {
		String name = args.length>0 ? args[0] : null;
		ScriptFunction function;
		synchronized (functions) {
			function = functions.get(name);
		}
		if (function==null) {
			ModLog.e(where+": unknown function "+name);
			return 0;
		}
		try {
			function.invoke(this);
		} catch (RuntimeException e) {
			ModLog.e(where+": "+name+" failed", e);
		}
		return pushed;
	}
	
	private String next() {
		return next<args.length ? args[next++] : null;
	}
	
	public boolean nextBoolean() {
		String value = next();
		return value!=null && Boolean.parseBoolean(value);
	}
	
	public Bundle nextBundle() {
		return nextBundle(true);
	}
	
	/** A table argument; when absent: an empty Bundle if required, else null. */
	public Bundle nextBundle(boolean required) {
		JSONObject object = nextObject();
		if (object==null) return required ? new Bundle() : null;
		return Util.toBundle(object);
	}
	
	public double nextDouble(double def) {
		String value = next();
		return value!=null ? Double.parseDouble(value) : def;
	}
	
	public int nextInt() {
		return nextInt(0);
	}
	
	public int nextInt(int def) {
		String value = next();
		return value!=null ? (int) Double.parseDouble(value) : def;
	}
	
	/** A table argument as strings; empty when absent. */
	public Map<String, String> nextMap() {
		JSONObject object = nextObject();
		if (object==null) return new HashMap<String, String>();
		return Util.toStringHashMap(object);
	}
	
	private JSONObject nextObject() {
		String value = next();
		if (value==null) return null;
		try {
			return new JSONObject(value);
		} catch (JSONException e) {
			ModLog.e("ScriptEngine: bad table argument "+value, e);
			return null;
		}
	}
	
	public String nextString() {
		return nextString(null);
	}
	
	public String nextString(String def) {
		String value = next();
		return value!=null ? value : def;
	}
	
	public void returnBoolean(boolean value) {
		ModScript.pushBoolean(luaState, value);
		pushed++;
	}
	
	public void returnString(String value) {
		if (value==null) ModScript.pushNil(luaState);
		else ModScript.pushString(luaState, value);
		pushed++;
	}
}
