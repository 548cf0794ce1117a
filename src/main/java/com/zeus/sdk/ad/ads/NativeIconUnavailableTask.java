package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.INativeIconAdListener;

class NativeIconUnavailableTask implements Runnable {
    final AdManager manager;
    final INativeIconAdListener listener;

    NativeIconUnavailableTask(AdManager manager, INativeIconAdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void run() {
        if (this.listener != null) {
            this.listener.onAdFailed("native icon ad is unavailable.");
        }

    }
}
