/*
 * Cancel listener attached to the permission guide dialog built in PermissionResultListener; it
 * keeps the result listener passed in at construction.
 */
package com.zeus.sdk.ad.permission;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {

    CancelDialogListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private final PermissionResultListener resultListener;


    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
