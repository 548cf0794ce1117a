package com.teltavel.extend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keyed values, written as a Lua table constructor: {["key"]="value",...}. */
public class ScriptTable {
	private final Map<String, String> values = new LinkedHashMap<String, String>();
	
	public ScriptTable put(String key, String value) {
		values.put(key, value);
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> entry:values.entrySet()) {
			if (sb.length()>1) sb.append(',');
			sb.append('[').append(ScriptArgs.quote(entry.getKey())).append("]=").append(ScriptArgs.literal(entry.getValue()));
		}
		return sb.append('}').toString();
	}
}
