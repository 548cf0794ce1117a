package com.teltavel.extend;

import android.app.Activity;

/** Device extension: the display size of the game activity. */
public class Device {
	private static Activity activity = null;
	
	public static int getDisplayHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
	
	public static int getDisplayWidth() {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static void onCreate(Activity activity) {
		Device.activity = activity;
	}
}
