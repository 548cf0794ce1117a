package com.zeus.sdk.ad.ads;

/**
 * 广告路由：渠道广告或 hermes 广告
 */
public enum AdRouteType {
    PROFITABILITY,
    NON_PROFITABILITY
}
