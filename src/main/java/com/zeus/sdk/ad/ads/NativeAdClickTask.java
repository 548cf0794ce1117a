package com.zeus.sdk.ad.ads;

import android.view.View;

class NativeAdClickTask implements Runnable {
    final AdManager manager;
    final View adView;

    NativeAdClickTask(AdManager manager, View adView) {
        this.manager = manager;
        this.adView = adView;
    }

    public void run() {
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.onNativeAdClick(this.adView);
        }

    }
}
