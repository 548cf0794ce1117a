package com.zeus.analytics.event;

import android.os.Build;
import android.provider.Settings;

import com.teltavel.host.GameHost;
import com.zeus.analytics.api.LaunchType;
import com.zeus.analytics.database.model.PlayerProfile;
import com.zeus.analytics.entity.PayEvent;
import com.zeus.analytics.entity.PlayerInfo;
import com.zeus.analytics.entity.PropsInfo;
import com.zeus.analytics.entity.UserEvent;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.plugin.channel.ChannelEventPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs against GameHost's runner, which every test here shares.
 */
@RunWith(GameHost.Runner.class)
public class AnalyticsReportsTest {

    /**
     * The singleton and ChannelEventPlugin's event list outlive each test, so every test reads
     * only the events added after its own starting index.
     */
    private final AnalyticsManager analytics = AnalyticsManager.getInstance();

    /** Waits until the analytics thread has run everything posted so far. */
    private static void settle() throws InterruptedException {
        // Posts a marker task behind everything already queued; once the marker has run, the
        // earlier work has run too.
        final AtomicBoolean done = new AtomicBoolean();
        ZeusSDK.getInstance().post(new Runnable() {
            @Override
            public void run() {
                done.set(true);
            }
        });
        // This gives up after 100 steps without failing, so a stalled thread shows up as a failed
        // assertion rather than a hang.
        for (int i = 0; i < 100 && !done.get(); i++) GameHost.waitStep();
    }

    private static List<Map<String, String>> eventsSince(int from) {
        List<Map<String, String>> events = ChannelEventPlugin.getEvents();
        // This is a view over the plugin's list, so read it only after settle() has finished.
        return events.subList(from, events.size());
    }

    private static List<String> names(List<Map<String, String>> events, String key) {
        List<String> names = new ArrayList<>();
        // With a null key only the event name is listed; otherwise the key's value follows after a
        // space, and a missing key shows as "null".
        for (Map<String, String> event : events) names.add(event.get("event_name") + (key != null ? " " + event.get(key) : ""));
        return names;
    }

    private static PropsInfo props(String id, String name, int num) {
        PropsInfo info = new PropsInfo();
        info.setPropsId(id);
        info.setPropsName(name);
        info.setPropsNum(num);
        return info;
    }

    private static PlayerInfo player(int level, int vip) {
        PlayerInfo info = new PlayerInfo();
        info.setLevel(level);
        info.setVip(vip);
        return info;
    }

    private static PayEvent pay(PayEvent.PayEventType type, String detail) {
        PayEvent event = new PayEvent();
        event.setPayEvent(type);
        event.setZeusOrderId("Z-" + type);
        event.setProductId("gold60");
        event.setPrice(6);
        event.setBuyNum(2);
        event.setDetail(detail);
        return event;
    }

