/*
 * Logs the outcome of the device and signature info upload. Transport failures and the reply's
 * "success" flag go only to the log, since no listener exists.
 */
package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

final class UploadCrackInfoCallback implements RequestCallback {

    UploadCrackInfoCallback() {
    }

    @Override
    public void onSuccess(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        LogUtils.w(RemoteApi.TAG, "upload info failed." + "code=" + status + ",msg=" + errorMsg);
    }

    /**
     * Only a non-null reply is parsed; a true flag is logged at debug level and a false one as a
     * warning.
     */
    public void handleResponse(String response) {
        LogUtils.d(RemoteApi.TAG, "upload info response." + response);
        if (response != null) {
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getBoolean("success")) {
                LogUtils.d(RemoteApi.TAG, "upload info success.");
            } else {
                LogUtils.w(RemoteApi.TAG, "upload info failed.");
            }
        }
    }
}
