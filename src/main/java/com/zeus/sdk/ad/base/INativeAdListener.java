package com.zeus.sdk.ad.base;

import com.zeus.sdk.ad.module.NativeAdData;

/**
 * 自渲染原生广告：广告素材加载完成或失败
 */
public interface INativeAdListener {
    void onAdLoaded(NativeAdData data);

    /**
     * A failure carries only a text reason, with no NativeAdData.
     */
    void onAdFailed(String msg);
}
