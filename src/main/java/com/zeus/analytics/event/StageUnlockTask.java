package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.database.model.PlayerProfile;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class StageUnlockTask implements Runnable {
    private final String stageSegment;

    private final int stageId;

    final AnalyticsManager manager;

    StageUnlockTask(AnalyticsManager analyticsManager, String stageSegment, int stageId) {
        this.manager = analyticsManager;
        this.stageSegment = stageSegment;
        this.stageId = stageId;
    }

    @Override
    public void run() {
        if (manager.localStore != null) {
            PlayerProfile profile = manager.localStore.findLatestUser();
            if (profile == null) {
                profile = new PlayerProfile();
                profile.setUnlockStageSegment(stageSegment);
                profile.setUnlockStageId(stageId);
                manager.localStore.insertUser(profile);
            } else {
                profile.setUnlockStageSegment(stageSegment);
                profile.setUnlockStageId(stageId);
                manager.localStore.updateUser(profile);
            }
            Map<String, String> params = manager.buildStageParams("stage_unlock",
                stageSegment, stageId, 0, 0);
            ChannelAnalytics.getInstance().event(params);
            LogUtils.d(AnalyticsManager.TAG, "[Stage Event] stage_unlock");
        }
    }
}
