package com.zeus.core.settings;

import android.content.Context;

import com.teltavel.app.ModActivity;
import com.teltavel.host.Backend;
import com.teltavel.host.GameHost;
import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class SwitchManagerTest {

    /**
     * The game config counts as loaded once show_share_button has any value.
     */
    private static void waitForGameConfig() throws InterruptedException {
        for (int i = 0; i < 100 && ZeusConfig.getInstance().getString("show_share_button") == null; i++) {
            GameHost.waitStep();
        }
    }

    @Test
    public void settingsComeFromDeveloperConfigAndSwitchesFromRemoteRules() throws Exception {
        Robolectric.buildActivity(ModActivity.class).setup();
        GameHost.call("Yunbu.init");
        GameHost.waitFor(2000);
        waitForGameConfig();
        assertTrue(Backend.requests().toString().contains("/yunsdk/remoteconfig/gameconfig/v2"));
        // Values come back JSON-encoded, which is why the strings keep their quotes.
        assertEquals(Arrays.asList("\"gift_pack_v2\""), GameHost.call("Yunbu.getCustomParam"));
        assertEquals(Arrays.asList("\"xiaomi\""), GameHost.call("Yunbu.getChannelName"));
        assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.isTestEnv"));
        assertEquals(Arrays.asList("true"), GameHost.call("Yunbu.swichState", "show_gift_pack"));
        assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.swichState", "show_share_button"));
        // An unknown switch is off.
        assertEquals(Arrays.asList("false"), GameHost.call("Yunbu.swichState", "no_such_switch"));
    }

    @Test
    public void packageCheckAndOpenAllOverrideTheRemoteValue() throws Exception {
        waitForGameConfig();
        // The remote value of show_share_button is off.
        assertFalse(SwitchManager.checkSwitch("show_share_button"));

        // needPackage turns every non-empty switch on, even unknown ones, but not "". The static
        // field outlives the test, so it is reset in finally.
        ReflectionHelpers.setStaticField(AppConfig.class, "needPackage", true);
        try {
            assertTrue(SwitchManager.checkSwitch("show_share_button"));
            assertTrue(SwitchManager.checkSwitch("no_such_switch"));
            assertFalse(SwitchManager.checkSwitch(""));
        } finally {
            ReflectionHelpers.setStaticField(AppConfig.class, "needPackage", false);
        }
        assertFalse(SwitchManager.checkSwitch("show_share_button"));

        // Open-all still holds after openAllCached is cleared, so it is not read from that field
        // alone.
        SwitchManager.setOpenAll();
        try {
            assertTrue(SwitchManager.checkSwitch("show_share_button"));
            ReflectionHelpers.setStaticField(SwitchManager.class, "openAllCached", false);
            assertTrue(SwitchManager.checkSwitch("no_such_switch"));
        } finally {
            ReflectionHelpers.setStaticField(SwitchManager.class, "openAllCached", false);
        }
    }

    @Test
    public void manifestChannelIsTheNumberAfterTheApkEntryPrefix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A zip that holds only the channel entry stands in as the APK; the number after
        // "Zeus_Channel_" is parsed as the channel.
        File apk = new File(context.getCacheDir(), "channel.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/Zeus_Channel_12"));
            zip.closeEntry();
        }
        context.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals(12, AppConfig.getManifestChannel(context));
    }
}
