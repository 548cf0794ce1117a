/*
 * Stand-in for the Xiaomi MiMo ad SDK: the events of one ad worker.
 */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded(int size);
}
