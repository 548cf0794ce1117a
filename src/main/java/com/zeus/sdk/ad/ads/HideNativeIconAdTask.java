package com.zeus.sdk.ad.ads;

class HideNativeIconAdTask implements Runnable {
    final AdManager manager;

    HideNativeIconAdTask(AdManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.hideNativeIconAd();
        }

    }
}
