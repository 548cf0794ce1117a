package com.zeus.core.util;

import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;

import com.teltavel.extend.Util;
import com.teltavel.host.GameHost;
import com.zeus.core.crypto.CipherUtils;
import com.zeus.sdk.b.order.OrderIdGenerator;
import com.zeus.sdk.tools.InnerTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(GameHost.Runner.class)
public class UtilitiesTest {
    @Test
    public void eachKeyRoundTripsAndOnlyWithItself() throws Exception {
        String plain = "{\"orderId\":\"C1\",\"money\":600}";
        String hex = CipherUtils.encryptKey0(plain);
        // The output is lowercase hex in whole 16-byte blocks, which is 32 digits per block.
        assertTrue(hex, hex.matches("([0-9a-f]{32})+"));
        assertEquals(plain, CipherUtils.decryptKey0(hex));
        assertEquals(plain, CipherUtils.decryptKey1(CipherUtils.encryptKey1(plain)));
        assertEquals(plain, CipherUtils.decryptKey2(CipherUtils.encryptKey2(plain)));
        // Keys 1 and 2 are plain AesCipher with the matching InnerTools secret key, so either API
        // can read the other's output.
        assertEquals(AesCipher.encrypt(plain, InnerTools.getSecretKey(2)), CipherUtils.encryptKey2(plain));
        assertEquals(plain, AesCipher.decrypt(CipherUtils.encryptKey1(plain), InnerTools.getSecretKey(1)));
        assertNotEquals(hex, CipherUtils.encryptKey1(plain));
        // Text made with another key decrypts to an empty string and does not throw. Empty input
        // encrypts to an empty string.
        assertEquals("", CipherUtils.decryptKey1(hex));
        assertEquals("", CipherUtils.encryptKey0(""));
    }

    @Test
    public void md5IsLowerHexWithLeadingZeros() {
        // The byte 0x01 appears as "01", so every byte gives exactly two digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals(Md5Utils.md5("abc"), Md5Utils.md5("abc".getBytes()));
        // A blank string gives null, not a hash.
        assertNull(Md5Utils.md5(" "));
    }

    @Test
    public void fileIsWrittenWithItsFoldersAndReadAsOneLine() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a/b/c.txt").getPath();
        // Missing parent folders a/b are created on write.
        assertTrue(FileUtils.writeFile(path, "line1\nline2"));
        assertTrue(FileUtils.writeFile(path, "+", true));
        // Lines are joined with no separator, so "line1\nline2" plus the appended "+" reads back
        // as "line1line2+".
        assertEquals("line1line2+", FileUtils.readFile(path));
        // Without the append flag the file is replaced.
        assertTrue(FileUtils.writeFile(path, "new"));
        assertEquals("new", FileUtils.readFile(path));
        // A directory path reads as null.
        assertNull(FileUtils.readFile(new File(path).getParent()));
    }

    @Test
    public void packageNameIsShortenedToThreeParts() {
        assertEquals("com.teltavel.app", AppInfoUtils.shortenPackageName("com.teltavel.app.debug.x"));
        // Empty segments from leading or doubled dots are dropped before the first three parts are
        // kept. Names with fewer parts are kept whole.
        assertEquals("com.teltavel.app", AppInfoUtils.shortenPackageName(".com..teltavel.app.debug"));
        assertEquals("com.x", AppInfoUtils.shortenPackageName("com.x"));
        assertEquals("", AppInfoUtils.shortenPackageName(""));
    }

    @Test
    public void orderIdHasTimeServerPlayerAndRandomDigits() {
        String time = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        String id = OrderIdGenerator.createOrderId(12, 345);
        // The id is "C", then yyyyMMddHHmm, then two digits, then the server id padded to 4 (12
        // becomes 0012), then the player id padded to 5 (345 becomes 00345), then four random
        // digits.
        assertTrue(id, id.matches("C" + time + "\\d\\d" + "0012" + "00345" + "\\d{4}"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesConvertByDensityAndGravityByName() {
        Application app = RuntimeEnvironment.getApplication();
        // xhdpi has a density of 2: 10dp gives 20px, and 21px gives 10.5, which rounds to 11.
        assertEquals(20, Util.dp2px(app, 10));
        assertEquals(11, Util.px2dp(app, 21));
        assertEquals(20, Util.sp2px(app, 10));
        assertEquals(11, Util.px2sp(app, 21));
        // Negative layout constants such as WRAP_CONTENT pass through unscaled.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dp2px(app, ViewGroup.LayoutParams.WRAP_CONTENT));
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, Util.parseGravity("left|bottom"));
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, Util.parseGravity("centerVertical|right"));
        assertEquals(Gravity.TOP | Gravity.END, Util.parseGravity("top|end"));
        // An unknown name yields 0.
        assertEquals(0, Util.parseGravity("none"));
        assertEquals(Gravity.CENTER_HORIZONTAL, Util.parseGravity("centerHorizontal"));
        assertEquals(Gravity.FILL_VERTICAL | Gravity.LEFT, Util.parseGravity("fillVertical|left"));
        assertEquals(Gravity.CENTER, Util.parseGravity("center"));
        assertEquals("", new Util.PostBody().toString());
    }
}
