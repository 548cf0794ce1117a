package com.zeus.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    private static final String TAG = "com.zeus.core.utils.DeviceUtils";

    /**
     * Never returns null: a null context, a thrown exception or a missing value all yield "".
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                LogUtils.w(TAG, "[get android id failed] " + e);
            }
        }
        return androidId == null ? "" : androidId;
    }

    /**
     * Needs phone-state permission. A SecurityException, a missing service or no value yields ""
     * rather than null.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                // 无权限或系统不再提供
                LogUtils.w(TAG, "[get imei failed] " + e);
            }
        }
        return imei == null ? "" : imei;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }
}
