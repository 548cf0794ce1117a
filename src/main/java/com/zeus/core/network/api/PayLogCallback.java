package com.zeus.core.network.api;

import com.zeus.sdk.DataCallback;

final class PayLogCallback extends DataResultCallback {

    PayLogCallback(DataCallback callback) {
        super(callback, "Upload pay log", "message");
    }
}
