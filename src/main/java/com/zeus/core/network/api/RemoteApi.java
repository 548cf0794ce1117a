/*
 * Static entry points for the SDK's server calls. Most look up an endpoint by key through
 * UrlConfig, then send a GET or POST with a reply-specific RequestCallback that parses the body
 * and relays it to the caller's listener. When the lookup yields an empty URL the request is
 * skipped and no callback fires. The one exception is useRedeemCode's offline check. TAG is shared
 * as the log tag by the callback classes in this package.
 */
package com.zeus.core.network.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.util.DeviceIdentifier;
import com.zeus.core.utils.DeviceUtils;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.login.UserInfo;
import com.zeus.sdk.tools.InnerTools;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class RemoteApi {

    /**
     * Package-private so the sibling callback classes log under the same tag.
     */
    static final String TAG = "com.zeus.core.network.api.RemoteApi";

    /**
     * paramObject is serialized without a null check, so it must be non-null whenever the URL is
     * configured.
     */
    public static void createPaymentOrder(JSONObject paramObject, final DataCallback<String> callback) {
        String url = UrlConfig.getUrl("payment_order");
        if (!TextUtils.isEmpty(url)) {
            PaymentOrderCallback requestCallback = new PaymentOrderCallback(callback);
            UrlConfig.postRequest(url, paramObject.toJSONString(), requestCallback);
        }
    }

    public static void loadUserPortrait(final Callback<JSONObject> callback) {
        String url = UrlConfig.getUrl("load_user_portrait");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.getRequest(url, new UserPortraitCallback(callback));
        }
    }

    /**
     * Falls back to a fixed path resolved through getFullUrl when no "load_zeus_entry" URL is
     * configured, so the request is skipped only if both lookups give an empty string.
     */
    public static void loadZeusEntry(RequestCallback requestCallback) {
        String url = UrlConfig.getUrl("load_zeus_entry");
        if (TextUtils.isEmpty(url)) {
            url = UrlConfig.getFullUrl("/yunsdk/remoteconfig/entrypoint/v2");
        }

        if (!TextUtils.isEmpty(url)) {
            Map<String, String> headParams = new HashMap<>();
            // cached ETag of this URL, keyed by the URL's hash code
            String etag = ZeusCache.getInstance().getString(String.valueOf(url.hashCode()));
            // With no cached ETag a fixed placeholder is still sent, so the If-None-Match header
            // is present on every request.
            if (TextUtils.isEmpty(etag)) {
                etag = "abc";
            }
            headParams.put("If-None-Match", etag);
            // The caller's callback is wrapped, so ZeusEntryCallback receives the response in its
            // place.
            requestCallback = new ZeusEntryCallback(requestCallback);
            UrlConfig.getRequest(url, headParams, requestCallback);
        }
    }

    public static void uploadDeviceInfo(String json) {
        String url = UrlConfig.getUrl("upload_device_info");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.postRequest(url, json, new UploadDeviceInfoCallback());
        }
    }

    public static void userLogin(String checkSum, Callback<UserInfo> callback) {
        String url = UrlConfig.getUrl("user_login");
        if (!TextUtils.isEmpty(url)) {
            // The checksum travels only in the query string and the POST body is null. URLEncoder
            // form-encodes it, so "a b&c" becomes "a+b%26c" and cannot split the query.
            url = url + "?checksum=" + URLEncoder.encode(checkSum);
            UrlConfig.postRequest(url, null, new UserLoginCallback(callback));
        }
    }

    /**
     * Same body as sendRequestAsync: a plain GET with the caller's callback unwrapped, and an
     * empty URL is ignored without any callback.
     */
    public static void sendRequest(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.getRequest(url, callback);
        }
    }

    public static void checkPayResult(String orderId, DataCallback<String> callback) {
        String url = UrlConfig.getUrl("check_pay_result");
        if (!TextUtils.isEmpty(url)) {
            url = url + "?orderId=" + URLEncoder.encode(orderId);
            PayResultCheckCallback requestCallback = new PayResultCheckCallback(callback);
            UrlConfig.getRequest(url, requestCallback);
        }
    }

    /**
     * Checks the network first, so offline callers get an immediate failure instead of silence.
     */
    public static void useRedeemCode(String code, String extra, final DataCallback<String> callback) {
        if (!InnerTools.isNetworkAvailable()) {
            LogUtils.e(TAG, "use CDKEY,but network unavailable");
            if (callback != null) {
                callback.onFailed(110, "兑换码使用失败，网络错误，请检查网络网络连接");
            }
            return;
        }
        // A null or empty extra becomes "", so the encoder always receives a value and the URL
        // always carries an extra parameter.
        extra = TextUtils.isEmpty(extra) ? "" : extra;

        String urlBase = UrlConfig.getUrl("use_redeem_code");
        if (!TextUtils.isEmpty(urlBase)) {
            // For code "X1 Y" with no extra, the query becomes "?code=X1+Y&extra=".
            urlBase = urlBase + "?code=" + URLEncoder.encode(code);
            String url = urlBase + "&extra=" + URLEncoder.encode(extra);
            UrlConfig.getRequest(url, new RedeemCodeCallback(callback));
        }
    }

    public static void uploadPayEvent(final JSONObject paramObject, final DataCallback callback) {
        String url = UrlConfig.getUrl("upload_pay_event");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.postRequest(url, paramObject.toJSONString(), new PayEventCallback(callback));
        }
    }

    /**
     * Gathers device identifiers and the app signature MD5 with the caller's extra text, and posts
     * them as JSON. When offline it returns at once, and there is no callback to report the
     * outcome.
     */
    public static void uploadCrackInfo(String extra) {

        if (!InnerTools.isNetworkAvailable()) {
            return;
        }
        Context context = AresSDK.getInstance().getApplication().getApplicationContext();
        // Exceptions from reading identifiers or building the JSON are logged and swallowed here,
        // because this method has no listener to notify.
        try {
            String deviceId = DeviceIdentifier.getDeviceId(context);
            String androidId = DeviceUtils.getAndroidId(context);
            String imei = DeviceUtils.getIMEI(context);
            String md5 = AppInfoUtils.getSignatureMd5(context);
            JSONObject json = new JSONObject();
            json.put("deviceId", deviceId);
            json.put("androidId", androidId);
            json.put("imei", imei);
            json.put("appSign", md5);
            json.put("extra", extra);

            LogUtils.d(TAG, "info:" + json.toString());
            String url = UrlConfig.getUrl("upload_crack_info");
            if (!TextUtils.isEmpty(url)) {
                UrlConfig.postRequest(url, json.toJSONString(), new UploadCrackInfoCallback());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "JSONException", e);
        }
    }

    public static void sendRequestAsync(String url, RequestCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.getRequest(url, callback);
        }
    }

    public static void uploadPayLog(JSONObject paramObject, DataCallback callback) {
        String url = UrlConfig.getUrl("upload_pay_log");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.postRequest(url, paramObject.toJSONString(), new PayLogCallback(callback));
        }
    }

    public static void uploadLocationInfo(String json) {
        String url = UrlConfig.getUrl("upload_location_info2");
        // Also skips the upload when the payload string is empty.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(json)) {
            UrlConfig.postRequest(url, json, new UploadLocationInfoCallback());
        }
    }

    public static void uploadPayResult(JSONObject paramObject, final DataCallback callback) {
        String url = UrlConfig.getUrl("upload_pay_result");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.postRequest(url, paramObject.toJSONString(), new PayResultCallback(callback));
        }
    }

    /**
     * UserAuthCallback parses the reply and delivers its "data" object to the callback.
     */
    public static void authenticateUser(JSONObject jsonObject, DataCallback<JSONObject> callback) {
        String url = UrlConfig.getUrl("user_auth");
        if (!TextUtils.isEmpty(url)) {
            UrlConfig.postRequest(url, jsonObject.toJSONString(), new UserAuthCallback(callback));
        }
    }
}
