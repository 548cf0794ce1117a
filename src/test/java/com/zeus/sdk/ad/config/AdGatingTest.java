package com.zeus.sdk.ad.config;

import com.alibaba.fastjson.JSON;
import com.teltavel.host.GameHost;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.ad.ads.AdRouteType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.module.AdConfig;
import com.zeus.sdk.ad.tool.PluginTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class AdGatingTest {
    /**
     * Scenes at ratio 0 are listed but refused. Scenes that are not listed are also refused.
     */
    private static final String CONFIG = "{data:{splash:[{sence:'splash',ratio:100}],"
            + "banner:[{sence:'main_banner',ratio:100},{sence:'shop_banner',ratio:0}],"
            + "interstitial:[{sence:'level_end',ratio:100},{sence:'pause_menu',ratio:0}],"
            + "video:[{sence:'reward_video',ratio:100}],"
            + "stream:[{sence:'pause_native',ratio:100},{sence:'exit',ratio:100}]}}";

    @Test
    public void sceneRatioAndRemoteSwitchesGateEachKind() throws Exception {
        awaitRemoteConfigFetch();
        assertTrue(AdSelector.isShowNormalAd() && AdSelector.isShowRewardAd());
        // The config is set directly, so it does not depend on what is stored in prefs.
        AdConfigManager gate = new AdConfigManager(null, null);
        gate.config = JSON.parseObject(CONFIG, AdConfig.class);
        assertTrue(gate.canShowAd(AdType.BANNER, "main_banner"));
        assertFalse(gate.canShowAd(AdType.BANNER, "shop_banner"));
        // A scene only counts for its own kind: level_end is an interstitial scene, so a banner
        // there is refused.
        assertFalse(gate.canShowAd(AdType.BANNER, "level_end"));
        assertFalse(gate.canShowAd(AdType.BANNER, null));
        // NATIVE_ICON takes its scenes from the stream list.
        assertTrue(gate.canShowAd(AdType.NATIVE_ICON, "pause_native"));
        assertTrue(gate.canShowFullscreenAd(AdType.INTERSTITIAL, "level_end"));
        assertFalse(gate.canShowFullscreenAd(AdType.INTERSTITIAL, "pause_menu"));
        // defaultCache is not a listed scene, so it can never be shown. For VIDEO it may still be
        // cached, but not for INTERSTITIAL_VIDEO, and a named unlisted scene such as revive is not
        // cached.
        assertFalse(gate.canShowFullscreenAd(AdType.VIDEO, "defaultCache"));
        assertTrue(gate.canCacheAd(AdType.VIDEO, "reward_video"));
        assertFalse(gate.canCacheAd(AdType.INTERSTITIAL, "pause_menu"));
        assertFalse(gate.canCacheAd(AdType.VIDEO, "revive"));
        assertTrue(gate.canCacheAd(AdType.VIDEO, "defaultCache"));
        assertFalse(gate.canCacheAd(AdType.INTERSTITIAL_VIDEO, "defaultCache"));

        PluginTools.saveToPref("ad_config", CONFIG);
        // A new manager reads its config from the "ad_config" pref.
        assertTrue(new AdConfigManager(null, null).canShowAd(AdType.SPLASH, "splash"));

        // With normal ads off, banner and pause_native are refused. The exit native, splash and
        // interstitial follow the reward switch instead, as the next block shows.
        remoteConfig("show_normal_ad_2", "false", "show_reward_ad_2", "true");
        assertFalse(AdSelector.isShowNormalAd());
        assertFalse(gate.canShowAd(AdType.BANNER, "main_banner"));
        assertFalse(gate.canShowAd(AdType.NATIVE, "pause_native"));
        assertTrue(gate.canShowAd(AdType.NATIVE, "exit"));
        assertTrue(gate.canShowAd(AdType.SPLASH, "splash"));
        assertTrue(gate.canShowFullscreenAd(AdType.INTERSTITIAL, "level_end"));

        // The reverse case: with reward ads off, the exit native, splash, interstitial and video
        // cache are refused, while banner and pause_native are allowed.
        remoteConfig("show_normal_ad_2", "true", "show_reward_ad_2", "false");
        assertFalse(AdSelector.isShowRewardAd());
        assertTrue(gate.canShowAd(AdType.BANNER, "main_banner"));
        assertTrue(gate.canShowAd(AdType.NATIVE, "pause_native"));
        assertFalse(gate.canShowAd(AdType.NATIVE, "exit"));
        assertFalse(gate.canShowAd(AdType.SPLASH, "splash"));
        assertFalse(gate.canShowFullscreenAd(AdType.INTERSTITIAL, "level_end"));
        assertFalse(gate.canCacheAd(AdType.VIDEO, "defaultCache"));
    }

    @Test
    public void selectorFlagsFollowTheRemoteConfig() throws Exception {
        awaitRemoteConfigFetch();
        // These are the defaults right after the fetch.
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(AdSelector.isNoVideoShowInterstitial(),
                AdSelector.isExitAdEnabled(), AdSelector.isExitNativeAdEnabled(), AdSelector.isShowHermesAd()));
        remoteConfig("no_video_show_interstitial", "true", "show_exit_ad", "false", "show_hermes_ad", "true",
                "show_replaceable_ad", "[{channel:'oppo',replaceable:false},{channel:'xiaomi',replaceable:true}]");
        assertEquals(Arrays.asList(true, false, false, false, true), Arrays.asList(AdSelector.isNoVideoShowInterstitial(),
                AdSelector.isExitAdEnabled(), AdSelector.isExitNativeAdEnabled(), AdSelector.isShowNormalAd(),
                AdSelector.isChannelReplaceable()));
        AdSelector selector = new AdSelector();
        selector.setPreferHermesAd(true);
        // With hermes preferred and the flags set above, the route is PROFITABILITY.
        assertEquals(AdRouteType.PROFITABILITY, selector.selectAdType());
    }

    @Test
    public void shouldUseChannelMatchesPlatformChannelAndRatio() {
        // With no channel configs, every channel is refused.
        ChannelConfigLoader.channelConfigs = null;
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        channels("xiaomi", "xiaomi", 100);
        assertTrue(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.OPPO_AD));
        assertFalse(ChannelConfigLoader.shouldUseChannel(null));
        channels("xiaomi", "xiaomi", 0);
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        channels("xiaomi", "oppo", 100);
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        // The channel field is a comma list. A match needs the platform and one listed channel to
        // agree, and also needs a ratio above 0.
        channels("xiaomi", "oppo,xiaomi", 100);
        assertTrue(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        channels("xiaomi", "oppo,xiaomi", 0);
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        channels("xiaomi", "oppo,vivo", 100);
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
        // Only one entry decides, so a later exact match does not overturn an earlier entry that
        // refuses.
        channels("tt", "xiaomi", 0, "xiaomi", "vivo", 100, "xiaomi", "xiaomi", 100);
        assertFalse(ChannelConfigLoader.shouldUseChannel(AdChannel.XIAOMI_AD));
    }

    /**
     * Arguments come in triples of platform, channel and ratio. The ratio must be an Integer.
     */
    private static void channels(Object... platformChannelRatio) {
        List<ChannelConfigLoader.ChannelConfig> configs = new ArrayList<>();
        for (int i = 0; i < platformChannelRatio.length; i += 3) {
            ChannelConfigLoader.ChannelConfig config = new ChannelConfigLoader.ChannelConfig();
            config.platform = (String) platformChannelRatio[i];
            config.channel = (String) platformChannelRatio[i + 1];
            config.ratio = (Integer) platformChannelRatio[i + 2];
            configs.add(config);
        }
        ChannelConfigLoader.channelConfigs = configs;
    }

    /** The start fetches the remote config once; a value set before that answer would be overwritten. */
    private static void awaitRemoteConfigFetch() throws InterruptedException {
        for (int i = 0; i < 100 && !fetched(); i++) GameHost.waitStep();
        // One more step after the success log lets the fetched values be stored before the test
        // overrides them.
        GameHost.waitStep();
        assertTrue(fetched());
    }

    private static boolean fetched() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.zeus.config.remote.ConfigFetcher")) {
            if (item.msg.startsWith("[fetch remote config success]")) return true;
        }
        return false;
    }

    private static void remoteConfig(String... keyValues) throws Exception {
        List<ConfigInfo> infos = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            ConfigInfo info = new ConfigInfo();
            info.setKey(keyValues[i]);
            info.setValue(keyValues[i + 1]);
            infos.add(info);
        }
        // update is private, so it is reached by reflection.
        Method update = ZeusConfig.class.getDeclaredMethod("update", List.class, boolean.class);
        update.setAccessible(true);
        update.invoke(ZeusConfig.getInstance(), infos, false);
    }
}
