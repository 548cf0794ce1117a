package com.zeus.sdk.ad.base;

public enum AdType {
    NONE,
    SPLASH,
    BANNER,
    INTERSTITIAL,
    INTERSTITIAL_VIDEO,
    VIDEO,
    NATIVE,
    NATIVE_ICON,
    EXIT,
    NATIVE_BANNER,
    NATIVE_INTERSTITIAL,
    NATIVE_SPLASH
}
