/*
 * Fronts the ad plugin for each ad type. Every public load call first checks network availability
 * through PluginTools, then asks AdConfigManager whether the type may show, cache or show full
 * screen for the event. Only then does it hand a Runnable task to the activity's UI thread or to
 * PluginTools.post. The has* queries pass the same gates but return a boolean or AdType instead of
 * acting. The context given to init drives a delayed retry, a repeating Timer and a connectivity
 * receiver, and destroy tears down the plugin, timer and receiver. The package-private adPlugin
 * field is shared with the tasks, which check it for null.
 */
package com.zeus.sdk.ad.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.ads.cache.AdAnalyticsManager;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdConfigManager;
import com.zeus.sdk.ad.config.AdParamProvider;
import com.zeus.sdk.ad.config.AdSelector;
import com.zeus.sdk.ad.config.ChannelConfigLoader;
import com.zeus.sdk.ad.plugin.AdPlugin;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Timer;
import java.util.TimerTask;

public class AdManager {
    private static final String TAG = "com.zeus.sdk.ad.ads.AdManager";
    private Context context;
    /**
     * Package-private so the task classes in this package can reach the plugin; destroy sets it to
     * null, so each task has to null-check it before use.
     */
    AdPlugin adPlugin;
    /**
     * Built with this manager and the shared selector; every can* gate below returns false when it
     * is null.
     */
    AdConfigManager configManager;
    private final AdAnalyticsManager adAnalytics;
    private final AdSelector adSelector = new AdSelector();
    private AdParamProvider paramProvider = new AdParamProvider();
    /**
     * Last connectivity state seen by NetworkChangeReceiver. Because it starts at true, the sticky
     * broadcast delivered right after registration on a connected device does not trigger an extra
     * retry.
     */
    private boolean networkAvailable = true;
    /**
     * Set once the receiver has scheduled a reconnect retry; while it is true, later
     * offline-to-online changes schedule no further retry. This class only ever sets it to true.
     */
    private boolean reconnectPending = false;
    private Timer reloadTimer;
    private TimerTask reloadTimerTask;
    private NetworkChangeReceiver networkReceiver;

    public AdManager() {
        // The field initializers for adSelector and paramProvider run before this body, so the
        // plugin and the config manager share the same instances; adAnalytics is built last
        // because it needs the plugin.
        this.adPlugin = new AdPlugin(this.adSelector, this.paramProvider);
        this.configManager = new AdConfigManager(this.adSelector, this);
        this.adAnalytics = new AdAnalyticsManager(this.adPlugin);
    }

