package com.zeus.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.config.AppConfig;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.sdk.param.SDKParams;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 入口：持有 Application 与游戏 Activity，分发生命周期与结果
 */
public class AresSDK {

    private static final String TAG = AresSDK.class.getName();

    private static AresSDK instance;

    private Application application;
    private Activity context;
    private AresInitListener listener;
    private final List<ActivityCallbackAdapter> activityCallbacks = new ArrayList<>();

    private AresSDK() {
    }

    public static AresSDK getInstance() {
        if (instance == null) {
            synchronized (AresSDK.class) {
                if (instance == null) {
                    instance = new AresSDK();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        if (application == null) {
            Context ctx = ZeusSDK.getInstance().getContext();
            if (ctx instanceof Application) {
                return (Application) ctx;
            }
        }
        return application;
    }

    public Context getApplicationContext() {
        Application app = getApplication();
        return app != null ? app.getApplicationContext() : null;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    /**
     * 游戏 Activity（AresPlatform.init 设置）
     */
    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return AppConfig.getSdkParams();
    }

    public Long getAresUserId() {
        return LoginStorage.getUserId(getApplicationContext());
    }

    public void setSDKListener(AresInitListener listener) {
        this.listener = listener;
    }

    /**
     * 结果分发：10 支付成功，11 支付失败，33 支付取消，34 支付未知；其余仅记录
     */
    public void onResult(int code, String msg) {
        LogUtils.d(TAG, "[onResult] code=" + code + ", msg=" + msg);
        switch (code) {
            case 10:
            case 11:
            case 33:
            case 34:
                if (listener != null) {
                    listener.onPayResult(code, msg);
                } else {
                    LogUtils.w(TAG, "[onResult] no listener, pay result dropped: code=" + code);
                }
                break;
            default:
                LogUtils.d(TAG, "[onResult] not a pay result, code=" + code);
                break;
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private List<ActivityCallbackAdapter> callbacks() {
        return new ArrayList<>(activityCallbacks);
    }

    public void onCreate() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onCreate();
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter cb : callbacks()) {
            cb.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}
