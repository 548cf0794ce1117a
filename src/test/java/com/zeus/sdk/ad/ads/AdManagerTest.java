package com.zeus.sdk.ad.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teltavel.app.ModActivity;
import com.teltavel.host.GameHost;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IExitAdListener;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.config.AdSelector;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class AdManagerTest {
    /**
     * Synchronized because ad callbacks may be added from threads other than the test's.
     */
    private final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> splash = new ArrayList<>();
    private Activity activity;
    private AdManager manager;

    @Before
    public void startWithTheAdConfig() throws Exception {
        activity = Robolectric.buildActivity(ModActivity.class).setup().get();
        // Waits for at most 100 steps until both normal and reward ads are switched on.
        for (int i = 0; i < 100 && !(AdSelector.isShowNormalAd() && AdSelector.isShowRewardAd()); i++) GameHost.waitStep();
        // Every scene used below has ratio 100, so no request is dropped by the scene gate.
        PluginTools.saveToPref("ad_config", "{data:{splash:[{sence:'splash',ratio:100}],interstitial:[{sence:'level_end',ratio:100}],"
                + "interstitialVideo:[{sence:'level_end',ratio:100}],stream:[{sence:'pause_native',ratio:100},"
                + "{sence:'icon_native',ratio:100},{sence:'exit',ratio:100}]}}");
        // Records each callback as "TYPE EVENT scene", which of() filters.
        ChannelCallbackHelper.getInstance().setAdCallbackListener((adType, type, eventType) -> callbacks.add(adType + " " + type + " " + eventType));
        manager = new AdManager();
    }

    @Test
    public void otherPublicCallsReachTheirMiAds() throws Exception {
        manager.loadSplashAd(activity, null, new FrameLayout(activity), 0, "splash", new ISplashAdListener() {
            public void onAdShow(AdChannel channel) { splash.add("show " + channel); }
            public void onAdLoaded() { splash.add("loaded"); }
            public void onAdClose() { splash.add("close"); }
            public void onAdFailed(String msg) { splash.add("failed " + msg); }
            public void onAdClick() { splash.add("click"); }
        });
        manager.loadExitAd(activity, "exit", new IExitAdListener() {
            public void onExit() { }
            public void onCancel() { }
            public void onAdFailed(String msg) { callbacks.add("exit failed " + msg); }
        });
        manager.loadNativeIconAd(activity, "icon_native", true, msg -> callbacks.add("icon failed " + msg));
        manager.loadInterstitialVideoAd(activity, "level_end", true);
        manager.loadNativeAdWithSize(activity, "pause_native", true, 10, 20, 300, 150);
        // After 500 ms the icon ad is hidden. The further 3.5 s lets it be requested and readied
        // again, which gives CLOSE, REQUEST and READY in that order.
        GameHost.waitFor(500);
        manager.hideNativeIconAd();
        GameHost.waitFor(3500);

        assertEquals(Arrays.asList("loaded", "show XIAOMI_AD", "close"), splash);
        // The exit ad stays showing in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("SPLASH REQUEST_AD splash", "SPLASH SHOW_AD splash", "SPLASH CLOSE_AD splash"), of("SPLASH"));
        assertEquals(Arrays.asList("NATIVE REQUEST_AD exit", "NATIVE READY_AD exit", "NATIVE SHOW_AD exit"), of("exit"));
        assertEquals(Arrays.asList("NATIVE REQUEST_AD icon_native", "NATIVE READY_AD icon_native", "NATIVE SHOW_AD icon_native",
                "NATIVE CLOSE_AD icon_native", "NATIVE REQUEST_AD icon_native", "NATIVE READY_AD icon_native"), of("icon_native"));
        assertEquals(Arrays.asList("VIDEO REQUEST_AD level_end", "VIDEO READY_AD level_end", "VIDEO SHOW_AD level_end"), of("level_end"));
        assertEquals(Arrays.asList("NATIVE REQUEST_AD pause_native", "NATIVE READY_AD pause_native", "NATIVE SHOW_AD pause_native"), of("pause_native"));
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.miui.zeus.mimo.sdk.ad.AdWorkerFactory")) loads.add(item.msg);
        // Each ad kind loads with its own position id.
        assertTrue(loads.toString(), loads.containsAll(Arrays.asList("[load] AD_SPLASH posId=3b605239025c40e00081c0ab63ef8738",
                "[load] AD_STANDARD_NEWSFEED posId=e25c067510de69e4ad33b861c977f3c5",
                "[load] AD_STIMULATE_DOWNLOAD posId=f496ef9329ce640ba04de3520e01cfbb")));
    }

    @Test
    public void secondInterstitialIsRefusedWhileOneShows() throws Exception {
        manager.loadInterstitialAd(activity, "level_end", true);
        GameHost.waitFor(200);
        assertEquals(AdCallbackType.SHOW_AD, ChannelCallbackHelper.getInstance().getCurrentCallbackType(AdType.INTERSTITIAL));
        callbacks.clear();
        // While one interstitial shows, a second load produces no callback at all, not even
        // REQUEST_AD.
        manager.loadInterstitialAd(activity, "level_end", true);
        GameHost.waitFor(200);
        assertEquals(Collections.emptyList(), callbacks);

        // Clicking the ad reports the click and then closes it. After the close, a new load runs
        // the full request, ready and show sequence.
        click(activity.getWindow().getDecorView(), "MiMo ad b77d9f855514712d16cde5b738191bd8");
        GameHost.waitStep();
        assertEquals(Arrays.asList("INTERSTITIAL CLICK_AD level_end", "INTERSTITIAL CLOSE_AD level_end"), callbacks);
        callbacks.clear();
        manager.loadInterstitialAd(activity, "level_end", true);
        GameHost.waitFor(200);
        assertEquals(Arrays.asList("INTERSTITIAL REQUEST_AD level_end", "INTERSTITIAL READY_AD level_end", "INTERSTITIAL SHOW_AD level_end"), callbacks);
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) view.performClick();
        // Walks the whole view tree and clicks every match, not only the first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) click(((ViewGroup) view).getChildAt(i), text);
    }

    private List<String> of(String kind) {
        List<String> list = new ArrayList<>();
        // A kind matches by prefix ("SPLASH") and a scene matches as " scene". The prefix rule
        // means an "exit failed" entry would also land in of("exit").
        for (String callback : callbacks) if (callback.contains(" " + kind) || callback.startsWith(kind)) list.add(callback);
        return list;
    }
}
