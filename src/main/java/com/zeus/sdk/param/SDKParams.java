package com.zeus.sdk.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置（ares_developer_config.properties）的只读视图
 */
public class SDKParams {

    private final Map<String, String> params = new HashMap<>();

    public SDKParams(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }

    public int getInt(String key) {
        String value = params.get(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value.trim());
    }
}
