package com.zeus.sdk.ad.module;

import com.alibaba.fastjson.JSON;

/**
 * 广告平台参数（load_ad_param2 的返回）
 */
public class AdParam {
    /**
     * fastjson maps the JSON key "data" through getData and setData, so renaming either changes
     * the key.
     */
    private Param data;

    public Param getData() {
        return data;
    }

    public void setData(Param data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Serialises through the getters. fastjson leaves out null fields by default.
        return JSON.toJSONString(this);
    }

    /**
     * Static, so fastjson can create it without an outer AdParam. Field names act as JSON keys
     * through their getters and setters, so renaming one changes what is read or written. An
     * absent key leaves its field null.
     */
    public static class Param {
        private String adChannel;
        private String platVersion;
        private String cpAppId;
        private String splashId;
        private String splashTitle;
        private String splashDesc;
        private String bannerId;
        private String interstitialId;
        private String interstitialVideoId;
        private String videoId;
        private String nativeId;

        public String getAdChannel() {
            return adChannel;
        }

        public void setAdChannel(String adChannel) {
            this.adChannel = adChannel;
        }

        public String getPlatVersion() {
            return platVersion;
        }

        public void setPlatVersion(String platVersion) {
            this.platVersion = platVersion;
        }

        public String getCpAppId() {
            return cpAppId;
        }

        public void setCpAppId(String cpAppId) {
            this.cpAppId = cpAppId;
        }

        public String getSplashId() {
            return splashId;
        }

        public void setSplashId(String splashId) {
            this.splashId = splashId;
        }

        public String getSplashTitle() {
            return splashTitle;
        }

        public void setSplashTitle(String splashTitle) {
            this.splashTitle = splashTitle;
        }

        public String getSplashDesc() {
            return splashDesc;
        }

        public void setSplashDesc(String splashDesc) {
            this.splashDesc = splashDesc;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public void setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
        }

        public String getInterstitialVideoId() {
            return interstitialVideoId;
        }

        public void setInterstitialVideoId(String interstitialVideoId) {
            this.interstitialVideoId = interstitialVideoId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getNativeId() {
            return nativeId;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }
    }
}
