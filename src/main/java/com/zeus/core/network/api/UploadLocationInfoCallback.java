package com.zeus.core.network.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * Receives each location-info upload result and only logs it: failures as warnings, the "success"
 * flag of a reply at debug level.
 */
final class UploadLocationInfoCallback implements RequestCallback {

    UploadLocationInfoCallback() {
    }

    @Override
    public void onSuccess(Object obj) {
        this.handleResponse((String) obj);
    }

    @Override
    public void onFailed(int status, String errorMsg) {
        LogUtils.w(RemoteApi.TAG, "Upload location info failed." + "code=" + status + ",msg=" + errorMsg);
    }

    /**
     * A null reply is logged as an error. Parsing sits inside the try, so a malformed body ends as
     * a logged exception rather than escaping to the request layer.
     */
    public void handleResponse(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = JSON.parseObject(response);
                Boolean resultSuccessful = jsonObject.getBoolean("success");
                // The Boolean is concatenated directly, so a missing field is logged as null
                // without any unboxing.
                LogUtils.d(RemoteApi.TAG, "Upload location info result:" + resultSuccessful);
            } else {
                LogUtils.e(RemoteApi.TAG, "Upload location info failed,response is null.");
            }
        } catch (Exception e) {
            LogUtils.e(RemoteApi.TAG, "JSONException", e);
        }
    }
}
