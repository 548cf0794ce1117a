package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.ISplashAdListener;

class SplashNetworkErrorTask implements Runnable {
    final AdManager manager;
    final ISplashAdListener listener;

    SplashNetworkErrorTask(AdManager manager, ISplashAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void run() {
        if (this.listener != null) {
            this.listener.onAdFailed("network is unavailable.");
        }

    }
}
