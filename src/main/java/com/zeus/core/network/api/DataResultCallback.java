package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.DataCallback;

/**
 * 解析 {success, message, data}，成功时把 field 的值交给 DataCallback
 */
class DataResultCallback implements RequestCallback {

    final DataCallback callback;
    final String action;
    final String field;

    DataResultCallback(DataCallback callback, String action, String field) {
        this.callback = callback;
        this.action = action;
        this.field = field;
    }

    @Override
    public void onSuccess(Object obj) {
        String response = (String) obj;
        handleResponse(response);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        LogUtils.w(RemoteApi.TAG, action + " failed." + "code=" + status + ",msg=" + errorMsg);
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
            String message = jsonObject.getString("message");
            LogUtils.d(RemoteApi.TAG, action + " result:" + resultSuccessful + "  " + message);
            if (this.callback != null) {
                if (resultSuccessful != null && resultSuccessful) {
                    this.callback.onSuccess(jsonObject.getString(field));
                } else {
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
