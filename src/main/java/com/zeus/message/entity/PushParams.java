package com.zeus.message.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送渠道参数
 */
public class PushParams {

    private final Map<String, String> params;

    public PushParams(Map<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }
}
