package com.zeus.core.network.api;

import com.zeus.sdk.DataCallback;

final class PayEventCallback extends DataResultCallback {

    PayEventCallback(DataCallback callback) {
        super(callback, "Upload pay event", "message");
    }
}
