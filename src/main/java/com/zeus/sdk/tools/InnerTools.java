package com.zeus.sdk.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.zeus.core.crypto.XorBase64Encoder;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.config.AppConfig;

/**
 * SDK 内部工具：密钥、网络、提示、版本
 */
public class InnerTools {

    private static final String TAG = InnerTools.class.getName();

    private static final String SDK_VERSION_NAME = "2.9.2";

    private static final String[] SECRET_KEYS = {
            "ZeusSrvKey0a1b2c", // 0: server payloads
            "ZeusAstKey1d4e5f", // 1: asset files
            "ZeusPrfKey2g7h8i"  // 2: encrypted preferences
    };

    public static String getSecretKey(int index) {
        if (index < 0 || index >= SECRET_KEYS.length) {
            LogUtils.e(TAG, "[getSecretKey] no key for index " + index);
            return null;
        }
        return SECRET_KEYS[index];
    }

    /**
     * AES 失败时的退路：解密无法完成，返回 ""；加密改用 XorBase64Encoder 编码
     *
     * @param decrypt true 为解密（hex -> 明文），false 为加密
     */
    public static String encryptionData(String data, int keyIndex, boolean decrypt) {
        if (decrypt) {
            LogUtils.e(TAG, "[encryptionData] decrypt failed with key " + keyIndex + ", data dropped");
            return "";
        }
        LogUtils.w(TAG, "[encryptionData] encrypt failed with key " + keyIndex + ", use xor encoding");
        return XorBase64Encoder.encode(data);
    }

    /**
     * RequestManager 每次发请求前调用；这里没有需要清理的请求状态
     */
    public static void reset() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(AresSDK.getInstance().getApplicationContext());
    }

    public static boolean isNeedPackage() {
        return AppConfig.isPackageCheckNeeded();
    }

    public static void tip(final String msg) {
        final Context context = AresSDK.getInstance().getApplicationContext();
        if (context == null) {
            LogUtils.w(TAG, "[tip] no context: " + msg);
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            AresSDK.getInstance().runOnMainThread(show);
        }
    }

    public static ProgressDialog showProgressTip(Context context, String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            LogUtils.w(TAG, "[showProgressTip] no activity: " + msg);
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void hideProgressTip(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static String getAppVersionName() {
        return AppInfoUtils.getVersionName(AresSDK.getInstance().getApplicationContext());
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }
}
