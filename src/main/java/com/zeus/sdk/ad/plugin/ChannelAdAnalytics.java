package com.zeus.sdk.ad.plugin;

import com.zeus.analytics.entity.AdEvent;
import com.zeus.analytics.event.AnalyticsManager;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道广告统计：按场景统计请求/展示/点击/播放完成，按广告位统计请求/返回
 */
public class ChannelAdAnalytics {
    private static final String TAG = ChannelAdAnalytics.class.getName();

    /**
     * 按场景统计
     */
    public static void analytics(AdChannel channel, AdCallbackType callbackType, AdType adType, String eventType, boolean isReward, String posId) {
        String action;
        AdEvent.AdEventType adEventType = null;
        switch (callbackType) {
            case REQUEST_AD:
                action = "request";
                break;
            case SHOW_AD:
                action = "show";
                adEventType = AdEvent.AdEventType.SHOW;
                break;
            case CLICK_AD:
                action = "click";
                adEventType = AdEvent.AdEventType.CLICK;
                break;
            case PLAY_FINISH:
                action = "finish";
                adEventType = AdEvent.AdEventType.SUCCESS;
                break;
            default:
                return;
        }
        String adName = (isReward ? "Reward_" : "") + adType;
        report("Channel_Ad_Analytics", action, channel.getValue() + "_" + adName + "_" + eventType);
        if (adEventType != null) {
            reportAdEvent(adEventType, channel, adName, posId, eventType);
        }
    }

    /**
     * 按广告位统计
     */
    public static void channelAnalytics(AdChannel channel, AdCallbackType callbackType, AdType adType, String posId) {
        String action;
        AdEvent.AdEventType adEventType;
        switch (callbackType) {
            case REQUEST_AD:
                action = "request";
                adEventType = AdEvent.AdEventType.CHANNEL_REQUEST;
                break;
            case READY_AD:
                action = "ready";
                adEventType = AdEvent.AdEventType.CHANNEL_RETURN;
                break;
            default:
                return;
        }
        report("Channel_Ad_Pos_Analytics", action, channel.getValue() + "_" + adType + "_" + posId);
        reportAdEvent(adEventType, channel, adType.toString(), posId, null);
    }

    private static void report(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>(1);
        map.put(key, value);
        LogUtils.d(TAG, "[ad analytics] id=" + eventId + "," + key + "," + value);
        AresAnalyticsAgent.onEventValue(eventId, map, 1);
    }

    private static void reportAdEvent(AdEvent.AdEventType type, AdChannel channel, String adType, String posId, String scene) {
        AdEvent event = new AdEvent();
        event.setAdEvent(type);
        event.setAdPlatform(channel.getValue());
        event.setAdType(adType);
        event.setPosId(posId);
        event.setScene(scene);
        AnalyticsManager.getInstance().reportAd(event);
    }
}
