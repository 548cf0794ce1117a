/*
 * Requests Android runtime permissions from an activity, checks whether permissions are already
 * held, and reports request and result events to analytics, keyed by ad channel. The request
 * methods skip permissions that are already granted and ask for the rest with request code 100001.
 * The platform's answer goes to the static lifecycle callback, which registerActivityCallback
 * hands to ActivityCallbackHelper and which handles it in PermissionResultListener. State shared
 * across the package sits in static fields: the channel from the last channel request, and the
 * single guide dialog shown after denials. release cancels that dialog and drops the callback.
 */
package com.zeus.sdk.ad.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.ActivityCallbackHelper;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.lifecycle.IActivityLifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description <p>
 * 动态权限申请工具
 */
public class PermissionHelper {

    static final String logTag = "com.zeus.sdk.ad.permission.PermissionHelper";
    /**
     * Channel set by the most recent requestPermissionsForChannel call and read by the listeners
     * when they report events; while it is null, no channel events are sent.
     */
    static AdChannel channel;
    /**
     * Only one guide dialog exists at a time: PermissionResultListener cancels the old one before
     * showing a new one, and release cancels and clears it.
     */
    static AlertDialog guideDialog;

    /**
     * Single listener instance that receives permission results once registerActivityCallback
     * passes it on; release sets it to null.
     */
    private static IActivityLifecycle lifecycleCallback = new PermissionResultListener();

