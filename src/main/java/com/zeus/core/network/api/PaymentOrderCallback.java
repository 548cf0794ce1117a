package com.zeus.core.network.api;

import com.zeus.sdk.DataCallback;

final class PaymentOrderCallback extends DataResultCallback {

    PaymentOrderCallback(DataCallback callback) {
        super(callback, "Create payment order", "data");
    }
}
