package com.zeus.sdk.ad.base;

public interface IAdCallbackListener {
    /**
     * Receives each callback stage together with the ad type and eventType.
     */
    void onAdCallback(AdType adType, AdCallbackType callbackType, String eventType);
}
