package com.zeus.sdk.manager;

import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.tools.LogUtils;

/**
 * 渠道掉单检查结果转给游戏
 */
class PayCheckCallback implements AresPayListener {

    final PayManager owner;
    final AresPayListener listener;

    PayCheckCallback(PayManager owner, AresPayListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(int resultCode, String msg) {
        LogUtils.d(PayManager.TAG, "[check pay result] code=" + resultCode + ", msg=" + msg);
        if (listener != null) {
            listener.onResult(resultCode, msg);
        }
    }
}
