package com.zeus.sdk.ad.request;

public interface RequestCallback {
    void onFailed(int code, String msg);

    void onSuccess(Object result);
}
