package com.zeus.analytics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>数据分析参数（ares_analytics_config.properties）</p>
 */
public class AnalyticsParams {

    private final Map<String, String> params;

    public AnalyticsParams(Map<String, String> params) {
        this.params = params != null ? new HashMap<>(params) : new HashMap<String, String>();
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    @Override
    public String toString() {
        return "AnalyticsParams{" + params + '}';
    }
}
