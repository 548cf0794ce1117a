package com.zeus.core.network.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.config.entry.EntryInfo;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.config.AppConfig;

import java.util.Map;

/**
 * 接口地址与请求发送
 */
public final class UrlConfig {

    static final String TAG = "com.zeus.core.network.api.UrlConfig";
    private static final String CACHE_KEY_ZEUS_ENTRY = "core_zeus_entry";

    private UrlConfig() {
    }

    /**
     * 接口地址：先查服务端下发的入口表，再查 assets 的 zeus_entry；以 "/" 开头的补全为完整地址
     */
    public static String getUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The server entry table takes priority over the asset entry for the same key.
        String url = findEntry(key);
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.getEntryValue(key);
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = getFullUrl(url);
        }
        return url;
    }

    /**
     * path must start with "/", because no separator is added.
     */
    public static String getFullUrl(String path) {
        return "https://" + AppConfig.getHost() + path;
    }

    /**
     * 保存服务端下发的入口表（data 数组）
     */
    static void saveEntries(String entries) {
        // Raw JSON text is stored as is and parsed again on every lookup.
        ZeusCache.getInstance().saveString(CACHE_KEY_ZEUS_ENTRY, entries);
    }

    private static String findEntry(String key) {
        String entries = ZeusCache.getInstance().getString(CACHE_KEY_ZEUS_ENTRY);
        // Malformed JSON is logged and counts as no match, so the asset entry is used.
        if (!TextUtils.isEmpty(entries)) {
            try {
                JSONArray array = JSON.parseArray(entries);
                for (int i = 0; array != null && i < array.size(); i++) {
                    EntryInfo info = EntryInfo.parse(array.getJSONObject(i));
                    // The first item with the key wins; items that parse to null are skipped.
                    if (info != null && key.equals(info.getKey())) {
                        return info.getUrl();
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "[bad zeus entry] " + entries, e);
            }
        }
        return null;
    }

    public static void getRequest(String url, RequestCallback callback) {
        getRequest(url, null, callback);
    }

    public static void getRequest(String url, Map<String, String> headers, RequestCallback callback) {
        send(Request.Method.GET, url, headers, null, callback);
    }

    public static void postRequest(String url, String jsonBody, RequestCallback callback) {
        send(Request.Method.POST, url, null, jsonBody, callback);
    }

    private static void send(int method, String url, Map<String, String> headers, String body,
                             RequestCallback callback) {
        LogUtils.d(TAG, "[send request] " + (method == Request.Method.POST ? "POST " : "GET ") + url);
        ResponseListener listener = new ResponseListener(url, callback);
        ZeusRequest request = new ZeusRequest(method, url, headers, body, listener);
        // Volley's response cache is off, so every call goes to the network.
        request.setShouldCache(false);
        RequestManager.getInstance().addRequest(request);
    }
}
