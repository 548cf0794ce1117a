package com.zeus.sdk.ad.ads;

import android.app.Activity;

class ShowBannerTask implements Runnable {
    final AdManager manager;
    final Activity activity;
    final int bannerAlign;
    final String eventType;

    ShowBannerTask(AdManager manager, Activity activity, int bannerAlign, String eventType) {
        this.manager = manager;
        this.activity = activity;
        this.bannerAlign = bannerAlign;
        this.eventType = eventType;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.showBannerAd(this.activity, this.bannerAlign, this.eventType);
        }

    }
}
