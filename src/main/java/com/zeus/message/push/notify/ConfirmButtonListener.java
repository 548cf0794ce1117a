package com.zeus.message.push.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.zeus.core.utils.LogUtils;

/**
 * 前往开启：打开应用的通知设置
 */
final class ConfirmButtonListener implements DialogInterface.OnClickListener {

    private static final String TAG = "com.zeus.message.push.notify.ConfirmButtonListener";

    ConfirmButtonListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the application context, not an Activity, so NEW_TASK is required to start the
        // settings screen.
        Context context = NotificationHelper.appContext;
        if (context != null) {
            // If no activity handles this settings action, the failure is only logged.
            try {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.e(TAG, "[open notification settings failed] ", e);
            }
        }
        // The dialog is dismissed whether or not the screen opened.
        dialog.dismiss();
    }
}
