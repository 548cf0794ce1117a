package com.zeus.analytics.event;

import android.text.TextUtils;

import com.zeus.analytics.channel.ChannelAnalytics;
import com.zeus.analytics.database.model.PropsRecord;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.core.utils.LogUtils;

import java.util.List;
import java.util.Map;

class PropsTask implements Runnable {

    private final List<PropsInfo> infoList;

    private final String trigger;

    private final String propsWay;

    final AnalyticsManager manager;

    PropsTask(AnalyticsManager analyticsManager, List<PropsInfo> infoList, String trigger, String propsWay) {
        this.manager = analyticsManager;
        this.infoList = infoList;
        this.trigger = trigger;
        this.propsWay = propsWay;
    }

    @Override
    public void run() {
        if (manager.localStore == null) {
            return;
        }
        for (PropsInfo info : infoList) {
            if (info == null || TextUtils.isEmpty(info.getPropsId())) {
                LogUtils.w(AnalyticsManager.TAG, "[invalid props] " + info);
                continue;
            }
            final int propsNum = info.getPropsNum();
            PropsRecord propsRecord = manager.localStore.findLatestProps(info.getPropsId());
            int propsLeft;
            if (propsRecord == null) {
                propsLeft = Math.max(propsNum, 0);
                propsRecord = new PropsRecord();
                propsRecord.setPropsId(info.getPropsId());
                propsRecord.setPropsNum(propsNum);
                propsRecord.setPropsLeft(propsLeft);
                manager.localStore.insertProps(propsRecord);
            } else {
                propsLeft = Math.max(propsRecord.getPropsLeft() + propsNum, 0);
                propsRecord.setPropsNum(propsNum);
                propsRecord.setPropsLeft(propsLeft);
                propsRecord.setTimestamp(System.currentTimeMillis());
                manager.localStore.updateProps(propsRecord);
            }
            String eventName = propsNum >= 0 ? "props_get" : "props_use";
            String propsName = TextUtils.isEmpty(info.getPropsName()) ? info.getPropsId() : info.getPropsName();
            Map<String, String> params = manager.buildPropsParams(eventName, propsName,
                Math.abs(propsNum), propsWay, trigger, propsLeft);
            ChannelAnalytics.getInstance().event(params);
            LogUtils.d(AnalyticsManager.TAG, "[Props Event] " + eventName + " " + propsName + ",left=" + propsLeft);
        }
    }
}
