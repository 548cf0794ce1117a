package com.zeus.sdk.ad.ads;

import android.app.Activity;

class RewardInterstitialTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;

    RewardInterstitialTask(AdManager manager, Activity activity, String eventType) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showInterstitialAd(this.activity, this.eventType, true);
        }

    }
}
