package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * 解析 {success, message, data}：成功交给 succeed，失败（112 拒绝、105 数据异常或网络错误）交给 fail
 */
abstract class ResultCallback implements RequestCallback {

    final String action;

    ResultCallback(String action) {
        this.action = action;
    }

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        // A network failure keeps its own code (an HTTP status or -1) when it is passed on to
        // fail.
        LogUtils.w(RemoteApi.TAG, action + " failed." + "code=" + status + ",msg=" + errorMsg);
        fail(status, errorMsg);
    }

    public void handleResponse(String response) {
        // A null body counts as a rejection (112), not as a parse error.
        if (response == null) {
            fail(112, "response is null.");
            return;
        }

        JSONObject jsonObject;
        Boolean resultSuccessful;
        String message;
        try {
            jsonObject = JSON.parseObject(response);
            resultSuccessful = jsonObject.getBoolean("success");
            message = jsonObject.getString("message");
        } catch (Exception e) {
            LogUtils.e(RemoteApi.TAG, "JSONException", e);
            fail(105, "数据异常:" + e.getMessage());
            return;
        }
        LogUtils.d(RemoteApi.TAG, action + " result:" + resultSuccessful + "  " + message);
        // A missing or false success flag is a failure with 112 and the server message, which may
        // be null.
        if (resultSuccessful != null && resultSuccessful) {
            succeed(jsonObject);
        } else {
            fail(112, message);
        }
    }

    /**
     * Called only when success is true.
     */
    abstract void succeed(JSONObject jsonObject);

    abstract void fail(int code, String message);
}
