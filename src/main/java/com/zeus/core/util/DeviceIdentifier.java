package com.zeus.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.utils.DeviceUtils;

import java.util.UUID;

/**
 * 设备标识：首次取 Android ID（无则随机 UUID），保存后保持不变
 */
public class DeviceIdentifier {

    /**
     * Once stored under this key, the id is returned unchanged on every later call.
     */
    private static final String KEY_DEVICE_ID = "core_device_id";
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";

    /**
     * Synchronized so two first calls cannot each generate and store a different id.
     */
    public static synchronized String getDeviceId(Context context) {
        String deviceId = PreferenceUtils.getString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId)) {
            String androidId = DeviceUtils.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId) && !INVALID_ANDROID_ID.equals(androidId)) {
                deviceId = androidId;
            } else {
                // The random fallback is 32 hex characters with the dashes removed.
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            PreferenceUtils.putString(context, KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
