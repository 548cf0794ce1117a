package com.zeus.core.network.api;

import com.zeus.sdk.DataCallback;

final class PayResultCallback extends DataResultCallback {

    PayResultCallback(DataCallback callback) {
        super(callback, "Upload pay result", "message");
    }
}
