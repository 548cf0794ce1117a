package com.zeus.sdk.base;

import com.zeus.sdk.param.AresToken;

/**
 * 游戏层监听：初始化、登录、支付结果
 * 支付结果码：10 成功，11 失败，33 取消，34 未知
 */
public interface AresInitListener {

    void onInitResult(int resultCode, String description);

    void onLoginResult(int resultCode, AresToken token);

    void onSwitchAccount(AresToken token);

    void onLogout();

    void onPayResult(int resultCode, String msg);
}
