package com.zeus.sdk.ad.ads;

import android.app.Activity;

import com.zeus.sdk.ad.base.IExitAdListener;

class ShowExitAdTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;
    final IExitAdListener listener;

    ShowExitAdTask(AdManager manager, Activity activity, String eventType, IExitAdListener listener) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
        this.listener = listener;
    }

    public void run() {
        if (this.manager.adPlugin != null && this.manager.hasExitAd(this.activity, this.eventType)) {
            this.manager.adPlugin.showExitAd(this.activity, this.eventType, this.listener);
        } else if (this.listener != null) {
            this.listener.onAdFailed("exit ad is unavailable.");
        }

    }
}
