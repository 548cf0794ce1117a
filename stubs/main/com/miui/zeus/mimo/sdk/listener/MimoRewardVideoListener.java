/*
 * Stand-in for the Xiaomi MiMo ad SDK: the events of a rewarded video worker.
 */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoPause();

    void onVideoComplete();

    void onVideoStart();
}
