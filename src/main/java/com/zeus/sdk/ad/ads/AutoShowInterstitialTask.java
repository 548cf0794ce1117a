package com.zeus.sdk.ad.ads;

import android.app.Activity;

class AutoShowInterstitialTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;

    AutoShowInterstitialTask(AdManager manager, Activity activity, String eventType, boolean isAutoShow) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showInterstitialAd(this.activity, this.eventType, false);
        }

    }
}
