package com.zeus.sdk.ad.ads;

import android.app.Activity;

/**
 * 激励视频：与 ShowVideoTask 相同
 */
class RewardVideoTask extends ShowVideoTask {
    RewardVideoTask(AdManager manager, Activity activity, String eventType) {
        super(manager, activity, eventType);
    }
}
