package com.zeus.sdk.ad.base;

public interface ISplashAdListener {
    /**
     * onAdShow also reports which channel served the splash.
     */
    void onAdShow(AdChannel channel);

    void onAdLoaded();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdClick();
}
