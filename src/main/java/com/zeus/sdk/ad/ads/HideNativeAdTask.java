package com.zeus.sdk.ad.ads;

class HideNativeAdTask implements Runnable {
    final AdManager manager;

    HideNativeAdTask(AdManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.hideNativeAd();
        }

    }
}
