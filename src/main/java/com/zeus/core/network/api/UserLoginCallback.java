package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.login.UserInfo;

final class UserLoginCallback implements RequestCallback {

    final Callback callback;

    UserLoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        String response = (String) obj;
        handleResponse(response);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        LogUtils.w(RemoteApi.TAG, "User login failed." + "code=" + status + ",msg=" + errorMsg);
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
            JSONObject data = jsonObject.getJSONObject("data");
            if (resultSuccessful != null && resultSuccessful && data != null) {
                UserInfo info = UserInfo.fromJson(data);
                // 登录 token
                info.extra = data.getString("token");
                LogUtils.d(RemoteApi.TAG, "User login success:" + info.userId);
                if (this.callback != null) {
                    this.callback.onSuccess(info);
                }
            } else {
                String message = jsonObject.getString("message");
                LogUtils.w(RemoteApi.TAG, "User login failed:" + message);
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
