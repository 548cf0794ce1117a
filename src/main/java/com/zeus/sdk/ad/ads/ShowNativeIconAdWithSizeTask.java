package com.zeus.sdk.ad.ads;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class ShowNativeIconAdWithSizeTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;
    final boolean isAutoShow;
    final int x;
    final int y;
    final int width;
    final int height;
    final INativeIconAdListener listener;

    ShowNativeIconAdWithSizeTask(AdManager manager, Activity activity, String eventType, boolean isAutoShow, int x, int y, int width, int height, INativeIconAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
        this.isAutoShow = isAutoShow;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showNativeIconAd(this.activity, this.eventType, this.isAutoShow, this.x, this.y, this.width, this.height, this.listener);
        }

    }
}
