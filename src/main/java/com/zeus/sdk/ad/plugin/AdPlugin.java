package com.zeus.sdk.ad.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.MiAdProxyApplication;
import com.zeus.sdk.ad.MiBannerAd;
import com.zeus.sdk.ad.MiInterstitialAd;
import com.zeus.sdk.ad.MiNativeAd;
import com.zeus.sdk.ad.MiRewardAd;
import com.zeus.sdk.ad.MiSplashAd;
import com.zeus.sdk.ad.MiVideoAd;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.INativeAdListener;
import com.zeus.sdk.ad.base.INativeIconAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdParamProvider;
import com.zeus.sdk.ad.config.AdSelector;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Map;

/**
 * 广告插件：把各类广告请求交给小米渠道的广告（Mi*Ad），广告位 id 来自 AdParamProvider
 */
public class AdPlugin {
    private static final String TAG = AdPlugin.class.getName();

    private final AdParamProvider paramProvider;
    private MiBannerAd bannerAd;
    private FrameLayout bannerContainer;
    private MiInterstitialAd interstitialAd;
    private MiVideoAd videoAd;
    private MiRewardAd interstitialVideoAd;
    private FrameLayout interstitialVideoContainer;
    private MiNativeAd nativeAd;
    private FrameLayout nativeContainer;
    private MiNativeAd nativeIconAd;
    private FrameLayout nativeIconContainer;
    private MiNativeAd exitNativeAd;
    private MiSplashAd splashAd;
    private int nativeWidth;
    private int nativeHeight;

    /**
     * Constructing a plugin sets the static AdSelector platform to the Xiaomi channel.
     */
    public AdPlugin(AdSelector selector, AdParamProvider paramProvider) {
        this.paramProvider = paramProvider;
        AdSelector.setAdPlatform(AdChannel.XIAOMI_AD);
    }

    public boolean isReady() {
        // Ready only when both the proxy application's init flag and MimoSdk report ready.
        return MiAdProxyApplication.sInit && MimoSdk.isSdkReady();
    }

    public void setAdEventListener(AdEventListener listener) {
        ChannelCallbackHelper.getInstance().setAdEventListener(listener);
    }

    /**
     * 请求小米广告参数
     */
    public void loadAdParams() {
        // This only sends the request. getPosId reads whatever AdParamProvider holds at the moment
        // it is called.
        paramProvider.requestAdParams(AdChannel.XIAOMI_AD);
    }

    /**
     * Fetched params are preferred, with the built-in defaults as fallback. Returns null when
     * neither exists or the key is missing. Each ad object reads its id once at creation, so ids
     * that arrive later apply only after destroy().
     */
    private static String getPosId(String key) {
        Map<String, String> params = AdParamProvider.getAdParams(AdChannel.XIAOMI_AD);
        if (params == null) {
            params = PluginTools.getDefaultAdParams(AdChannel.XIAOMI_AD);
        }
        String posId = params == null ? null : params.get(key);
        LogUtils.d(TAG, "[xiaomi " + key + "] " + posId);
        return posId;
    }

