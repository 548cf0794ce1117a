package com.zeus.sdk.ad.base;

/**
 * The stage of an ad's life, reported through IAdCallbackListener.onAdCallback.
 */
public enum AdCallbackType {
    REQUEST_AD,
    READY_AD,
    SHOW_AD,
    CLICK_AD,
    CLOSE_AD,
    ERROR_AD,
    PLAY_FINISH,
    ON_REWARD
}
