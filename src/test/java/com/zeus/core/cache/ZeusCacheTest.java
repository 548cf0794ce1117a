package com.zeus.core.cache;

import android.app.Application;
import android.app.QueuedWork;

import com.teltavel.host.GameHost;
import com.zeus.core.crypto.CipherUtils;
import com.zeus.core.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class ZeusCacheTest {
    @Test
    public void valuesSurviveARestart() {
        Application app = RuntimeEnvironment.getApplication();
        String portrait = "{\"white\":true,\"payAmount\":600}";
        ZeusCache.getInstance().saveString("s", "text");
        ZeusCache.getInstance().saveInt("i", 42);
        ZeusCache.getInstance().saveBoolean("b", true);
        ZeusCache.getInstance().saveStringEncryption("e", portrait);

        // Flushes pending apply() writes so the reload below reads them from the file.
        QueuedWork.waitToFinish();
        // Drops the in-memory preferences and the cached singleton, so every read below comes from
        // storage as it would after a restart.
        ReflectionHelpers.callInstanceMethod(app.getBaseContext(), "reloadSharedPreferences");
        ReflectionHelpers.setStaticField(ZeusCache.class, "instance", null);

        ZeusCache cache = ZeusCache.getInstance();
        assertEquals("text", cache.getString("s"));
        assertEquals(42, cache.getInt("i"));
        assertTrue(cache.getBoolean("b"));
        assertEquals(portrait, cache.getStringEncryption("e"));
        // The encrypted entry is kept under its plain key as encryptKey2 ciphertext.
        assertEquals(CipherUtils.encryptKey2(portrait), PreferenceUtils.getString(app, "e"));
        // Missing keys give null, 0 and false rather than throwing.
        assertNull(cache.getString("none"));
        assertEquals(0, cache.getInt("none"));
        assertFalse(cache.getBoolean("none"));
        assertNull(cache.getStringEncryption("none"));
    }
}
