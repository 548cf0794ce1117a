package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.entity.AdEvent;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class AdEventTask implements Runnable {

    private final AdEvent adEvent;

    final AnalyticsManager manager;

    AdEventTask(AnalyticsManager analyticsManager, AdEvent adEvent) {
        this.manager = analyticsManager;
        this.adEvent = adEvent;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.buildAdParams(adEvent);
        ChannelAnalytics.getInstance().event(params);
        LogUtils.d(AnalyticsManager.TAG, "[Ad Event] " + params.get("event_name"));
    }
}
