package com.zeus.sdk.manager.fallback;

import com.zeus.sdk.AresSDK;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.plugin.ifc.IPay;
import com.zeus.sdk.tools.LogUtils;

/**
 * 未配置支付插件时使用：支付直接失败
 */
public class DefaultPay implements IPay {

    private static final String TAG = DefaultPay.class.getName();

    public DefaultPay() {
    }

    @Override
    public void pay(PayParams params) {
        LogUtils.w(TAG, "[pay] no pay channel, orderID=" + params.getOrderID());
        AresSDK.getInstance().onResult(11, "no pay channel");
    }

    @Override
    public void checkPay(AresPayListener listener) {
        LogUtils.d(TAG, "[checkPay] no pay channel, nothing to check");
    }
}
