/*
 * Handles the guide dialog's ignore button by reporting a ClickCancel event for the current shared
 * channel and then cancelling the dialog, which also triggers its cancel listener.
 */
package com.zeus.sdk.ad.permission;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    NegativeClickListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private final PermissionResultListener resultListener;


    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.reportChannelEvent("ClickCancel", PermissionHelper.channel);
        dialog.cancel();
    }
}
