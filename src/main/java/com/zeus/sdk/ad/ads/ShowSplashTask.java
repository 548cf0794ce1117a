package com.zeus.sdk.ad.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.ISplashAdListener;

class ShowSplashTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final Class<Activity> mainActivityClass;
    final ViewGroup container;
    final int splashImage;
    final String eventType;
    final ISplashAdListener listener;

    ShowSplashTask(AdManager manager, Activity activity, Class<Activity> mainActivityClass, ViewGroup container, int splashImage, String eventType, ISplashAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.mainActivityClass = mainActivityClass;
        this.container = container;
        this.splashImage = splashImage;
        this.eventType = eventType;
        this.listener = listener;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showSplashAd(this.activity, this.mainActivityClass, this.container, this.splashImage, this.eventType, this.listener);
        }

    }
}
