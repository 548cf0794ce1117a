package com.zeus.sdk.ad.ads;

import android.view.View;

class NativeAdShowTask implements Runnable {
    final AdManager manager;
    final View adView;

    NativeAdShowTask(AdManager manager, View adView) {
        this.manager = manager;
        this.adView = adView;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.onNativeAdShow(this.adView);
        }

    }
}
