package com.zeus.sdk.ad;

import com.zeus.sdk.ActivityCallbackAdapter;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

/**
 * 把 AresSDK 的 activity 回调转给广告模块当前的 IActivityLifecycle
 */
public class ActivityCallbackHelper {
    private static ActivityCallbackHelper instance;
    private IActivityLifecycle activityLifecycle;
    private boolean registered;

    public static synchronized ActivityCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ActivityCallbackHelper();
        }
        return instance;
    }

    public void setActivityCallback(IActivityLifecycle callback) {
        this.activityLifecycle = callback;
        if (!registered) {
            registered = true;
            AresSDK.getInstance().setActivityCallback(new LifecycleForwarder());
        }
    }

    private class LifecycleForwarder extends ActivityCallbackAdapter {
        @Override
        public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            IActivityLifecycle callback = activityLifecycle;
            if (callback != null) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }
}
