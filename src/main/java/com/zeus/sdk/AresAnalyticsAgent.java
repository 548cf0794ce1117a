package com.zeus.sdk;

import com.zeus.sdk.manager.AnalyticsManager;

import java.util.Map;

/**
 * 统计接口（游戏调用），转发到 AnalyticsManager
 */
public class AresAnalyticsAgent {

    public static void onEvent(String eventId) {
        AnalyticsManager.getInstance().trackEventName(eventId);
    }

    public static void onEventValue(String eventId, Map<String, String> map, int value) {
        AnalyticsManager.getInstance().trackEventValue(eventId, map, value);
    }

    public static void startLevel(String level) {
        AnalyticsManager.getInstance().trackStartLevel(level);
    }

    public static void finishLevel(String level) {
        AnalyticsManager.getInstance().trackFinishLevel(level);
    }

    public static void failLevel(String level) {
        AnalyticsManager.getInstance().trackFailLevel(level);
    }

    public static void bonus(String item, int amount, double perCoinValue, int source) {
        AnalyticsManager.getInstance().trackBonusItem(item, amount, perCoinValue, source);
    }

    public static void use(String item, int amount, double perAmount) {
        AnalyticsManager.getInstance().trackUse(item, amount, perAmount);
    }

    public static void pay(double cash, String source, int type, double coin) {
        AnalyticsManager.getInstance().trackPaymentDetail(cash, source, type, coin, 1);
    }

    public static void onPlayerLevel(int level) {
        AnalyticsManager.getInstance().trackPlayerLevel(level);
    }

    public static void onAccountSignIn(String accountId, String channelType) {
        AnalyticsManager.getInstance().trackAccountSignIn(accountId, channelType);
    }

    public static void onAccountSignOff() {
        AnalyticsManager.getInstance().trackAccountSignOff();
    }
}
