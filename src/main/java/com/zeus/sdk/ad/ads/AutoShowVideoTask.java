package com.zeus.sdk.ad.ads;

import android.app.Activity;

class AutoShowVideoTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final String eventType;

    AutoShowVideoTask(AdManager manager, Activity activity, String eventType, boolean isAutoShow) {
        this.manager = manager;
        this.activity = activity;
        this.eventType = eventType;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showVideoAd(this.activity, this.eventType, false);
        }

    }
}
