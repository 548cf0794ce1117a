package com.zeus.sdk.plugin.ifc;

import android.content.Context;

import java.util.Map;

/**
 * 统计插件（type 4）
 */
public interface IAnalytics {

    void init();

    void onCreate(Context context);

    void onPause(Context context);

    void onResume(Context context);

    void onKillProcess(Context context);

    void onEvent(Context context, String eventName);

    void onEvent(Context context, String eventName, Map<String, String> map);

    void onEventValue(Context context, String eventName, Map<String, String> map, int value);

    void onEventObject(Context context, String eventName, Map<String, Object> map);

    void startLevel(String level);

    void finishLevel(String level);

    void failLevel(String level);

    void buy(String item, int amount, double perAmount);

    void use(String item, int amount, double perAmount);

    void pay(double money, double coin, int source);

    void pay(double cash, String source, double coin, int amount, String item);

    void pay(double cash, String source, int type, double coin, int num);

    void bonus(double coin, int source);

    void bonus(String item, int amount, double perCoinValue, int source);

    void onPlayerLevel(int level);

    void onAccountSignIn(String accountId, String channelType);

    void onAccountSignOff();
}
