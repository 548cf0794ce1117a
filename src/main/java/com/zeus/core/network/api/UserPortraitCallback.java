package com.zeus.core.network.api;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;

final class UserPortraitCallback extends ResultCallback {

    final Callback callback;

    UserPortraitCallback(Callback callback) {
        super("Load user portrait");
        this.callback = callback;
    }

    @Override
    void succeed(JSONObject jsonObject) {
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            fail(112, jsonObject.getString("message"));
        } else if (this.callback != null) {
            this.callback.onSuccess(data);
        }
    }

    @Override
    void fail(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }
    }
}
