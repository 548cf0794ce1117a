/*
 * Stand-in for the Xiaomi MiMo ad SDK: the result of MimoSdk.init.
 */
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
