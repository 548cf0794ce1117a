/*
 * Stand-in for the Xiaomi MiMo ad SDK: initialisation. Init succeeds for a non-empty app id;
 * the result is delivered on the main looper.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {
    private static final String TAG = MimoSdk.class.getName();
    private static boolean sdkReady;

    public static void init(Context context, final String appId, String appKey, String appToken, final IMimoSdkListener listener) {
        Log.d(TAG, "[init] appId=" + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkReady = !TextUtils.isEmpty(appId);
                if (sdkReady) {
                    listener.onSdkInitSuccess();
                } else {
                    listener.onSdkInitFailed();
                }
            }
        });
    }

    public static void setEnableUpdate(boolean enable) {
        Log.d(TAG, "[setEnableUpdate] " + enable);
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }
}
