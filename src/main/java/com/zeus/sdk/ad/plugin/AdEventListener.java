package com.zeus.sdk.ad.plugin;

import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

public interface AdEventListener {
    void reportAdEvent(AdChannel adChannel, AdType adType, AdCallbackType adCallbackType, String adEvent, boolean isReward);
}
