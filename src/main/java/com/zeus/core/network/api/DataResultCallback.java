package com.zeus.core.network.api;

import com.alibaba.fastjson.JSONObject;
import com.zeus.sdk.DataCallback;

/**
 * 成功时把 field 的值交给 DataCallback
 */
class DataResultCallback extends ResultCallback {

    final DataCallback callback;
    final String field;

    DataResultCallback(DataCallback callback, String action, String field) {
        super(action);
        this.callback = callback;
        this.field = field;
    }

    @Override
    void succeed(JSONObject jsonObject) {
        if (this.callback != null) {
            this.callback.onSuccess(jsonObject.getString(field));
        }
    }

    @Override
    void fail(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }
    }
}
