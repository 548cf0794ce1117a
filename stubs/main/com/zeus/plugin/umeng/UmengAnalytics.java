// Stand-in for the Umeng game analytics plugin (analytics plugin, type 4): records every call with its values
// in CALLS (for tests) and logs it.
package com.zeus.plugin.umeng;

import android.content.Context;
import android.util.Log;

import com.zeus.sdk.plugin.ifc.IAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UmengAnalytics implements IAnalytics {

    private static final String TAG = UmengAnalytics.class.getName();

    public static final List<String> CALLS = new ArrayList<>();

    public UmengAnalytics() {
    }

    /**
     * Nothing reaches Umeng: each call only becomes a string in CALLS, which is static, shared by
     * all instances and never cleared here.
     */
    private static void record(String call) {
        CALLS.add(call);
        Log.d(TAG, call);
    }

    @Override
    public void init() {
        record("init");
    }

    @Override
    public void onCreate(Context context) {
        record("onCreate");
    }

    @Override
    public void onPause(Context context) {
        record("onPause");
    }

    @Override
    public void onResume(Context context) {
        record("onResume");
    }

    @Override
    public void onKillProcess(Context context) {
        record("onKillProcess");
    }

    @Override
    public void onEvent(Context context, String eventName) {
        record("onEvent " + eventName);
    }

    @Override
    public void onEvent(Context context, String eventName, Map<String, String> map) {
        record("onEvent " + eventName + " " + map);
    }

    @Override
    public void onEventValue(Context context, String eventName, Map<String, String> map, int value) {
        record("onEventValue " + eventName + " " + map + " " + value);
    }

    @Override
    public void onEventObject(Context context, String eventName, Map<String, Object> map) {
        record("onEventObject " + eventName + " " + map);
    }

    @Override
    public void startLevel(String level) {
        record("startLevel " + level);
    }

    @Override
    public void finishLevel(String level) {
        record("finishLevel " + level);
    }

    @Override
    public void failLevel(String level) {
        record("failLevel " + level);
    }

    @Override
    public void buy(String item, int amount, double perAmount) {
        record("buy " + item + " " + amount + " " + perAmount);
    }

    @Override
    public void use(String item, int amount, double perAmount) {
        record("use " + item + " " + amount + " " + perAmount);
    }

    @Override
    public void pay(double money, double coin, int source) {
        record("pay " + money + " " + coin + " " + source);
    }

    @Override
    public void pay(double cash, String source, double coin, int amount, String item) {
        record("pay " + cash + " " + source + " " + coin + " " + amount + " " + item);
    }

    @Override
    public void pay(double cash, String source, int type, double coin, int num) {
        record("pay " + cash + " " + source + " " + type + " " + coin + " " + num);
    }

    @Override
    public void bonus(double coin, int source) {
        record("bonus " + coin + " " + source);
    }

    @Override
    public void bonus(String item, int amount, double perCoinValue, int source) {
        record("bonus " + item + " " + amount + " " + perCoinValue + " " + source);
    }

    @Override
    public void onPlayerLevel(int level) {
        record("onPlayerLevel " + level);
    }

    @Override
    public void onAccountSignIn(String accountId, String channelType) {
        record("onAccountSignIn " + accountId + " " + channelType);
    }

    @Override
    public void onAccountSignOff() {
        record("onAccountSignOff");
    }
}
