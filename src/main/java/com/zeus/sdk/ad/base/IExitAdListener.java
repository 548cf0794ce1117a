package com.zeus.sdk.ad.base;

public interface IExitAdListener {
    /**
     * In AdPlugin's exit dialog, onExit follows the exit button and onCancel follows the cancel
     * button.
     */
    void onExit();

    void onCancel();

    void onAdFailed(String msg);
}
