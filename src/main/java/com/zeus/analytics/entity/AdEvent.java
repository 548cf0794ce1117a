package com.zeus.analytics.entity;

/**
 * <p>广告事件</p>
 */
public class AdEvent {

    /**
     * 广告事件类型
     */
    public enum AdEventType {
        CHANNEL_REQUEST, // 向渠道请求广告
        CHANNEL_RETURN, // 渠道返回广告
        SHOW, // 展示
        CLICK, // 点击
        SUCCESS // 完成
    }

    private AdEventType adEvent; // 事件类型
    private String adPlatform; // 广告平台
    private String adType; // 广告类型
    private String posId; // 广告位ID
    private String scene; // 场景

    public AdEventType getAdEvent() {
        return adEvent;
    }

    public void setAdEvent(AdEventType adEvent) {
        this.adEvent = adEvent;
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "AdEvent{" +
                "adEvent=" + adEvent +
                ", adPlatform='" + adPlatform + '\'' +
                ", adType='" + adType + '\'' +
                ", posId='" + posId + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
