package com.zeus.analytics.event;

import com.zeus.analytics.api.LaunchType;
import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.database.model.PlayerProfile;
import com.zeus.core.util.AppInfoUtils;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class LaunchTask implements Runnable {

    private final LaunchType launchType;

    final AnalyticsManager manager;

    LaunchTask(AnalyticsManager analyticsManager, LaunchType launchType) {
        this.manager = analyticsManager;
        this.launchType = launchType;
    }

    private String getStartFrom() {
        switch (launchType) {
            case NOTIFICATION:
                return "notification";
            case DESKTOP:
            default:
                return "desktop";
        }
    }

    @Override
    public void run() {
        int times = 0;
        boolean isUpgrade = false;
        if (manager.localStore != null) {
            manager.incrementEventTimes();
            PlayerProfile profile = manager.localStore.findLatestUser();
            if (profile != null) {
                times = profile.getEventTimes();
                int oldVersion = profile.getAppVersion();
                int versionCode = AppInfoUtils.getVersionCode(manager.context);
                if (oldVersion > 0 && oldVersion < versionCode) {
                    isUpgrade = true;
                }
                if (oldVersion != versionCode) {
                    profile.setAppVersion(versionCode);
                    manager.localStore.updateUser(profile);
                }
            }
        }
        Map<String, String> params = manager.buildPlayParams("launch", getStartFrom(), isUpgrade, times);
        ChannelAnalytics.getInstance().event(params);
        LogUtils.d(AnalyticsManager.TAG, "[Play Event] launch, times=" + times + ",isUpgrade=" + isUpgrade);
        manager.launchType = launchType;
        manager.started = true;
    }
}
