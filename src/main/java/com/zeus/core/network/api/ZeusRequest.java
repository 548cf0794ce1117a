package com.zeus.core.network.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zeus.core.cache.ZeusCache;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Map;

/**
 * 字符串请求：JSON 请求体、自定义请求头、保存 ETag，304 按失败返回
 */
final class ZeusRequest extends StringRequest {

    private final String requestUrl;
    private final Map<String, String> headers;
    private final String body;

    ZeusRequest(int method, String url, Map<String, String> headers, String body, ResponseListener listener) {
        // The same listener receives both success and error.
        super(method, url, listener, listener);
        this.requestUrl = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        // An empty map when none were given, since Volley reads the headers map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public String getBodyContentType() {
        // Reported for every request; GET sends no body.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends nothing; GET always passes null.
        return body != null ? body.getBytes(Charset.forName("UTF-8")) : null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // ETag is saved before the 304 check, so a not-modified response still stores its tag.
        saveEtag(response.headers);
        // 304 is returned as an error, so callers see it in onFailed rather than as an empty
        // success.
        if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED || response.notModified) {
            return Response.error(new VolleyError(response));
        }
        String text;
        if (response.data == null) {
            text = "";
        } else {
            try {
                // Charset comes from Content-Type, defaulting to UTF-8; an unknown charset also
                // falls back to UTF-8.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data, Charset.forName("UTF-8"));
            }
        }
        // A null cache entry keeps the response out of Volley's cache.
        return Response.success(text, null);
    }

    private void saveEtag(Map<String, String> responseHeaders) {
        if (responseHeaders != null) {
            for (Map.Entry<String, String> header : responseHeaders.entrySet()) {
                // The header name is matched ignoring case; only the first ETag header found is
                // saved.
                if ("ETag".equalsIgnoreCase(header.getKey()) && header.getValue() != null) {
                    // The key is the URL's hash as text, so each URL keeps one ETag, and URLs with
                    // equal hashes share a slot.
                    ZeusCache.getInstance().saveString(String.valueOf(requestUrl.hashCode()), header.getValue());
                    return;
                }
            }
        }
    }
}
