/*
 * Stand-in for the Xiaomi MiMo ad SDK: the ad kinds an ad worker serves.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_BANNER,
    AD_INTERSTITIAL,
    AD_SPLASH,
    AD_STANDARD_NEWSFEED,
    AD_STIMULATE_DOWNLOAD,
    AD_REWARDED_VIDEO
}
