package com.zeus.sdk.ad.base.lifecycle;

public interface IActivityLifecycle {
    /**
     * Same parameters as an Activity's permission result callback, so results can be forwarded
     * unchanged.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
