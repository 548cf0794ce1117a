package com.zeus.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

/**
 * 小米游戏服务初始化
 */
public class MiSDK {

    private static final String TAG = MiSDK.class.getName();

    private static MiSDK instance;

    private MiSDK() {
    }

    public static MiSDK getInstance() {
        if (instance == null) {
            instance = new MiSDK();
        }
        return instance;
    }

    /**
     * A null params or an empty XIAOMI_APP_ID or XIAOMI_APP_KEY skips MiCommplatform.init entirely
     * and only logs a warning, so the game service stays uninitialised.
     */
    public void initSDK(Application application, SDKParams params) {
        String appId = params != null ? params.getString("XIAOMI_APP_ID") : null;
        String appKey = params != null ? params.getString("XIAOMI_APP_KEY") : null;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.w(TAG, "[initSDK] XIAOMI_APP_ID or XIAOMI_APP_KEY missing, xiaomi game service not started");
            return;
        }
        LogUtils.d(TAG, "[initSDK] appId=" + appId + ", appKey=" + appKey);
        MiCommplatform.init(application, appId, appKey);
    }
}
