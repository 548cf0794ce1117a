package com.teltavel.extend;

import java.util.ArrayList;
import java.util.List;

/** Ordered arguments, written as a Lua table constructor: {"a",true,3,nil}. */
public class ScriptArgs {
	private final List<Object> values = new ArrayList<Object>();
	
	public ScriptArgs add(Object value) {
		values.add(value);
		return this;
	}
	
	/** A Lua literal: nil, a boolean or number as is, anything else a quoted string. */
	static String literal(Object value) {
		if (value==null) return "nil";
		if (value instanceof Boolean || value instanceof Number) return value.toString();
		return quote(value.toString());
	}
	
	/** Quotes a string the way ModScript.quote does. */
	static String quote(String s) {
		if (s==null) s = "null";
		StringBuilder sb = new StringBuilder(s.length()+2);
		sb.append('"');
		for (int i=0; i<s.length(); i++) {
			char c = s.charAt(i);
			if (c=='\\' || c=='"') sb.append('\\').append(c);
			else if (c=='\n') sb.append("\\n");
			else if (c=='\r') sb.append("\\r");
			else if (c<0x20 || c==0x7f) sb.append('\\').append((char)('0'+c/100)).append((char)('0'+c/10%10)).append((char)('0'+c%10));
			else sb.append(c);
		}
		sb.append('"');
		return sb.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (int i=0; i<values.size(); i++) {
			if (i>0) sb.append(',');
			sb.append(literal(values.get(i)));
		}
		return sb.append('}').toString();
	}
}
