package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class UserEventTask implements Runnable {

    private final String eventName;

    final AnalyticsManager manager;

    UserEventTask(AnalyticsManager analyticsManager, String eventName) {
        this.manager = analyticsManager;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.buildUserParams(eventName);
        ChannelAnalytics.getInstance().event(params);
        LogUtils.d(AnalyticsManager.TAG, "[User Event] " + eventName);
    }
}
