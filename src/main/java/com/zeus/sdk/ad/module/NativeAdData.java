package com.zeus.sdk.ad.module;

/**
 * 自渲染原生广告素材
 */
public class NativeAdData {
    private String adTitle;
    private String adDesc;
    private String adIconUrl;
    private String adLogoUrl;
    private String adImgUrl;
    private String adClickBtnText;

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdIconUrl() {
        return adIconUrl;
    }

    public void setAdIconUrl(String adIconUrl) {
        this.adIconUrl = adIconUrl;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdClickBtnText() {
        return adClickBtnText;
    }

    public void setAdClickBtnText(String adClickBtnText) {
        this.adClickBtnText = adClickBtnText;
    }
}
