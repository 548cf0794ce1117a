package com.zeus.core.network.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class ZeusEntryCallback extends ResultCallback {

    final RequestCallback callback;

    ZeusEntryCallback(RequestCallback callback) {
        super("Load zeus entry");
        this.callback = callback;
    }

    @Override
    void succeed(JSONObject jsonObject) {
        JSONArray entries = jsonObject.getJSONArray("data");
        if (entries != null) {
            UrlConfig.saveEntries(entries.toJSONString());
        }
        LogUtils.d(RemoteApi.TAG, "Load zeus entry success:" + (entries != null ? entries.size() : 0));
        if (this.callback != null) {
            this.callback.onSuccess(jsonObject.toJSONString());
        }
    }

    @Override
    void fail(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }
    }
}
