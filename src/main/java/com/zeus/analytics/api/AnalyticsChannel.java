package com.zeus.analytics.api;

/**
 * <p>渠道数据分析插件</p>
 */
public enum AnalyticsChannel {
    NONE, // 无
    CHANNEL_EVENT // 渠道事件统计插件
}
