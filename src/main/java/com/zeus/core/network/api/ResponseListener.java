package com.zeus.core.network.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;

/**
 * 把 Volley 的结果转给 RequestCallback
 */
final class ResponseListener implements Response.Listener<String>, Response.ErrorListener {

    final String url;
    final RequestCallback callback;

    ResponseListener(String url, RequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.d(UrlConfig.TAG, "[request success] " + url);
        // A null callback makes the request fire-and-forget; the result is only logged.
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No network response means a timeout or connection error, reported as code -1.
        NetworkResponse response = error.networkResponse;
        int code;
        String message;
        if (response == null) {
            code = -1;
            message = String.valueOf(error);
        } else if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            code = HttpURLConnection.HTTP_NOT_MODIFIED;
            message = "not modified";
        } else {
            code = response.statusCode;
            // The error body, decoded as UTF-8, is the message when present; otherwise the error's
            // text is used.
            message = response.data != null && response.data.length > 0
                    ? new String(response.data, Charset.forName("UTF-8")) : String.valueOf(error);
        }
        LogUtils.w(UrlConfig.TAG, "[request failed] " + url + " code=" + code + ",msg=" + message);
        if (callback != null) {
            callback.onFailed(code, message);
        }
    }
}
