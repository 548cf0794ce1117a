package com.zeus.analytics.event;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.database.model.StageRecord;
import com.zeus.core.utils.LogUtils;

import java.util.Map;

class StageFinishTask implements Runnable {
    private final String stageSegment;

    private final int stageId;

    private final int stageScore;

    final AnalyticsManager manager;

    StageFinishTask(AnalyticsManager analyticsManager, String stageSegment, int stageId, int stageScore) {
        this.manager = analyticsManager;
        this.stageSegment = stageSegment;
        this.stageId = stageId;
        this.stageScore = stageScore;
    }

    @Override
    public void run() {
        if (manager.localStore != null) {
            StageRecord stageRecord = manager.localStore.findStage(stageSegment, stageId);
            if (stageRecord != null) {
                final long stageDuration = System.currentTimeMillis() - stageRecord.getStartTime();
                Map<String, String> params = manager.buildStageParams(
                    "stage_finish", stageSegment, stageId, stageDuration, stageScore);
                ChannelAnalytics.getInstance().event(params);
                LogUtils.d(AnalyticsManager.TAG, "[Stage Event] stage_finish");
                manager.localStore.deleteStage(stageRecord);
            } else {
                LogUtils.w(AnalyticsManager.TAG, "[stage finish even after the stage start]");
            }
        }
    }
}
