package com.zeus.sdk.ad.request;

import com.zeus.sdk.ad.module.AdParam;

public class AdHttpClient {
    public static void get(String url, AdConfigCallback callback) {
        RequestHelper.get(url, AdParam.class, callback);
    }
}
