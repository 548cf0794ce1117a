package com.zeus.analytics.database.model;

import android.content.ContentValues;

/**
 * <p>玩家信息，user_info 表的一行</p>
 */
public class PlayerProfile {
    private int id;
    private int level;
    private String userId = "";
    private int vip;
    private String unlockStageSegment = "0";
    private int unlockStageId;
    private boolean firstInstall;
    private long firstLauncherTime;
    private int rechargeTimes;
    private int launchTimes;
    private int appVersion;
    private long timestamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId != null ? userId : "";
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setUnlockStageSegment(String unlockStageSegment) {
        this.unlockStageSegment = unlockStageSegment != null ? unlockStageSegment : "0";
    }

    public void setUnlockStageId(int unlockStageId) {
        this.unlockStageId = unlockStageId;
    }

    /**
     * 当前关卡段，即 unlock_stage_segment 列
     */
    public String getStageSegment() {
        return unlockStageSegment;
    }

    /**
     * 当前关卡，即 unlock_stage_id 列
     */
    public int getStageId() {
        return unlockStageId;
    }

    public void setFirstInstall(boolean firstInstall) {
        this.firstInstall = firstInstall;
    }

    public void setFirstLauncherTime(long firstLauncherTime) {
        this.firstLauncherTime = firstLauncherTime;
    }

    /**
     * 创建时间，即 first_launcher_time 列
     */
    public long getCreateTime() {
        return firstLauncherTime;
    }

    public void setRechargeTimes(int rechargeTimes) {
        this.rechargeTimes = rechargeTimes;
    }

    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    /**
     * 启动次数，即 launch_times 列
     */
    public int getEventTimes() {
        return launchTimes;
    }

    public void setEventTimes(int eventTimes) {
        this.launchTimes = eventTimes;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("user_id", userId);
        values.put("vip", vip);
        values.put("unlock_stage_segment", unlockStageSegment);
        values.put("unlock_stage_id", unlockStageId);
        values.put("first_install", firstInstall ? 1 : 0);
        // 校正时间
        if (firstLauncherTime == 0) {
            firstLauncherTime = System.currentTimeMillis();
        }
        values.put("first_launcher_time", firstLauncherTime);
        values.put("recharge_times", rechargeTimes);
        values.put("launch_times", launchTimes);
        values.put("app_version", appVersion);
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        values.put("timestamp", timestamp);
        return values;
    }
}
