package com.zeus.sdk.base;

/**
 * 跳转应用商店评论后的奖励回调
 */
public interface AresAwardCallback {

    void onAward(String msg);
}
