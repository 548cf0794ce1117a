package com.zeus.pay.plugin;

import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.event.AnalyticsManager;

/**
 * 支付事件上报到数据分析
 */
public class ChannelPayAnalytics {

    public static void analytics(PayEvent event) {
        AnalyticsManager.getInstance().reportPay(event);
    }
}