    public void loadSplashAd(Activity activity, Class<Activity> mainActivityClass, ViewGroup container, int splashImage, String eventType, ISplashAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            // Unlike the interstitial, video, reward and banner loaders, the offline case is
            // reported to the listener, on the UI thread.
            activity.runOnUiThread(new SplashNetworkErrorTask(this, listener));
            LogUtils.e(TAG, "[load splash ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load splash ad failed] network is unavailable.");
        } else if (!ChannelConfigLoader.isConfigNotLoaded() || this.canShowAd(AdType.SPLASH, eventType) || this.canShowAd(AdType.NATIVE, eventType)) {
            // Reached when ChannelConfigLoader.isConfigNotLoaded() returns false, whatever the
            // splash and native gates say. While it returns true, this runs only if SPLASH or
            // NATIVE may show for eventType; otherwise the listener is told through
            // SplashUnavailableTask.
            activity.runOnUiThread(new ShowSplashTask(this, activity, mainActivityClass, container, splashImage, eventType, listener));
        } else {
            activity.runOnUiThread(new SplashUnavailableTask(this, listener));
        }

    }

    public void callCloseAd(AdType adType) {
        // Without a current activity from AresAdSdk nothing is posted, but the request is still
        // logged.
        if (AresAdSdk.getInstance().getActivity() != null) {
            AresAdSdk.getInstance().getActivity().runOnUiThread(new ShowCloseAdTask(this, adType));
        }

        LogUtils.d(TAG, "[call close ad] " + adType);
        CPDebugLogUtils.d("[call close ad] " + adType);
    }

    public boolean isPluginReady() {
        return this.adPlugin != null && this.adPlugin.isReady();
    }

    public boolean canShowAd(AdType adType, String eventType) {
        return this.configManager != null && this.configManager.canShowAd(adType, eventType);
    }

    public boolean hasNativeAd(Activity activity, String eventType) {
        boolean result = false;
        // Short-circuit order is network, then NATIVE config, then plugin presence; the plugin
        // itself is asked only when all three pass.
        if (PluginTools.isNetworkAvailable() && this.canShowAd(AdType.NATIVE, eventType) && this.adPlugin != null) {
            result = this.adPlugin.hasNativeAd(activity, eventType);
        }

        LogUtils.d(TAG, "[hasNativeAd] eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("[hasNativeAd] eventType=" + eventType + ",result=" + result);
        return result;
    }

    public boolean isExitAdEnabled() {
        return AdSelector.isExitAdEnabled();
    }

    public boolean hasExitAd(Activity activity, String eventType) {
        boolean result = false;
        // Decided from network, NATIVE config and the exit-native flag alone; the plugin is not
        // consulted, so true does not mean an ad is loaded.
        if (PluginTools.isNetworkAvailable() && this.canShowAd(AdType.NATIVE, eventType) && AdSelector.isExitNativeAdEnabled()) {
            result = true;
        }

        LogUtils.d(TAG, "[hasExitAd] eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("[hasExitAd] eventType=" + eventType + ",result=" + result);
        return result;
    }

    public boolean hasInterstitialAd(Activity activity, String eventType) {
        boolean result = false;
        // Gates on canCacheAd rather than canShowAd, which is the gate the non-auto-show load
        // methods use.
        if (PluginTools.isNetworkAvailable() && this.canCacheAd(AdType.INTERSTITIAL, eventType) && this.adPlugin != null) {
            result = this.adPlugin.hasInterstitialAd(activity, eventType);
        }

        LogUtils.d(TAG, "[hasInterstitialAd] eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("[hasInterstitialAd] eventType=" + eventType + ",result=" + result);
        return result;
    }

    public boolean hasVideoAd(Activity activity, String eventType) {
        boolean result = false;
        if (PluginTools.isNetworkAvailable() && this.canCacheAd(AdType.VIDEO, eventType) && this.adPlugin != null) {
            result = this.adPlugin.hasVideoAd(activity, eventType);
        }

        LogUtils.d(TAG, "[hasVideoAd] eventType=" + eventType + ",result=" + result);
        CPDebugLogUtils.d("[hasVideoAd] eventType=" + eventType + ",result=" + result);
        return result;
    }

    /**
     * Prefers video: when both are available it still returns VIDEO, and interstitial counts only
     * while AdSelector.isNoVideoShowInterstitial() is true. Example: no video, flag on,
     * interstitial ready gives INTERSTITIAL; the same with the flag off gives NONE. The two
     * booleans only choose the log line.
     */
    public AdType hasRewardAd(Activity activity, String eventType) {
        boolean video = false;
        boolean interstitial = false;
        AdType result = AdType.NONE;
        if (this.hasVideoAd(activity, eventType)) {
            video = true;
            result = AdType.VIDEO;
        }

        if (AdSelector.isNoVideoShowInterstitial() && this.hasInterstitialAd(activity, eventType)) {
            interstitial = true;
            if (!video) {
                result = AdType.INTERSTITIAL;
            }
        }

        if (video && interstitial) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + eventType + ",result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + eventType + ",result=" + AdType.VIDEO + " + " + AdType.INTERSTITIAL);
        } else if (video) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + eventType + ",result=" + AdType.VIDEO);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + eventType + ",result=" + AdType.VIDEO);
        } else if (interstitial) {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + eventType + ",result=" + AdType.INTERSTITIAL);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + eventType + ",result=" + AdType.INTERSTITIAL);
        } else {
            LogUtils.d(TAG, "[hasRewardAd] eventType=" + eventType + ",result=" + AdType.NONE);
            CPDebugLogUtils.d("[hasRewardAd] eventType=" + eventType + ",result=" + AdType.NONE);
        }

        return result;
    }

    public void loadInterstitialAd(Activity activity, String eventType, boolean isAutoShow) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load interstitial ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load interstitial ad failed] network is unavailable.");
        } else if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL))) {
            // Skips when the callback helper reports the interstitial in its SHOW_AD state, so a
            // second show is not started over one already on screen.
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial ad again.");
        } else if (isAutoShow) {
            // Auto-show needs the stricter full-screen gate, while plain loads below only need
            // canShowAd. A failed gate on either branch is neither logged nor reported.
            if (this.canShowFullscreenAd(AdType.INTERSTITIAL, eventType)) {
                activity.runOnUiThread(new AutoShowInterstitialTask(this, activity, eventType, isAutoShow));
            }
        } else if (this.canShowAd(AdType.INTERSTITIAL, eventType)) {
            activity.runOnUiThread(new LoadInterstitialTask(this, activity, eventType));
        }
    }

    public void loadInterstitialVideoAd(Activity activity, String eventType, boolean isAutoShow) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load interstitial video ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load interstitial video ad failed] network is unavailable.");
        } else if (AdCallbackType.SHOW_AD.equals(ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL_VIDEO))) {
            // This checks the INTERSTITIAL_VIDEO callback state, which is separate from the plain
            // interstitial's.
            LogUtils.w(TAG, "the interstitial is showing!,can't show interstitial video ad again.");
            CPDebugLogUtils.e("the interstitial is showing!,can't show interstitial video ad again.");
        } else if (isAutoShow) {
            if (this.canShowFullscreenAd(AdType.INTERSTITIAL_VIDEO, eventType)) {
                activity.runOnUiThread(new AutoShowInterstitialVideoTask(this, activity, eventType, isAutoShow));
            }
        } else if (this.canShowAd(AdType.INTERSTITIAL_VIDEO, eventType)) {
            // isAutoShow is always false on this branch.
            activity.runOnUiThread(new LoadInterstitialVideoTask(this, activity, eventType, isAutoShow));
        }
    }

    public void loadVideoAd(Activity activity, String eventType, boolean isAutoShow) {
        // Unlike the two interstitial loaders, there is no check for an ad already in the SHOW_AD
        // state.
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load video ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load video ad failed] network is unavailable.");
        } else if (isAutoShow) {
            if (this.canShowFullscreenAd(AdType.VIDEO, eventType)) {
                activity.runOnUiThread(new AutoShowVideoTask(this, activity, eventType, isAutoShow));
            }
        } else if (this.canShowAd(AdType.VIDEO, eventType)) {
            activity.runOnUiThread(new LoadVideoTask(this, activity, eventType));
        }
    }

    public void loadRewardAd(Activity activity, String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load reward ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load reward ad failed] network is unavailable.");
        } else {
            // Availability comes from hasVideoAd and hasInterstitialAd, so their network and cache
            // gates run again here.
            boolean video = this.hasVideoAd(activity, eventType);
            boolean interstitial = false;
            if (AdSelector.isNoVideoShowInterstitial()) {
                interstitial = this.hasInterstitialAd(activity, eventType);
            }

            if (video && interstitial) {
                // With both available, the full-screen gate picks video first and falls back to
                // interstitial; if neither passes, nothing runs.
                if (this.canShowFullscreenAd(AdType.VIDEO, eventType)) {
                    activity.runOnUiThread(new ShowVideoTask(this, activity, eventType));
                } else if (this.canShowFullscreenAd(AdType.INTERSTITIAL, eventType)) {
                    activity.runOnUiThread(new RewardFallbackInterstitialTask(this, activity, eventType));
                }
            } else if (video) {
                // With only one type available, its task is posted without a full-screen check.
                activity.runOnUiThread(new RewardVideoTask(this, activity, eventType));
            } else if (interstitial) {
                activity.runOnUiThread(new RewardInterstitialTask(this, activity, eventType));
            }

        }
    }

    private boolean canShowFullscreenAd(AdType type, String eventType) {
        // Private gates forward to configManager and return false when it is null.
        return this.configManager != null && this.configManager.canShowFullscreenAd(type, eventType);
    }

    private boolean canCacheAd(AdType type, String eventType) {
        return this.configManager != null && this.configManager.canCacheAd(type, eventType);
    }

    public void setNativeAdSize(int width, int height) {
        LogUtils.d(TAG, "[setNativeAdSize] width=" + width + ",height=" + height);
        CPDebugLogUtils.d("[setNativeAdSize] width=" + width + ",height=" + height);
        // Forwarded directly on the calling thread, unlike the load calls.
        if (this.adPlugin != null) {
            this.adPlugin.setNativeAdSize(width, height);
        }

    }

    public void loadNativeAd(Activity activity, ViewGroup container, String eventType, INativeAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native ad failed] network is unavailable.");
            activity.runOnUiThread(new NativeAdNetworkErrorTask(this, listener));
        } else if (this.canShowAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdTask(this, activity, container, eventType, listener));
        }

    }

    public void loadBannerAd(Activity activity, int bannerAlign, String eventType) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load banner ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load banner ad failed] network is unavailable.");
        } else if (this.canShowAd(AdType.BANNER, eventType)) {
            activity.runOnUiThread(new ShowBannerTask(this, activity, bannerAlign, eventType));
        }

    }

    public void loadNativeAdWithSize(Activity activity, String eventType, boolean isAutoShow, int x, int y, int width, int height) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native ad failed] network is unavailable.");
        } else if (this.canShowAd(AdType.NATIVE, eventType)) {
            activity.runOnUiThread(new ShowNativeAdWithSizeTask(this, activity, eventType, isAutoShow, x, y, width, height));
        }

    }

    public void loadNativeIconAdWithSize(Activity activity, String eventType, boolean isAutoShow, int x, int y, int width, int height, INativeIconAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native icon ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native icon ad failed] network is unavailable.");
            // Offline and unavailable results go through PluginTools.post rather than the
            // activity, while showing uses the activity's UI thread.
            PluginTools.post(new NativeIconSizeNetworkErrorTask(this, listener));
        } else if (this.canShowAd(AdType.NATIVE_ICON, eventType)) {
            activity.runOnUiThread(new ShowNativeIconAdWithSizeTask(this, activity, eventType, isAutoShow, x, y, width, height, listener));
        } else {
            PluginTools.post(new NativeIconSizeUnavailableTask(this, listener));
        }
    }

    public void loadNativeIconAd(Activity activity, String eventType, boolean isAutoShow, INativeIconAdListener listener) {
        if (!PluginTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "[load native icon ad failed] network is unavailable.");
            CPDebugLogUtils.e("[load native icon ad failed] network is unavailable.");
            PluginTools.post(new NativeIconNetworkErrorTask(this , listener));
        } else if (this.canShowAd(AdType.NATIVE_ICON, eventType)) {
            activity.runOnUiThread(new ShowNativeIconAdTask(this, activity, eventType, isAutoShow, listener));
        } else {
            PluginTools.post(new NativeIconUnavailableTask(this, listener));
        }
    }

    public void loadExitAd(Activity activity, String eventType, IExitAdListener listener) {
        // Posts with no network or config check, unlike hasExitAd.
        activity.runOnUiThread(new ShowExitAdTask(this, activity, eventType, listener));
    }

    public void init(Context context) {
        // The context must be stored first, because registerNetworkReceiver does nothing while it
        // is null. The first retry runs 3000 ms after this call; the timer first fires ten minutes
        // later.
        this.context = context;
        this.retryLoad();
        startReloadTimer();
        registerNetworkReceiver();
    }

    public void hideNativeAd() {
        LogUtils.d(TAG, "[hideNativeAd] ");
        CPDebugLogUtils.d("[hideNativeAd] ");
        PluginTools.post(new HideNativeAdTask(this));
    }

    public void hideNativeIconAd() {
        LogUtils.d(TAG, "[hideNativeIconAd] ");
        CPDebugLogUtils.d("[hideNativeIconAd] ");
        PluginTools.post(new HideNativeIconAdTask(this));
    }

    public void onNativeAdShow(View adView) {
        LogUtils.d(TAG, "[onNativeAdShow] ");
        CPDebugLogUtils.d("[onNativeAdShow] ");
        PluginTools.post(new NativeAdShowTask(this ,adView));
    }

    public void onNativeAdClick(View adView) {
        LogUtils.d(TAG, "[onNativeAdClick] ");
        CPDebugLogUtils.d("[onNativeAdClick] ");
        PluginTools.post(new NativeAdClickTask(this, adView));
    }

    public void destroy() {
        try {
            // Nulling adPlugin makes any task still queued skip its work.
            if (this.adPlugin != null) {
                this.adPlugin.destroy();
            }

            this.adPlugin = null;
            this.cancelTimers();
            this.unregisterNetworkReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void retryLoad()
    {
        // The delay is in milliseconds, so the retry runs 3 s after init or after a reconnect.
        PluginTools.post(new RetryLoadTask(this), 3000L);
    }

    //每10分钟定时执行
    private void startReloadTimer()
    {
        // Clearing first means both null checks below always pass, so a fresh Timer and task are
        // made each time; a cancelled TimerTask cannot be scheduled again.
        this.cancelTimers();
        if (this.reloadTimer == null)
        {
            this.reloadTimer = new Timer();
        }
        if (this.reloadTimerTask == null)
        {
            this.reloadTimerTask = new ReloadTimerTask(this);
        }
        // 600000 ms is both the first delay and the period, so nothing runs at once: the task runs
        // at 10, 20, 30 minutes and so on, on the Timer's own background thread.
        this.reloadTimer.schedule(this.reloadTimerTask, 600000L, 600000L);
    }

    private void cancelTimers()
    {
        if (this.reloadTimer != null)
        {
            // Timer.cancel discards scheduled tasks; the field is nulled so the next
            // startReloadTimer builds a new one.
            this.reloadTimer.cancel();
            this.reloadTimer = null;
        }
        if (this.reloadTimerTask != null)
        {
            this.reloadTimerTask.cancel();
            this.reloadTimerTask = null;
        }
    }


    //广播接口监听当前网络是否连接
    class NetworkChangeReceiver extends BroadcastReceiver
    {
        NetworkChangeReceiver()
        {
        }

        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                boolean networkState = PluginTools.isNetworkAvailable();
                //网络从断开恢复为连接时，仅重试加载一次
                if (!(AdManager.this.networkAvailable || !networkState || AdManager.this.reconnectPending))
                {
                    AdManager.this.retryLoad();
                    AdManager.this.reconnectPending = true;
                }
                // Stored on every connectivity broadcast, so the state is current for the next
                // change.
                AdManager.this.networkAvailable = networkState;
            }
        }
    }

    private void registerNetworkReceiver()
    {
        if (this.context != null)
        {
            // Reached only when init received a non-null context; unregisterNetworkReceiver checks
            // the same context and receiver fields.
            this.networkReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(this.networkReceiver, intentFilter);
        }
    }

    private void unregisterNetworkReceiver()
    {
        if (this.context != null && this.networkReceiver != null)
        {
            this.context.unregisterReceiver(this.networkReceiver);
        }
    }
}
