package com.zeus.sdk.tools;

/**
 * SDK 日志，交给 com.zeus.core.utils.LogUtils
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        com.zeus.core.utils.LogUtils.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.zeus.core.utils.LogUtils.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.zeus.core.utils.LogUtils.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.zeus.core.utils.LogUtils.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        com.zeus.core.utils.LogUtils.e(tag, msg, t);
    }
}
