package com.zeus.sdk.ad.base;

public interface IAdListener {
    /**
     * code and msg report the initialisation outcome. onAward delivers a reward code.
     */
    void onInitResult(int code, String msg);

    void onAward(String code);
}
