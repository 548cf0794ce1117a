package com.zeus.sdk.ad.tool;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.config.AdParamProvider;
import com.zeus.sdk.config.AppConfig;

import java.util.Map;

/**
 * 广告模块工具：主线程 post、网络状态、打包参数、缓存
 */
public class PluginTools {

    public static void post(Runnable runnable) {
        post(runnable, 0L);
    }

    public static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getFromPref(String key) {
        return KeyValueStore.getString(key);
    }

    public static void saveToPref(String key, String value) {
        KeyValueStore.putString(key, value);
    }

    /**
     * 没有开发者配置文件（未打包参数）时为 true，此时不请求后台
     */
    public static boolean isNeedPackage() {
        return AppConfig.isPackageCheckNeeded();
    }

    public static String getChannel() {
        return AppConfig.getChannelName();
    }

    public static String getAresAppKey() {
        return AppConfig.getAppKey();
    }

    /**
     * 打包时 ares_ad_config.properties 中该广告平台的默认参数
     */
    public static Map<String, String> getDefaultAdParams(AdChannel channel) {
        Map<String, Map<String, String>> adConfig = AppConfig.getAdConfig();
        if (adConfig == null) {
            return null;
        }
        return adConfig.get(channel.getValue());
    }

    /**
     * 打包时是否包含广告
     */
    public static boolean isIncludeAd() {
        return AppConfig.isAdEnabled();
    }

    /**
     * 激励广告引导提示开关
     */
    public static boolean adGuideSwitch() {
        return ZeusConfig.getInstance().getBoolean("ad_guide_switch");
    }

    public static String getAppId(AdChannel channel) {
        String appId = null;
        Map<String, String> params = AdParamProvider.getAdParams(channel);
        if (params != null) {
            appId = params.get("adAppId");
        }
        if (TextUtils.isEmpty(appId)) {
            Map<String, String> defaultParams = getDefaultAdParams(channel);
            if (defaultParams != null) {
                appId = defaultParams.get("adAppId");
            }
        }
        return appId;
    }

    public static Application getApplication() {
        return AresSDK.getInstance().getApplication();
    }
}
