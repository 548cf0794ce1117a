package com.zeus.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class NetworkUtils {

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    return cm.getActiveNetworkInfo();
                }
            } catch (Exception e) {
                // 无权限
            }
        }
        return null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：wifi / 2g / 3g / 4g / 5g / mobile / none / unknown
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /**
     * 运营商：mobile / unicom / telecom / unknown
     */
    public static String getOperatorType(Context context) {
        String operator = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    operator = tm.getSimOperator();
                }
            } catch (Exception e) {
                // ignore
            }
        }
        if (TextUtils.isEmpty(operator)) {
            return "unknown";
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return "mobile";
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return "unicom";
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return "telecom";
        }
        return "unknown";
    }
}
