package com.zeus.sdk.ad.base;

public interface INativeIconAdListener {
    /**
     * Only failures are reported, for example a missing position id or no network.
     */
    void onAdFailed(String msg);
}
