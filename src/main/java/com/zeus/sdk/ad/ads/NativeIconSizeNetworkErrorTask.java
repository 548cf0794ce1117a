package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.base.INativeIconAdListener;

/**
 * 指定尺寸的原生 icon：与 NativeIconNetworkErrorTask 相同
 */
class NativeIconSizeNetworkErrorTask extends NativeIconNetworkErrorTask {
    NativeIconSizeNetworkErrorTask(AdManager manager, INativeIconAdListener listener) {
        super(manager, listener);
    }
}
