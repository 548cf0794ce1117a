package com.zeus.core.network.api;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;
import com.zeus.sdk.login.LoginManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 信任内置 CA 的 HTTP 栈，登录后附带登录头（Self-Agent、Custom-UA、token）
 */
final class SslHttpStack extends HurlStack {

    SslHttpStack(Context context, SSLSocketFactory sslSocketFactory) {
        super(null, sslSocketFactory);
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        Map<String, String> headers = LoginManager.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        return connection;
    }
}
