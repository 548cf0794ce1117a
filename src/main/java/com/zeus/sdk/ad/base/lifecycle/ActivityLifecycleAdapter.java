package com.zeus.sdk.ad.base.lifecycle;

public class ActivityLifecycleAdapter implements IActivityLifecycle {
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
