package com.zeus.sdk.plugin.ifc;

import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;

/**
 * 支付插件（type 2）
 */
public interface IPay {

    void pay(PayParams params);

    /**
     * 掉单检查：已支付未发货的订单以 code 10 回调
     */
    void checkPay(AresPayListener listener);
}
