package com.teltavel.extend;

/** A Java function the script calls through the engine. */
public interface ScriptFunction {
	void invoke(ScriptEngine se);
}
