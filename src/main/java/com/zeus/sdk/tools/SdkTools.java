package com.zeus.sdk.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.appstore.CommentRewardManager;
import com.zeus.core.settings.SwitchManager;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.config.AppConfig;
import com.zeus.sdk.upload.event.EventRecord;
import com.zeus.sdk.upload.event.EventUploader;
import com.zeus.sdk.user.OrderRequester;

/**
 * 游戏可用的 SDK 工具：配置、开关、QQ、应用商店、兑换码
 */
public class SdkTools {

    private static final String TAG = SdkTools.class.getName();

    public static String getCustomParam() {
        return AppConfig.getCustomParam();
    }

    public static String getChannelName() {
        return AppConfig.getChannelName();
    }

    public static boolean isTestEnv() {
        return ZeusSDK.getInstance().isTestEnv();
    }

    /**
     * The switch name is passed to SwitchManager.checkSwitch exactly as given.
     */
    public static boolean swichState(String name) {
        return SwitchManager.checkSwitch(name);
    }

    public static boolean skipQQChat(String qq) {
        return startView("mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public static boolean joinQQGroup(String key) {
        return startView("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    /**
     * Returns false when there is no activity or when no installed app handles the URI. True only
     * means the intent was started.
     */
    private static boolean startView(String uri) {
        Activity activity = AresSDK.getInstance().getContext();
        // A missing activity is logged and reported as false rather than thrown.
        if (activity == null) {
            LogUtils.w(TAG, "[startView] no activity: " + uri);
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            LogUtils.d(TAG, "[startView] " + uri);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.w(TAG, "[startView] nothing handles " + uri);
            return false;
        }
    }

    /**
     * 跳转渠道应用商店，回来后按 CommentRewardManager 的规则发奖励
     */
    public static void gotoMarket(AresAwardCallback callback) {
        // Reward tracking starts before the store opens, so the reward rules are already running
        // when the game goes to the background.
        CommentRewardManager.getInstance().startReward(callback);
        AppConfig.launchAppStore();
    }

    public static void useRedemptionCode(String code, DataCallback<String> callback) {
        OrderRequester.checkRedeemCode(code, "", callback);
    }

    /**
     * 上报游戏已收到支付结果
     */
    public static void gameReceivePayResultEvent(String orderId, String productId) {
        // YunbuPayTest looks for this event name inside the upload_pay_event uploads.
        JSONObject content = new JSONObject();
        content.put("orderId", orderId);
        content.put("productId", productId);
        EventRecord record = new EventRecord("game_receive_pay_result");
        record.setContent(content);
        LogUtils.d(TAG, "[gameReceivePayResultEvent] " + content.toJSONString());
        EventUploader.getInstance().uploadEvent(record);
    }
}
