package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * 指定尺寸的原生 icon：与 NativeIconUnavailableTask 相同
 */
class NativeIconSizeUnavailableTask extends NativeIconUnavailableTask {
    NativeIconSizeUnavailableTask(AdManager manager, INativeIconAdListener listener) {
        super(manager, listener);
    }
}
