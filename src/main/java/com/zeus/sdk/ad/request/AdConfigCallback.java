package com.zeus.sdk.ad.request;

/**
 * 广告参数请求回调，onSuccess 收到 AdParam
 */
public interface AdConfigCallback extends RequestCallback {
}
