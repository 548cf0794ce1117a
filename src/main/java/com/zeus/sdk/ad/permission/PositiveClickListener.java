package com.zeus.sdk.ad.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zeus.sdk.ad.AresAdSdk;

class PositiveClickListener implements DialogInterface.OnClickListener {

    PositiveClickListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private final PermissionResultListener resultListener;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The click is reported even when no activity is available and nothing opens.
        PermissionHelper.reportChannelEvent("ClickSetting", PermissionHelper.channel);
        Activity activity = AresAdSdk.getInstance().getActivity();
        if (activity != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI selects this app's details page in system settings.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
