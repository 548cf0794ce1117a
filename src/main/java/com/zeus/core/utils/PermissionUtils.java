package com.zeus.core.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class PermissionUtils {

    /**
     * 应用的通知是否开启
     */
    public static boolean hasNotificationPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            return manager != null && manager.areNotificationsEnabled();
        }
        return true;
    }
}
