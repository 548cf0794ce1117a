package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class ExitTask implements Runnable {

    final AnalyticsManager manager;

    ExitTask(AnalyticsManager analyticsManager) {
        this.manager = analyticsManager;
    }

    @Override
    public void run() {
        Map<String, String> params = manager.buildPlayParams("exit", null, false, 0);
        ChannelAnalytics.getInstance().event(params);
        LogUtils.d(AnalyticsManager.TAG, "[Play Event] exit");
        manager.started = false;
    }
}
