package com.teltavel.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zeus.core.application.ApplicationDelegate;

public class ModApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		ApplicationDelegate.attachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ApplicationDelegate.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ApplicationDelegate.onCreate(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ApplicationDelegate.onLowMemory();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		ApplicationDelegate.onTerminate();
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		ApplicationDelegate.onTrimMemory(level);
	}
}
