package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.core.utils.LogUtils;

import java.util.Locale;
import java.util.Map;

class PayEventTask implements Runnable {

    private final PayEvent payEvent;

    final AnalyticsManager manager;

    PayEventTask(AnalyticsManager analyticsManager, PayEvent payEvent) {
        this.manager = analyticsManager;
        this.payEvent = payEvent;
    }

    @Override
    public void run() {
        if (payEvent.getPayEvent() == null) {
            LogUtils.w(AnalyticsManager.TAG, "[pay event type is null] " + payEvent);
            return;
        }
        // ORDER_ZEUS -> order_zeus, PAY_FAILED -> pay_failed ...
        String eventName = payEvent.getPayEvent().name().toLowerCase(Locale.ENGLISH);
        Map<String, String> params = manager.buildPayParams(eventName, payEvent);
        ChannelAnalytics.getInstance().event(params);
        LogUtils.d(AnalyticsManager.TAG, "[Pay Event] " + eventName);
    }
}
