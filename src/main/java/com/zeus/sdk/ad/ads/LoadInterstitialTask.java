package com.zeus.sdk.ad.ads;

import android.app.Activity;

class LoadInterstitialTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;

    LoadInterstitialTask(AdManager manager, Activity activity, String eventType) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.loadInterstitialAd(this.activity, this.eventType);
        }

    }
}
