// Stand-in for the Xiaomi game service SDK (com.xiaomi.gamecenter.sdk): only the start-up call MiSDK makes; it logs what it gets.
package com.xiaomi.gamecenter.sdk;

import android.app.Application;
import android.util.Log;

public class MiCommplatform {

    private static final String TAG = MiCommplatform.class.getName();

    public static void init(Application application, String appId, String appKey) {
        Log.d(TAG, "[init] app=" + (application != null ? application.getPackageName() : null)
                + ", appId=" + appId + ", appKey=" + appKey);
    }
}
