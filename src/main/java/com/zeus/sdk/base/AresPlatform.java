package com.zeus.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.exitdialog.ExitDialogManager;
import com.zeus.message.push.PushManager;
import com.zeus.message.push.notify.NotificationHelper;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.b.order.OrderIdGenerator;
import com.zeus.sdk.config.AppConfig;
import com.zeus.sdk.login.LoginStorage;
import com.zeus.sdk.login.UserInfo;
import com.zeus.sdk.manager.AnalyticsManager;
import com.zeus.sdk.manager.PayManager;
import com.zeus.sdk.manager.UserManager;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.sdk.user.SdkFlags;

/**
 * 游戏调用的平台接口：初始化、支付、掉单检查、退出
 */
public class AresPlatform {

    private static final String TAG = AresPlatform.class.getName();

    private static AresPlatform instance;

    private AresInitListener listener;

    private AresPlatform() {
    }

    public static AresPlatform getInstance() {
        if (instance == null) {
            instance = new AresPlatform();
        }
        return instance;
    }

    public void init(Activity activity, AresInitListener listener) {
        LogUtils.d(TAG, "[init] " + activity);
        this.listener = listener;
        AresSDK.getInstance().setContext(activity);
        AresSDK.getInstance().setSDKListener(listener);

        UserManager.getInstance().initPlugin();
        PayManager.getInstance().initPlugin();
        AnalyticsManager.getInstance().init(activity);

        if (AppConfig.isPushEnabled()) {
            PushManager.getInstance().init(activity);
            NotificationHelper.initChannel(activity);
        }

        // 单机游戏自动登录（非单机游戏时 SdkFlags 不登录）
        SdkFlags.autoLogin();

        LogUtils.d(TAG, "[init result] code=1, msg=init success");
        if (listener != null) {
            listener.onInitResult(1, "init success");
        }
    }

    public void pay(Activity activity, PayParams params) {
        if (TextUtils.isEmpty(params.getOrderID())) {
            params.setOrderID(OrderIdGenerator.createOrderId(AppConfig.getChannelId(), 0));
        }
        LogUtils.d(TAG, "[pay] orderID=" + params.getOrderID() + ", productId=" + params.getProductId());
        PayManager.getInstance().pay(params);
    }

    public void checkPay(AresPayListener listener) {
        LogUtils.d(TAG, "[checkPay] ");
        PayManager.getInstance().checkPay(listener);
    }

    public void exitSDK() {
        AnalyticsManager.getInstance().trackPlaytime(1);
        if (UserManager.getInstance().isMethodSupported("exit")) {
            LogUtils.d(TAG, "[exitSDK] channel exit");
            UserManager.getInstance().exit();
        } else {
            LogUtils.d(TAG, "[exitSDK] exit dialog");
            Activity activity = AresSDK.getInstance().getContext();
            new ExitDialogManager(activity).show(activity);
        }
    }

    /**
     * SDK 内部事件：1 = 登录成功
     */
    public void onEvent(int code, String msg) {
        LogUtils.d(TAG, "[onEvent] code=" + code + ", msg=" + msg);
        if (listener == null) {
            return;
        }
        if (code == 1) {
            listener.onLoginResult(code, loadToken());
        }
    }

    private AresToken loadToken() {
        AresToken token = new AresToken();
        Context context = AresSDK.getInstance().getApplicationContext();
        UserInfo info = LoginStorage.loadUserInfo(context);
        if (info != null) {
            token.setSuc(true);
            token.setUserID(info.userId);
            token.setUserName(info.nickName);
            token.setToken(LoginStorage.getTokenFromStorage(context));
            if (info.extendInfo != null) {
                token.setSdkUserID(info.extendInfo.sdkUserId);
                token.setExtension(info.extendInfo.extension);
            }
        }
        return token;
    }
}
