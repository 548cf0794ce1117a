/*
 * Converts the reply to the user-auth POST into the caller's DataCallback. A JSON body whose
 * "success" is true yields its "data" object, and any other body becomes a failure with a status
 * code. Transport failures pass straight through.
 */
package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.DataCallback;

final class UserAuthCallback implements RequestCallback {

    /**
     * May be null; every branch checks it before calling.
     */
    final DataCallback callback;

    UserAuthCallback(DataCallback callback) {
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
     * A null reply or a reply whose "success" is false or absent reports 112; the false or absent
     * case passes the server's "message", which may be null. A parse exception reports 105 with
     * its message.
     */
    public void handleResponse(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean resultSuccessful = jsonObject.getBoolean("success");
                // The null check makes a missing "success" field count as failure instead of
                // unboxing null.
                if (resultSuccessful != null && resultSuccessful) {
                    // Passed on as-is, so onSuccess can receive null when the reply has no "data"
                    // object.
                    JSONObject userInfo = jsonObject.getJSONObject("data");
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } else {
                    if (callback != null) {
                        String errorMsg = jsonObject.getString("message");
                        callback.onFailed(112, errorMsg);
                    }
                }
            } catch (Exception e) {
                // The listener is notified before the exception is logged.
                if (callback != null) {
                    callback.onFailed(105, e.getMessage());
                }
                LogUtils.e(RemoteApi.TAG, "JSONException", e);
            }
        } else {
            if (callback != null) {
                callback.onFailed(112, "response is null.");
            }
        }
    }
}
