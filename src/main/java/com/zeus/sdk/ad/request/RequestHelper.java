package com.zeus.sdk.ad.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.module.AdConfig;

import java.util.HashMap;

/**
 * 广告后台的异步 GET 请求：返回 {"success","message","data"}，解析为对应的 bean
 */
public class RequestHelper {
    private static final String TAG = RequestHelper.class.getName();

    public static void get(String url, RequestCallback callback) {
        get(url, AdConfig.class, callback);
    }

    static void get(final String url, final Class<?> beanClass, final RequestCallback callback) {
        LogUtils.d(TAG, "[get] " + url);
        RequestProxy.sendGetRequest(url, new HashMap<String, String>(0), new com.zeus.core.callback.RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                Object result = null;
                String message = null;
                try {
                    JSONObject json = JSON.parseObject((String) response);
                    if (json != null && json.getBooleanValue("success")) {
                        result = json.toJavaObject(beanClass);
                    } else {
                        message = json == null ? "empty response" : json.getString("message");
                    }
                } catch (Exception e) {
                    message = "parse response failed," + e.getMessage();
                }
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(-1, message);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }
}
