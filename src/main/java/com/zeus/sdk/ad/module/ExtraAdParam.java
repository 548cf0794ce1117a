package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * 云端配置的额外广告参数（extra_ad_params），按渠道
 */
public class ExtraAdParam {
    private String channel;
    private List<AdParam.Param> params;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<AdParam.Param> getParams() {
        return params;
    }

    public void setParams(List<AdParam.Param> params) {
        this.params = params;
    }
}
