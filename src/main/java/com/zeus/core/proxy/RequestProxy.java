package com.zeus.core.proxy;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.network.api.UrlConfig;

import java.util.Map;

/**
 * 请求代理，由 UrlConfig 实现
 */
public class RequestProxy {

    public static String getUrlByKey(String key) {
        return UrlConfig.getUrl(key);
    }

    public static void sendGetRequest(String url, Map<String, String> headers, RequestCallback callback) {
        UrlConfig.getRequest(url, headers, callback);
    }
}
