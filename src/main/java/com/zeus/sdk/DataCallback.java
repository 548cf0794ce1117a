package com.zeus.sdk;

/**
 * 异步结果回调
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    /**
     * Failure path: code and msg describe the error instead of data.
     */
    void onFailed(int code, String msg);
}
