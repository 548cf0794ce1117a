package com.zeus.core.network.api;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.Callback;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.login.UserInfo;

final class UserLoginCallback extends ResultCallback {

    final Callback callback;

    UserLoginCallback(Callback callback) {
        super("User login");
        this.callback = callback;
    }

    @Override
    void succeed(JSONObject jsonObject) {
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            fail(112, jsonObject.getString("message"));
            return;
        }
        UserInfo info = UserInfo.fromJson(data);
        // 登录 token
        info.extra = data.getString("token");
        LogUtils.d(RemoteApi.TAG, "User login success:" + info.userId);
        if (this.callback != null) {
            this.callback.onSuccess(info);
        }
    }

    @Override
    void fail(int code, String message) {
        if (this.callback != null) {
            this.callback.onFailed(code, message);
        }
    }
}
