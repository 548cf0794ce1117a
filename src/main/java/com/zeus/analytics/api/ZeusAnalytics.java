package com.zeus.analytics.api;

import com.zeus.analytics.entity.UserEvent;
import com.zeus.analytics.event.AnalyticsManager;

/**
 * <p>数据分析对外接口</p>
 */
public class ZeusAnalytics {

    private static ZeusAnalytics instance;
    private static final Object lock = new Object();

    private ZeusAnalytics() {
    }

    public static ZeusAnalytics getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ZeusAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * 用户事件
     */
    public void userEvent(UserEvent event) {
        AnalyticsManager.getInstance().reportUser(event);
    }

    /**
     * 启动事件
     */
    public void launcher(LaunchType type) {
        AnalyticsManager.getInstance().reportLaunch(type);
    }
}