    /**
     * 主动向用户申请所需权限
     * @param permissions 所需权限数组
     */
    public static void requestPermissionsForChannel(Activity activity, String[] permissions, AdChannel adChannel) {
        // Assigned before the null checks, so even an early return replaces the previous channel;
        // requestPermissions passes null here, which turns off channel reporting for later
        // results.
        channel = adChannel;
        if (activity == null || permissions == null) {
            return;
        }
        try {
            // Below API 23 (M), permissions are granted at install time, so nothing is requested
            // and no event is reported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> permissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
                if (permissionList.size() > 0) {
                    LogUtils.d(logTag, "[request permission] " + permissionList);
                    CPDebugLogUtils.d("[request permission] " + permissionList);
                    // Same code as requestMissingPermissions; PermissionResultListener only
                    // handles results whose code is 100001 or 10000.
                    final int requestCode = 100001;
                    String[] permissionArray = permissionList.toArray(new String[permissionList.size()]);
                    activity.requestPermissions(permissionArray, requestCode);
                    if (channel != null) {
                        // Reports one Request event per permission that was actually asked for,
                        // not per permission passed in.
                        reportPermissionResults("Request", channel, permissionArray);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主动向用户申请所需权限
     * @param permissions 所需权限数组
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        requestPermissionsForChannel(activity, permissions, null);
    }

    /**
     * @return 返回是否获得权限成功
     */
    public static boolean requestMissingPermissions(Activity activity, String[] permissions) {
        // Returns true only when nothing needs asking: below API 23, when every permission is
        // already granted, or when an exception is thrown. Returns false for null input or when a
        // request was started, whose answer arrives later in PermissionResultListener.
        if (activity == null || permissions == null) {
            return false;
        }
        try {
            // SDK < 23时，默认授予权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            // 申请缺失的权限
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : permissions) {
                int permissionCheck = activity.checkSelfPermission(permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // 筛选出未授予的
                    missingPermissions.add(permission);
                }
            }

            if (missingPermissions.size() <= 0) {
                return true;
            } else {
                LogUtils.d(logTag, "[request permission] " + missingPermissions);
                CPDebugLogUtils.d("[request permission] " + missingPermissions);
                final int requestCode = 100001;
                // Sized to the missing count so that toArray fills this same array, which is then
                // reused for reporting.
                String[] permissionArray = new String[missingPermissions.size()];
                activity.requestPermissions(missingPermissions.toArray(permissionArray), requestCode);
                // Uses whatever channel the last requestPermissionsForChannel call left, because
                // this method never sets it.
                if (channel != null) {
                    reportPermissionResults("Request", channel, permissionArray);
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 返回是否已获取某些权限
     * @return true表示全部已获取
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        LogUtils.d(logTag, "[check permission] ");
        CPDebugLogUtils.d("[check permission] ");
        try {
            // Stops at the first permission that is not granted; an empty array gives true, null
            // input gives false, and an exception gives true.
            if (context == null || permissions == null) {
                return false;
            }
            // SDK < 23时，默认获取权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            // 遍历权限列表
            for (String permission : permissions) {
                int permissionCheck = context.checkSelfPermission(permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    // 权限未授予
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    static void reportChannelEvent(String eventId, AdChannel channel) {
        // Sends one Ad_Permission_Analytics event whose map has eventId as the key and a channel
        // prefix as the value. For example, ClickCancel with XIAOMI_AD sends {ClickCancel=MI}.
        // Nothing is sent for an empty event id, a null channel or NONE.
        if (!TextUtils.isEmpty(eventId) && channel != null && channel != AdChannel.NONE) {
            // The switch has no default, so a channel without a case keeps the empty key but still
            // sends an event.
            String key = "";
            switch (channel) {
                case TT_AD:
                    key += "TT";
                    break;
                case GDT_AD:
                    key += "GDT";
                    break;
                case OPPO_AD:
                    key += "OPPO";
                    break;
                case VIVO_AD:
                    key += "VIVO";
                    break;
                case SHENQI_AD:
                    key += "SHENQI";
                    break;
                case XIAOMI_AD:
                    key += "MI";
                    break;
                case M4399_AD:
                    key += "M4399";
                    break;
                case UC_AD:
                    key += "UC";
                    break;
                case YUMI_AD:
                    key += "YUMI";
                    break;
                case LEDOU_AD:
                    key += "LEDOU";
                    break;
            }
            Map<String, String> map = new HashMap<>(1);
            map.put(eventId, key);
            LogUtils.d(logTag, "[ad permission analytics] id=Ad_Permission_Analytics,"+eventId + "," + key);
            CPDebugLogUtils.d("[ad permission analytics] id=Ad_Permission_Analytics,"+eventId + "," + key);
            AresAnalyticsAgent.onEventValue("Ad_Permission_Analytics", map, 1);
        }
    }

    static void reportPermissionResults(String eventId, AdChannel channel, String[] permissions) {
        // Sends one event per permission, valued as the channel prefix plus the text after the
        // last dot. For example, Allowed with TT_AD and android.permission.READ_PHONE_STATE sends
        // {Allowed=TT_READ_PHONE_STATE}. An empty or null array sends nothing.
        if (!TextUtils.isEmpty(eventId) && channel != null && channel != AdChannel.NONE && permissions!=null && permissions.length>0) {
            try {
                String key = "";
                switch (channel) {
                    case TT_AD:
                        key += "TT_";
                        break;
                    case GDT_AD:
                        key += "GDT_";
                        break;
                    case OPPO_AD:
                        key += "OPPO_";
                        break;
                    case VIVO_AD:
                        key += "VIVO_";
                        break;
                    case SHENQI_AD:
                        key += "SHENQI_";
                        break;
                    case XIAOMI_AD:
                        key += "MI_";
                        break;
                    case M4399_AD:
                        key += "M4399_";
                        break;
                    case UC_AD:
                        key += "UC_";
                        break;
                    case YUMI_AD:
                        key += "YUMI_";
                        break;
                    case LEDOU_AD:
                        key += "LEDOU_";
                        break;
                }
                for (String permission : permissions) {
                    // A name without a dot is sent whole after the prefix.
                    if (permission.contains(".")) {
                        int lastIndexOfDot = permission.lastIndexOf(".");
                        if (lastIndexOfDot!=-1) {
                            permission = permission.substring(lastIndexOfDot + 1);
                        }
                    }

                    Map<String, String> map = new HashMap<>(1);
                    String value = key + permission;
                    map.put(eventId, value);
                    LogUtils.d(logTag, "[ad permission analytics] id=Ad_Permission_Analytics,"+eventId + "," + value);
                    CPDebugLogUtils.d("[ad permission analytics] id=Ad_Permission_Analytics,"+eventId + "," + value);
                    AresAnalyticsAgent.onEventValue("Ad_Permission_Analytics", map, 1);
                }
            } catch (Exception e) {
                // An exception here, such as a null element in the array, stops the events for the
                // remaining permissions.
                e.printStackTrace();
            }
        }
    }

    public static void release() {
        // Cancelling the dialog triggers its CancelDialogListener; clearing the field lets a later
        // result build a fresh dialog.
        if (guideDialog != null) {
            guideDialog.cancel();
            guideDialog = null;
        }
        // After this, registerActivityCallback passes null, and nothing in this class creates the
        // listener again.
        lifecycleCallback = null;
    }

    public static void registerActivityCallback() {
        // Hands the shared listener to ActivityCallbackHelper so that permission results can reach
        // onRequestPermissionResult; call it before release, which nulls the listener.
        ActivityCallbackHelper.getInstance().setActivityCallback(lifecycleCallback);
    }

}
