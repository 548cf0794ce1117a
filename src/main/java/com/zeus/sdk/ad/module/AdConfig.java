package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * 广告配置（load_ad_config 的返回）：每种广告的场景及展示比例
 */
public class AdConfig {
    private Config data;

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public static class Config {
        private List<EventType> splash;
        private List<EventType> banner;
        private List<EventType> interstitial;
        private List<EventType> interstitialVideo;
        private List<EventType> video;
        private List<EventType> stream;

        public List<EventType> getSplash() {
            return splash;
        }

        public void setSplash(List<EventType> splash) {
            this.splash = splash;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public void setBanner(List<EventType> banner) {
            this.banner = banner;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(List<EventType> interstitial) {
            this.interstitial = interstitial;
        }

        public List<EventType> getInterstitialVideo() {
            return interstitialVideo;
        }

        public void setInterstitialVideo(List<EventType> interstitialVideo) {
            this.interstitialVideo = interstitialVideo;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public void setVideo(List<EventType> video) {
            this.video = video;
        }

        public List<EventType> getStream() {
            return stream;
        }

        public void setStream(List<EventType> stream) {
            this.stream = stream;
        }

        public static class EventType {
            private String sence;
            private int ratio;

            public String getSence() {
                return sence;
            }

            public void setSence(String sence) {
                this.sence = sence;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
