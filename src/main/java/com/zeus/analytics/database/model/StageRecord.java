package com.zeus.analytics.database.model;

import android.content.ContentValues;

/**
 * <p>关卡记录，开始时间即 timestamp 列</p>
 */
public class StageRecord {
    private int id;
    private String stageSegment;
    private int stageId;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStageSegment() {
        return stageSegment;
    }

    public void setStageSegment(String stageSegment) {
        this.stageSegment = stageSegment;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getStartTime() {
        return timestamp;
    }

    public void setStartTime(long startTime) {
        this.timestamp = startTime;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("stage_segment", stageSegment);
        values.put("stage_id", stageId);
        // 校正时间
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }
}
