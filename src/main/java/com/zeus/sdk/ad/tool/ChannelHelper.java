package com.zeus.sdk.ad.tool;

public class ChannelHelper {
    /**
     * 当前渠道（渠道名）
     */
    public static String getChannelId() {
        return PluginTools.getChannel();
    }
}
