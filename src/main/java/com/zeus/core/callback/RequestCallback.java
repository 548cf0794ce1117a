package com.zeus.core.callback;

/**
 * 网络请求回调，成功时 response 为响应体 String
 */
public interface RequestCallback {

    void onSuccess(Object response);

    /**
     * From ResponseListener, code is the HTTP status, 304, or -1 when there was no response.
     */
    void onFailed(int code, String message);
}
