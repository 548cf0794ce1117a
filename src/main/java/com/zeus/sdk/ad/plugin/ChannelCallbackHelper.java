package com.zeus.sdk.ad.plugin;

import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道广告回调：记录每种广告最近的回调类型，转发给游戏的回调和统计
 */
public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    private static ChannelCallbackHelper instance;

    private final Map<AdType, AdCallbackType> currentCallbackTypes = new HashMap<>();
    private IAdCallbackListener adCallbackListener;
    private AdEventListener adEventListener;

    public static synchronized ChannelCallbackHelper getInstance() {
        if (instance == null) {
            instance = new ChannelCallbackHelper();
        }
        return instance;
    }

    public void setAdCallbackListener(IAdCallbackListener listener) {
        this.adCallbackListener = listener;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public AdCallbackType getCurrentCallbackType(AdType adType) {
        return currentCallbackTypes.get(adType);
    }

    public void onAdCallback(AdChannel channel, AdCallbackType type, int code, String msg, AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, "[onAdCallback] channel=" + channel + ",adType=" + adType + ",type=" + type + ",code=" + code + ",msg=" + msg + ",eventType=" + eventType + ",isReward=" + isReward);
        currentCallbackTypes.put(adType, type);
        if (adEventListener != null) {
            adEventListener.reportAdEvent(channel, adType, type, eventType, isReward);
        }
        if (adCallbackListener != null) {
            adCallbackListener.onAdCallback(adType, type, eventType);
        }
    }
}
