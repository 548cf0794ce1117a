package com.zeus.sdk.ad.ads;

import android.app.Activity;

/**
 * 激励视频不满足展示比例时以插屏代替：与 RewardInterstitialTask 相同
 */
class RewardFallbackInterstitialTask extends RewardInterstitialTask {
    RewardFallbackInterstitialTask(AdManager manager, Activity activity, String eventType) {
        super(manager, activity, eventType);
    }
}
