/*
 * Turns the server reply to a redemption-code request into a single DataCallback outcome.
 * onSuccess passes the reply string to handleResponse, which parses the JSON and maps its
 * "success" flag and "message" text to the caller. Transport failures are forwarded unchanged, and
 * with a null listener the result is only logged.
 */
package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.DataCallback;

final class RedeemCodeCallback implements RequestCallback {

    /**
     * Caller's listener; every path checks it for null before calling it.
     */
    final DataCallback callback;

    RedeemCodeCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        if (this.callback != null) {
            this.callback.onFailed(status, errorMsg);
        }
    }

    /**
     * A null reply reports 112 and an unparseable one 105 with the exception text appended. When
     * "success" is true the "message" text goes to onSuccess; when it is false the same text goes
     * to onFailed with 1102.
     */
    public void handleResponse(String response) {
        if (response == null) {
            if (this.callback != null) {
                this.callback.onFailed(112, "response is null.");
            }
            return;
        }

        try {
            // Any exception thrown while parsing or reading the fields lands in the catch below,
            // so the caller still gets a single failure callback.
            JSONObject jsonObject = JSON.parseObject(response);
            Boolean resultSuccessful = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            LogUtils.i(RemoteApi.TAG, "Use redemptionCode," + resultSuccessful + "  " + message);
            if (this.callback != null) {
                if (resultSuccessful) {
                    this.callback.onSuccess(message);
                } else {
                    this.callback.onFailed(1102, message);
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
