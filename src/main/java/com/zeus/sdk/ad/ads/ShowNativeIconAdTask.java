package com.zeus.sdk.ad.ads;

import android.app.Activity;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class ShowNativeIconAdTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;
    final boolean isAutoShow;
    final INativeIconAdListener listener;

    ShowNativeIconAdTask(AdManager manager, Activity activity, String eventType, boolean isAutoShow, INativeIconAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
        this.isAutoShow = isAutoShow;
        this.listener = listener;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showNativeIconAd(this.activity, this.eventType, this.isAutoShow, this.listener);
        }

    }
}
