package com.zeus.core.network.api;

import com.zeus.sdk.DataCallback;

final class PayResultCheckCallback extends DataResultCallback {

    PayResultCheckCallback(DataCallback callback) {
        super(callback, "Check pay result", "data");
    }
}
