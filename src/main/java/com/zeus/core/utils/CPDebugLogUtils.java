package com.zeus.core.utils;

import android.util.Log;

import com.zeus.sdk.config.AppConfig;

/**
 * 给游戏开发者（CP）看的日志，仅调试模式输出
 */
public class CPDebugLogUtils {

    private static final String TAG = "com.zeus.cp";

    public static void d(String msg) {
        if (AppConfig.isDebug()) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (AppConfig.isDebug()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (AppConfig.isDebug()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