    @Test
    public void stageEndsReportTheDurationSinceStartAndDropTheRecord() throws Exception {
        // Settles first so events queued by earlier work cannot land after the starting index.
        settle();
        int from = ChannelEventPlugin.getEvents().size();
        analytics.reportStageStart("main", 1);
        analytics.reportStageStart("main", 2);
        // Stages 1, 2 and 3 start at the same clock time.
        analytics.reportStageStart("main", 3);
        settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // Restarting stage 3 five seconds later replaces its start time, so its exit reports 12 -
        // 5 = 7 seconds while stages 1 and 2 report 12.
        analytics.reportStageStart("main", 3);
        settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
        analytics.reportStageFinish("main", 1, 90);
        analytics.reportStageFail("main", 2, 40);
        analytics.reportStageExit("main", 3, 0);
        settle();
        List<Map<String, String>> events = eventsSince(from);
        // Start events carry a duration of 0.
        assertEquals(Arrays.asList("stage_start 0", "stage_start 0", "stage_start 0", "stage_finish 12",
                "stage_failed 12", "stage_exit 7"), names(events, "stage_duration"));
        // The finish event carries segment, id and score, and the score 90 is reported as "90.0".
        assertEquals(Arrays.asList("main", "1", "90.0"), Arrays.asList(events.get(3).get("stage_segment"),
                events.get(3).get("stage_id"), events.get(3).get("stage_score")));

        // Clears the log so that only the warnings from the second round are collected.
        ShadowLog.clear();
        from = ChannelEventPlugin.getEvents().size();
        // Each record was dropped by the end reported above, so these ends send no event and only
        // log one warning each, in call order.
        analytics.reportStageExit("main", 1, 0);
        analytics.reportStageFinish("main", 2, 0);
        analytics.reportStageFail("main", 3, 0);
        settle();
        assertEquals(Collections.emptyList(), eventsSince(from));
        List<String> warnings = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AnalyticsManager.TAG)) {
            if (item.type == android.util.Log.WARN) warnings.add(item.msg);
        }
        assertEquals(Arrays.asList("[stage exit even after the stage start]", "[stage finish even after the stage start]",
                "[stage failed even after the stage start]"), warnings);
    }

    @Test
    public void playerAndPropsChangesAreReported() throws Exception {
        settle();
        int from = ChannelEventPlugin.getEvents().size();
        // 30/2 sends level_up and vip_up, 30/1 sends vip_down, and 29/1 sends nothing because a
        // lower level is not reported.
        analytics.reportPlayer(player(30, 2));
        analytics.reportPlayer(player(30, 1));
        analytics.reportPlayer(player(29, 1));
        // The coin has no name, so its id stands in as props_name.
        analytics.reportProps(Arrays.asList(props("gem", "Gem", 5), props("coin", null, 3)), "shop", "level_3");
        // Amounts are reported without sign and props_left is the running total: 5 - 2 = 3, then 3
        // - 9 floors at 0 instead of -6.
        analytics.reportProps(Collections.singletonList(props("gem", "Gem", -2)), "use", "level_3");
        analytics.reportProps(Collections.singletonList(props("gem", "Gem", -9)), "use", "level_4");
        // An unknown way such as "bad way" produces no props event.
        analytics.reportProps(Collections.singletonList(props("gem", "Gem", 1)), "bad way", "level_4");
        settle();
        List<String> user = new ArrayList<>();
        List<String> props = new ArrayList<>();
        for (Map<String, String> e : eventsSince(from)) {
            if ("user".equals(e.get("category"))) user.add(e.get("event_name") + " " + e.get("level") + "/" + e.get("vip"));
            if ("props".equals(e.get("category"))) {
                props.add(e.get("event_name") + " " + e.get("props_name") + " " + e.get("props_amount") + " "
                        + e.get("props_left") + " " + e.get("props_way") + " " + e.get("props_target"));
            }
        }
        assertEquals(Arrays.asList("level_up 30/2", "vip_up 30/2", "vip_down 30/1"), user);
        assertEquals(Arrays.asList("props_get Gem 5 5 shop level_3", "props_get coin 3 3 shop level_3",
                "props_use Gem 2 3 use level_3", "props_use Gem 9 0 use level_4"), props);
    }

    @Test
    public void launchAndPayEventsCarryTheirFieldsAndTheCommonOnes() throws Exception {
        // A fixed ANDROID_ID makes device_id predictable ("a1b2c3").
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        settle();
        int from = ChannelEventPlugin.getEvents().size();
        analytics.reportLaunch(LaunchType.NOTIFICATION);
        analytics.reportLaunch(LaunchType.DESKTOP);
        UserEvent login = new UserEvent();
        login.setEventType(UserEvent.UserEventType.LOGIN_SUCCESS);
        login.setUserId("u-77");
        analytics.reportUser(login);
        analytics.reportStageStart("shop", 4);
        analytics.reportPay(pay(PayEvent.PayEventType.PAY_FAILED, "net down"));
        settle();
        // the pay day comes from the JDK clock (new Date()), the first launch from Robolectric's: make both today
        long now = new Date().getTime();
        // The first-launch time is stored both in the cache and in the player profile, and both
        // are moved to today.
        ZeusCache.getInstance().saveString("core_first_launched_time", String.valueOf(now));
        PlayerProfile profile = analytics.localStore.findLatestUser();
        profile.setFirstLauncherTime(now);
        analytics.localStore.updateUser(profile);
        analytics.reportPay(pay(PayEvent.PayEventType.ORDER_ZEUS_SUCCESS, "ignored"));
        analytics.reportExit();
        settle();

        List<Map<String, String>> events = eventsSince(from);
        assertEquals(Arrays.asList("launch", "launch", "login_success", "stage_start", "pay_failed", "order_zeus_success", "exit"),
                names(events, null));
        Map<String, String> first = events.get(0);
        // The absolute launch count depends on earlier tests, so the checks below are relative to
        // the first launch's count.
        int times = Integer.parseInt(first.get("event_times"));
        assertEquals(Arrays.asList("notification", "0"), Arrays.asList(first.get("start_from"), first.get("is_upgrade")));
        assertEquals(Arrays.asList("desktop", String.valueOf(times + 1)),
                Arrays.asList(events.get(1).get("start_from"), events.get(1).get("event_times")));

        Map<String, String> failed = events.get(4);
        Map<String, String> paid = events.get(5);
        // Price 6 x 2 units = 12, reported as 1200. The stage is the last started "shop" plus id
        // 4, and event_times carries the launch count (times + 1) rather than a pay count.
        assertEquals(Arrays.asList("Z-PAY_FAILED", "gold60", "1200", "shop_4", "net down", "0", String.valueOf(times + 1)),
                Arrays.asList(failed.get("order_id"), failed.get("recharge_point"), failed.get("recharge_amount"),
                        failed.get("recharge_stage"), failed.get("detail"), failed.get("recharge_first_day"),
                        failed.get("event_times")));
        // The failed pay was sent before the first launch moved to today, so it shows day 0; the
        // successful pay shows 1 and carries no detail.
        assertEquals(Arrays.asList("1", null), Arrays.asList(paid.get("recharge_first_day"), paid.get("detail")));

        // One 32-hex trace_id is shared by every event of the run.
        assertTrue(paid.get("trace_id").matches("[0-9a-f]{32}"));
        assertEquals(first.get("trace_id"), paid.get("trace_id"));
        // The fields shared by all events, including the user_id of the earlier login.
        assertEquals(Arrays.asList("tlv_game_appkey", "xiaomi", "1.0.0", "a1b2c3", Build.MODEL, Build.MANUFACTURER, "u-77", "pay"),
                Arrays.asList(paid.get("app_key"), paid.get("channel"), paid.get("version"), paid.get("device_id"),
                        paid.get("model"), paid.get("manufacture"), paid.get("user_id"), paid.get("category")));
    }
}
