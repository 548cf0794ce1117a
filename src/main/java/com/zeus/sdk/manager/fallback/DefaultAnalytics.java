package com.zeus.sdk.manager.fallback;

import android.content.Context;

import com.zeus.sdk.plugin.ifc.IAnalytics;
import com.zeus.sdk.tools.LogUtils;

import java.util.Map;

/**
 * 未配置统计插件时使用：只记录日志
 */
public class DefaultAnalytics implements IAnalytics {

    private static final String TAG = DefaultAnalytics.class.getName();

    public DefaultAnalytics() {
    }

    @Override
    public void init() {
        LogUtils.d(TAG, "[init] ");
    }

    @Override
    public void onCreate(Context context) {
        LogUtils.d(TAG, "[onCreate] ");
    }

    @Override
    public void onPause(Context context) {
        LogUtils.d(TAG, "[onPause] ");
    }

    @Override
    public void onResume(Context context) {
        LogUtils.d(TAG, "[onResume] ");
    }

    @Override
    public void onKillProcess(Context context) {
        LogUtils.d(TAG, "[onKillProcess] ");
    }

    @Override
    public void onEvent(Context context, String eventName) {
        LogUtils.d(TAG, "[onEvent] " + eventName);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> map) {
        LogUtils.d(TAG, "[onEvent] " + eventName + " " + map);
    }

    @Override
    public void onEventValue(Context context, String eventName, Map<String, String> map, int value) {
        LogUtils.d(TAG, "[onEventValue] " + eventName + " " + map + " " + value);
    }

    @Override
    public void onEventObject(Context context, String eventName, Map<String, Object> map) {
        LogUtils.d(TAG, "[onEventObject] " + eventName + " " + map);
    }

    @Override
    public void startLevel(String level) {
        LogUtils.d(TAG, "[startLevel] " + level);
    }

    @Override
    public void finishLevel(String level) {
        LogUtils.d(TAG, "[finishLevel] " + level);
    }

    @Override
    public void failLevel(String level) {
        LogUtils.d(TAG, "[failLevel] " + level);
    }

    @Override
    public void buy(String item, int amount, double perAmount) {
        LogUtils.d(TAG, "[buy] " + item + " " + amount + " " + perAmount);
    }

    @Override
    public void use(String item, int amount, double perAmount) {
        LogUtils.d(TAG, "[use] " + item + " " + amount + " " + perAmount);
    }

    @Override
    public void pay(double money, double coin, int source) {
        LogUtils.d(TAG, "[pay] " + money + " " + coin + " " + source);
    }

    @Override
    public void pay(double cash, String source, double coin, int amount, String item) {
        LogUtils.d(TAG, "[pay] " + cash + " " + source + " " + coin + " " + amount + " " + item);
    }

    @Override
    public void pay(double cash, String source, int type, double coin, int num) {
        LogUtils.d(TAG, "[pay] " + cash + " " + source + " " + type + " " + coin + " " + num);
    }

    @Override
    public void bonus(double coin, int source) {
        LogUtils.d(TAG, "[bonus] " + coin + " " + source);
    }

    @Override
    public void bonus(String item, int amount, double perCoinValue, int source) {
        LogUtils.d(TAG, "[bonus] " + item + " " + amount + " " + perCoinValue + " " + source);
    }

    @Override
    public void onPlayerLevel(int level) {
        LogUtils.d(TAG, "[onPlayerLevel] " + level);
    }

    @Override
    public void onAccountSignIn(String accountId, String channelType) {
        LogUtils.d(TAG, "[onAccountSignIn] " + accountId + " " + channelType);
    }

    @Override
    public void onAccountSignOff() {
        LogUtils.d(TAG, "[onAccountSignOff] ");
    }
}
