package com.zeus.core.callback;

public interface Callback<T> {

    /**
     * T is the payload type; failures go to onFailed with a code.
     */
    void onSuccess(T data);

    void onFailed(int code, String message);
}
