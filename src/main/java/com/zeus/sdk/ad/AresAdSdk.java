package com.zeus.sdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.ads.AdManager;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.config.ChannelConfigLoader;
import com.zeus.sdk.ad.permission.PermissionHelper;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

/**
 * 广告 SDK 入口：游戏的广告调用交给 AdManager
 */
public class AresAdSdk {
    private static final String TAG = AresAdSdk.class.getName();
    private static final int INIT_SUCCESS = 0;
    private static final int INIT_NO_AD = 1;
    private static AresAdSdk instance;

    private Activity activity;
    private Context context;
    private AdManager adManager;

    public static synchronized AresAdSdk getInstance() {
        if (instance == null) {
            instance = new AresAdSdk();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public void init(Activity activity, IAdListener listener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        if (!PluginTools.isIncludeAd()) {
            LogUtils.w(TAG, "[init] ads are not included.");
            listener.onInitResult(INIT_NO_AD, "ads are not included.");
            return;
        }
        if (adManager != null) {
            adManager.destroy();
        }
        adManager = new AdManager();
        adManager.init(context);
        ChannelConfigLoader.loadChannelConfigAsync();
        PermissionHelper.registerActivityCallback();
        PermissionHelper.requestPermissionsForChannel(activity, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, AdChannel.XIAOMI_AD);
        LogUtils.d(TAG, "[init] success.");
        listener.onInitResult(INIT_SUCCESS, "init success.");
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        ChannelCallbackHelper.getInstance().setAdCallbackListener(listener);
    }

    public boolean isIncludeAd() {
        return PluginTools.isIncludeAd();
    }

    public void showBannerAd(Activity activity, int gravity, String eventType) {
        if (adManager != null) {
            adManager.loadBannerAd(activity, gravity, eventType);
        }
    }

    public void closeAd(AdType type) {
        if (adManager != null) {
            adManager.callCloseAd(type);
        }
    }

    public boolean hasInterstitialAd(Activity activity, String eventType) {
        return adManager != null && adManager.hasInterstitialAd(activity, eventType);
    }

    public void showInterstitialAd(Activity activity, String eventType) {
        if (adManager != null) {
            adManager.loadInterstitialAd(activity, eventType, true);
        }
    }

    public boolean hasVideoAd(Activity activity, String eventType) {
        return adManager != null && adManager.hasVideoAd(activity, eventType);
    }

    public void showVideoAd(Activity activity, String eventType) {
        if (adManager != null) {
            adManager.loadVideoAd(activity, eventType, true);
        }
    }

    public AdType hasRewardAd(Activity activity, String eventType) {
        return adManager == null ? AdType.NONE : adManager.hasRewardAd(activity, eventType);
    }

    public void showRewardAd(Activity activity, String eventType) {
        if (adManager != null) {
            adManager.loadRewardAd(activity, eventType);
        }
    }

    public boolean hasNativeAd(Activity activity, String eventType) {
        return adManager != null && adManager.hasNativeAd(activity, eventType);
    }

    public void showNativeAd(Activity activity, String eventType, INativeAdListener listener) {
        if (adManager != null) {
            adManager.loadNativeAd(activity, null, eventType, listener);
        }
    }

    public void onNativeAdShow(View adView) {
        if (adManager != null) {
            adManager.onNativeAdShow(adView);
        }
    }

    public void onNativeAdClick(View adView) {
        if (adManager != null) {
            adManager.onNativeAdClick(adView);
        }
    }
}
