package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class ZeusEntryCallback implements RequestCallback {

    final RequestCallback callback;

    ZeusEntryCallback(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        String response = (String) obj;
        handleResponse(response);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        LogUtils.w(RemoteApi.TAG, "Load zeus entry failed." + "code=" + status + ",msg=" + errorMsg);
        if (this.callback != null) {
            this.callback.onFailed(status, errorMsg);
        }
    }

    public void handleResponse(String response) {
        if (response == null) {
            if (this.callback != null) {
                this.callback.onFailed(112, "response is null.");
            }
            return;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(response);
            Boolean resultSuccessful = jsonObject.getBoolean("success");
            if (resultSuccessful != null && resultSuccessful) {
                JSONArray entries = jsonObject.getJSONArray("data");
                if (entries != null) {
                    UrlConfig.saveEntries(entries.toJSONString());
                }
                LogUtils.d(RemoteApi.TAG, "Load zeus entry success:" + (entries != null ? entries.size() : 0));
                if (this.callback != null) {
                    this.callback.onSuccess(response);
                }
            } else {
                String message = jsonObject.getString("message");
                LogUtils.w(RemoteApi.TAG, "Load zeus entry failed:" + message);
                if (this.callback != null) {
                    this.callback.onFailed(112, message);
                }
            }
        } catch (Exception e) {
            LogUtils.e(RemoteApi.TAG, "JSONException", e);
            if (this.callback != null) {
                this.callback.onFailed(105, "数据异常:" + e.getMessage());
            }
        }
    }
}
