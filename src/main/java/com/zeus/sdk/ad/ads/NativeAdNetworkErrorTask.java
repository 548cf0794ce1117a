package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.INativeAdListener;

class NativeAdNetworkErrorTask implements Runnable {
    final AdManager manager;
    final INativeAdListener listener;

    NativeAdNetworkErrorTask(AdManager manager, INativeAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void run() {
        if (this.listener != null) {
            this.listener.onAdFailed("network is unavailable.");
        }

    }
}
