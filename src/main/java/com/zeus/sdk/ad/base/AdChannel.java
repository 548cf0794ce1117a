package com.zeus.sdk.ad.base;

/**
 * 广告平台，value 为平台标识
 */
public enum AdChannel {
    NONE("none"),
    HERMES_AD("hermes"),
    XIAOMI_AD("xiaomi"),
    TT_AD("tt"),
    GDT_AD("gdt"),
    VIVO_AD("vivo"),
    OPPO_AD("oppo"),
    SHENQI_AD("shenqi"),
    M4399_AD("m4399"),
    UC_AD("uc"),
    YUMI_AD("yumi"),
    LEDOU_AD("ledou");

    private final String value;

    AdChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static AdChannel getAdChannel(String value) {
        for (AdChannel channel : values()) {
            if (channel.value.equals(value)) {
                return channel;
            }
        }
        return NONE;
    }
}
