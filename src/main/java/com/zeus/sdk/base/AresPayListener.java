package com.zeus.sdk.base;

/**
 * 掉单检查结果回调
 */
public interface AresPayListener {

    void onResult(int resultCode, String msg);
}
