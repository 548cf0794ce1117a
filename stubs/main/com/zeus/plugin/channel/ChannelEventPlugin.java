/*
 * Stand-in for the channel analytics SDK plugin (ares_plugin_config.xml type 6): the real plugin
 * hands the Zeus analytics events to the channel's event SDK. This one logs each event map it gets
 * under TAG = its class name and keeps the last events in a static list for tests.
 */
package com.zeus.plugin.channel;

import android.content.Context;
import android.util.Log;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.plugin.IAnalytics;
import com.zeus.analytics.entity.AnalyticsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChannelEventPlugin implements IAnalytics {

    private static final String TAG = "com.zeus.plugin.channel.ChannelEventPlugin";

    private static final int MAX_EVENTS = 200;

    private static final List<Map<String, String>> events = new ArrayList<>();

    private String appKey;

    public ChannelEventPlugin() {
    }

    /**
     * the last events received (oldest first), a copy
     */
    public static List<Map<String, String>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    @Override
    public void init(Context context, AnalyticsParams params) {
        appKey = params != null && params.contains("appKey") ? params.getString("appKey") : null;
        Log.d(TAG, "[init] appKey=" + appKey);
    }

    @Override
    public void event(Map<String, String> event) {
        if (event == null) {
            return;
        }
        Map<String, String> copy = new TreeMap<>(event);
        Log.d(TAG, "[event] " + copy);
        synchronized (events) {
            events.add(copy);
            while (events.size() > MAX_EVENTS) {
                events.remove(0);
            }
        }
    }

    @Override
    public void event(List<Map<String, String>> events) {
        if (events == null) {
            return;
        }
        for (Map<String, String> event : events) {
            event(event);
        }
    }

    @Override
    public AnalyticsChannel getAnalyticsChannel() {
        return AnalyticsChannel.CHANNEL_EVENT;
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[destroy] appKey=" + appKey);
    }
}
