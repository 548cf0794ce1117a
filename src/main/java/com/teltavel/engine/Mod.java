package com.teltavel.engine;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Mod engine glue.
 * Threads, application state and reflective calls into the script extensions.
 */
public class Mod {
	public enum ApplicationState {
		APPLICATION_RUNNING,
		APPLICATION_PAUSED,
		APPLICATION_STOPPED
	}
	
	/** Held while a script runs in the engine. */
	public static final Object scriptLock = new Object();
	
	private static volatile ApplicationState applicationState = ApplicationState.APPLICATION_STOPPED;
	
	public static Object executeMethod(Class<?> classType, Object target, String name, Class<?>[] paramTypes, Object[] args) {
		if (classType==null) return null;
		Method method;
		try {
			method = classType.getMethod(name, paramTypes);
		} catch (NoSuchMethodException e) {
			return null;
		}
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			ModLog.e("Mod.executeMethod "+classType.getName()+"."+name, e.getCause());
		} catch (IllegalAccessException e) {
			ModLog.e("Mod.executeMethod "+classType.getName()+"."+name, e);
		}
		return null;
	}
	
	public static Class<?> findClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
	public static ApplicationState getApplicationState() {
		return applicationState;
	}
	
	public static void setApplicationState(ApplicationState state) {
		applicationState = state;
	}
	
	/** Runs on the thread that owns the script engine (the main thread). */
	public static void postToScriptThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
	
	public static void postToUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
	
	public static void postToUiThread(double seconds, Runnable runnable) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, (long)(seconds*1000));
	}
}
