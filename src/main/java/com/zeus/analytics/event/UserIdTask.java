package com.zeus.analytics.event;

import com.zeus.analytics.database.model.PlayerProfile;
import com.zeus.core.utils.LogUtils;

class UserIdTask implements Runnable {

    private final String userId;

    final AnalyticsManager manager;

    UserIdTask(AnalyticsManager analyticsManager, String userId) {
        this.manager = analyticsManager;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (manager.localStore != null) {
            PlayerProfile profile = manager.localStore.findLatestUser();
            if (profile == null) {
                profile = new PlayerProfile();
                profile.setUserId(userId);
                manager.localStore.insertUser(profile);
            } else {
                profile.setUserId(userId);
                manager.localStore.updateUser(profile);
            }
            LogUtils.d(AnalyticsManager.TAG, "[User Id] " + userId);
        }
    }
}
