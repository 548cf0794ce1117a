package com.zeus.analytics.api;

/**
 * <p>启动方式</p>
 */
public enum LaunchType {
    DESKTOP, // 桌面图标
    NOTIFICATION // 通知栏
}
