package com.zeus.message.api;

/**
 * 推送渠道，getChannel() 对应推送配置里的 "pushChannel"
 */
public enum PushChannel {
    NONE("none"),
    MIPUSH("mipush");

    private final String channel;

    PushChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
