package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.ISplashAdListener;

class SplashUnavailableTask implements Runnable {
    final AdManager manager;
    final ISplashAdListener listener;

    SplashUnavailableTask(AdManager manager, ISplashAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void run() {
        if (this.listener != null) {
            this.listener.onAdFailed("splash ad is unavailable.");
        }

    }
}