    /**
     * Adds a new layer on top of the activity's content view. It stays attached until
     * removeContainer is called.
     */
    private static FrameLayout addContainer(Activity activity, FrameLayout.LayoutParams params) {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, params);
        return container;
    }

    private static void removeContainer(View container) {
        // A null or detached container is ignored.
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }

    public void showSplashAd(Activity activity, Class<Activity> mainActivityClass, ViewGroup container, int splashImage, String eventType, ISplashAdListener listener) {
        LogUtils.d(TAG, "[showSplashAd] eventType=" + eventType);
        // A resource id of 0 means no background image.
        if (container != null && splashImage != 0) {
            container.setBackgroundResource(splashImage);
        }
        // Only one splash exists at a time. The previous one is destroyed before a new one starts.
        if (splashAd != null) {
            splashAd.destroyAd();
        }
        splashAd = new MiSplashAd(activity, container, getPosId("splashPosId"), eventType, listener);
    }

    public void showBannerAd(Activity activity, int gravity, String eventType) {
        LogUtils.d(TAG, "[showBannerAd] eventType=" + eventType);
        // The container and gravity are fixed at the first show. Later gravity values are ignored
        // until closeBannerAd clears both.
        if (bannerAd == null) {
            bannerContainer = addContainer(activity, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            bannerAd = new MiBannerAd(activity, bannerContainer);
        }
        bannerAd.setParams(eventType, false);
        bannerAd.loadAd(getPosId("bannerPosId"));
    }

    /**
     * Both the ad and its container are dropped, so the next show builds a fresh container with
     * the new gravity.
     */
    private void closeBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
            bannerAd = null;
        }
        removeContainer(bannerContainer);
        bannerContainer = null;
    }

    /**
     * 关闭广告，type 为 null 时关闭横幅和原生广告
     */
    public void closeAd(AdType type) {
        LogUtils.d(TAG, "[closeAd] " + type);
        // A null type acts as "all": banner, native and native icon.
        if (type == null || type == AdType.BANNER) {
            closeBannerAd();
        }
        // Native ads are only hidden, which keeps the ad object and container for reuse.
        if (type == null || type == AdType.NATIVE) {
            hideNativeAd();
        }
        if (type == null || type == AdType.NATIVE_ICON) {
            hideNativeIconAd();
        }
    }

    /**
     * Created lazily with the position id current at first use.
     */
    private MiInterstitialAd getInterstitialAd(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new MiInterstitialAd(activity, getPosId("interstitialPosId"));
        }
        return interstitialAd;
    }

    public boolean hasInterstitialAd(Activity activity, String eventType) {
        // This check also creates the ad if needed, which fixes its position id.
        return getInterstitialAd(activity).hasInterstitialAd();
    }

    public void showInterstitialAd(Activity activity, String eventType, boolean isReward) {
        LogUtils.d(TAG, "[showInterstitialAd] eventType=" + eventType + ",isReward=" + isReward);
        MiInterstitialAd ad = getInterstitialAd(activity);
        ad.setParams(eventType, isReward);
        ad.loadAd();
    }

    public void loadInterstitialAd(Activity activity, String eventType) {
        LogUtils.d(TAG, "[loadInterstitialAd] eventType=" + eventType);
        getInterstitialAd(activity).loadAd(true);
    }

    private MiRewardAd getInterstitialVideoAd(Activity activity) {
        if (interstitialVideoAd == null) {
            // The first use adds a full-screen container that stays attached until destroy().
            interstitialVideoContainer = addContainer(activity, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            interstitialVideoAd = new MiRewardAd(activity, getPosId("interstitialVideoPosId"));
        }
        return interstitialVideoAd;
    }

    public void showInterstitialVideoAd(Activity activity, String eventType) {
        LogUtils.d(TAG, "[showInterstitialVideoAd] eventType=" + eventType);
        MiRewardAd ad = getInterstitialVideoAd(activity);
        ad.setParams(eventType, false);
        ad.show(interstitialVideoContainer);
    }

    public void loadInterstitialVideoAd(Activity activity, String eventType) {
        LogUtils.d(TAG, "[loadInterstitialVideoAd] eventType=" + eventType);
        getInterstitialVideoAd(activity).loadAd(true);
    }

    private MiVideoAd getVideoAd(Activity activity) {
        if (videoAd == null) {
            videoAd = new MiVideoAd(activity, getPosId("videoPosId"));
        }
        return videoAd;
    }

    public boolean hasVideoAd(Activity activity, String eventType) {
        return getVideoAd(activity).hasVideoAd(activity, eventType);
    }

    public void showVideoAd(Activity activity, String eventType, boolean isReward) {
        LogUtils.d(TAG, "[showVideoAd] eventType=" + eventType + ",isReward=" + isReward);
        MiVideoAd ad = getVideoAd(activity);
        ad.setParams(eventType, isReward);
        ad.loadAd();
    }

    public void loadVideoAd(Activity activity, String eventType) {
        LogUtils.d(TAG, "[loadVideoAd] eventType=" + eventType);
        getVideoAd(activity).loadAd(true);
    }

    private MiNativeAd getNativeAd(Activity activity) {
        if (nativeAd == null) {
            nativeAd = new MiNativeAd(activity, getPosId("nativePosId"));
        }
        return nativeAd;
    }

    public boolean hasNativeAd(Activity activity, String eventType) {
        return getNativeAd(activity).hasNativeAd();
    }

    /**
     * Only the native icon overload without coordinates uses these values. A value of zero or less
     * falls back to WRAP_CONTENT.
     */
    public void setNativeAdSize(int width, int height) {
        this.nativeWidth = width;
        this.nativeHeight = height;
    }

    /**
     * 原生广告：有容器时渲染到容器，没有容器时把素材交给 listener 自渲染
     */
    public void showNativeAd(Activity activity, ViewGroup container, String eventType, INativeAdListener listener) {
        LogUtils.d(TAG, "[showNativeAd] eventType=" + eventType);
        MiNativeAd ad = getNativeAd(activity);
        ad.setParams(eventType, false);
        ad.setNativeAdListener(listener);
        ad.show(container);
    }

    public void showNativeAd(Activity activity, String eventType, boolean isAutoShow, int x, int y, int width, int height) {
        LogUtils.d(TAG, "[showNativeAd] eventType=" + eventType + ",x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
        // width and height may be pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants. x
        // and y become left and top margins.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        // One container is reused: the first call adds it, and later calls move and resize it.
        if (nativeContainer == null) {
            nativeContainer = addContainer(activity, params);
        } else {
            nativeContainer.setLayoutParams(params);
        }
        MiNativeAd ad = getNativeAd(activity);
        ad.setParams(eventType, false);
        // Otherwise the ad is only loaded, not shown.
        if (isAutoShow) {
            ad.show(nativeContainer);
        } else {
            ad.loadAd(true);
        }
    }

    public void hideNativeAd() {
        if (nativeAd != null) {
            nativeAd.hideNativeAd();
        }
    }

    public void onNativeAdShow(View adView) {
        if (nativeAd != null) {
            nativeAd.onNativeAdShow();
        }
    }

    public void onNativeAdClick(View adView) {
        if (nativeAd != null) {
            nativeAd.onNativeAdClick();
        }
    }

    public void showNativeIconAd(Activity activity, String eventType, boolean isAutoShow, INativeIconAdListener listener) {
        // Example: after setNativeAdSize(300, 0), the icon is placed at (0, 0) with width 300 and
        // height WRAP_CONTENT.
        showNativeIconAd(activity, eventType, isAutoShow, 0, 0,
                nativeWidth > 0 ? nativeWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                nativeHeight > 0 ? nativeHeight : ViewGroup.LayoutParams.WRAP_CONTENT, listener);
    }

    public void showNativeIconAd(Activity activity, String eventType, boolean isAutoShow, int x, int y, int width, int height, INativeIconAdListener listener) {
        LogUtils.d(TAG, "[showNativeIconAd] eventType=" + eventType + ",x=" + x + ",y=" + y + ",width=" + width + ",height=" + height);
        // The position id is checked only when the icon ad is first created. With no id, the
        // listener gets a failure and no container is added.
        if (nativeIconAd == null) {
            // Same key as the regular native ad, but with a separate MiNativeAd and container.
            String posId = getPosId("nativePosId");
            if (posId == null) {
                if (listener != null) {
                    listener.onAdFailed("native icon position id is null.");
                }
                return;
            }
            nativeIconAd = new MiNativeAd(activity, posId);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        if (nativeIconContainer == null) {
            nativeIconContainer = addContainer(activity, params);
        } else {
            nativeIconContainer.setLayoutParams(params);
        }
        nativeIconAd.setParams(eventType, false);
        if (isAutoShow) {
            nativeIconAd.show(nativeIconContainer);
        } else {
            nativeIconAd.loadAd(true);
        }
    }

    public void hideNativeIconAd() {
        if (nativeIconAd != null) {
            nativeIconAd.hideNativeAd();
        }
    }

    /**
     * 退出广告：带原生广告的退出确认框
     */
    public void showExitAd(Activity activity, String eventType, final IExitAdListener listener) {
        LogUtils.d(TAG, "[showExitAd] eventType=" + eventType);
        // Reused across exit dialogs, so its position id is fixed at first creation.
        if (exitNativeAd == null) {
            exitNativeAd = new MiNativeAd(activity, getPosId("nativePosId"));
        }
        exitNativeAd.setParams(eventType, false);
        FrameLayout container = new FrameLayout(activity);
        // Not cancelable, so the dialog closes only through its two buttons. Each button hides the
        // ad before notifying the listener.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(container)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitNativeAd.hideNativeAd();
                        if (listener != null) {
                            listener.onExit();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitNativeAd.hideNativeAd();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
        // The ad is shown after the dialog, into the container the dialog already holds.
        exitNativeAd.show(container);
    }

    /**
     * Every field is nulled, so any later show recreates the ads and containers and reads the
     * position ids again.
     */
    public void destroy() {
        closeBannerAd();
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
        if (videoAd != null) {
            videoAd.destroyAd();
            videoAd = null;
        }
        if (interstitialVideoAd != null) {
            interstitialVideoAd.destroyAd();
            interstitialVideoAd = null;
        }
        // Each container is removed after its ad is destroyed.
        removeContainer(interstitialVideoContainer);
        interstitialVideoContainer = null;
        if (nativeAd != null) {
            nativeAd.destroyAd();
            nativeAd = null;
        }
        removeContainer(nativeContainer);
        nativeContainer = null;
        if (nativeIconAd != null) {
            nativeIconAd.destroyAd();
            nativeIconAd = null;
        }
        removeContainer(nativeIconContainer);
        nativeIconContainer = null;
        if (exitNativeAd != null) {
            exitNativeAd.destroyAd();
            exitNativeAd = null;
        }
        if (splashAd != null) {
            splashAd.destroyAd();
            splashAd = null;
        }
    }
}
