/*
 * Handles runtime permission results for the request codes PermissionHelper uses, reporting an
 * Allowed or Disallowed event per permission under the shared channel. When the storage or
 * phone-state permission was denied and an activity is available, it replaces any existing guide
 * dialog with a non-cancelable one that names those permissions. The dialog's buttons and cancel
 * handling use the three dialog listener classes, each given this listener.
 */
package com.zeus.sdk.ad.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.lifecycle.ActivityLifecycleAdapter;

final class PermissionResultListener extends ActivityLifecycleAdapter {

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(PermissionHelper.logTag, "[onRequestPermissionResult] " + requestCode);
        CPDebugLogUtils.d("[onRequestPermissionResult] " + requestCode);

        // Results for other request codes are ignored; 10000 is accepted alongside the 100001 that
        // PermissionHelper sends.
        if (requestCode == 100001 || requestCode == 10000) {
            String permissionName = "";
            // Loops over grantResults and indexes permissions with the same i, so both arrays are
            // expected to be the same length.
            for (int i = 0; i < grantResults.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // 权限被拒绝
                    PermissionHelper.reportPermissionResults("Disallowed", PermissionHelper.channel, new String[]{permission});
                    Activity activity = AresAdSdk.getInstance().getActivity();
                    if (activity != null)
                        android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);

                    // Only these two denied permissions add a label. For example, both denied
                    // gives 【存储】【电话】, while other denials add nothing, so no dialog is shown for
                    // them alone.
                    permissionName += "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) ? "【存储】" : "android.permission.READ_PHONE_STATE".equals(permission) ? "【电话】" : "";
                } else {
                    PermissionHelper.reportPermissionResults("Allowed", PermissionHelper.channel, new String[]{permission});
                }
            }

            Activity activity = AresAdSdk.getInstance().getActivity();
            if (!TextUtils.isEmpty(permissionName) && activity != null) {
                // Cancel before replacing so that only one guide dialog exists; cancelling also
                // triggers the old dialog's CancelDialogListener.
                if (PermissionHelper.guideDialog != null) {
                    PermissionHelper.guideDialog.cancel();
                    PermissionHelper.guideDialog = null;
                }

                PermissionHelper.reportChannelEvent("ShowGuide", PermissionHelper.channel);
                // setCancelable(false) stops the back key and outside touches from dismissing the
                // dialog, leaving its two buttons or PermissionHelper.release to close it.
                PermissionHelper.guideDialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("我们需要一些权限")
                        .setMessage("游戏缺少" + permissionName + "权限，游戏可能无法正常存档。请点击\"设置\"-\"应用权限\"-打开所需权限")
                        .setPositiveButton("前往设置", new PositiveClickListener(this))
                        .setNegativeButton("忽略", new NegativeClickListener(this))
                        .setOnCancelListener(new CancelDialogListener(this))
                        .show();
            }
        }
    }

}
