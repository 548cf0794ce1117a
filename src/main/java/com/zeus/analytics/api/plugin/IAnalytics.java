package com.zeus.analytics.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.entity.AnalyticsParams;

import java.util.List;
import java.util.Map;

/**
 * <p>渠道数据分析插件接口</p>
 */
public interface IAnalytics {

    void destroy();

    void event(List<Map<String, String>> events);

    void event(Map<String, String> event);

    AnalyticsChannel getAnalyticsChannel();

    void init(Context context, AnalyticsParams params);
}
