package com.zeus.sdk.manager;

import android.app.Activity;

import com.zeus.sdk.ActivityCallbackAdapter;

/**
 * 把 Activity 生命周期交给统计：暂停/恢复通知插件，并记录游戏时长
 */
class ActivityCallback extends ActivityCallbackAdapter {

    final AnalyticsManager owner;
    final Activity activity;

    ActivityCallback(AnalyticsManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onPause() {
        owner.notifyPause(activity);
        owner.trackPlaytime(2);
    }

    @Override
    public void onResume() {
        owner.notifyResume(activity);
    }

    @Override
    public void onRestart() {
        owner.trackPlaytime(3);
    }

    @Override
    public void onDestroy() {
        owner.trackPlaytime(4);
        owner.notifyKillProcess(activity);
    }
}
