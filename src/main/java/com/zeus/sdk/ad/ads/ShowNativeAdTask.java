package com.zeus.sdk.ad.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.zeus.sdk.ad.base.INativeAdListener;

class ShowNativeAdTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final ViewGroup container;
    final String eventType;
    final INativeAdListener listener;

    ShowNativeAdTask(AdManager manager, Activity activity, ViewGroup container, String eventType, INativeAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.container = container;
        this.eventType = eventType;
        this.listener = listener;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showNativeAd(this.activity, this.container, this.eventType, this.listener);
        }

    }
}
