package com.zeus.core.utils;

public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] hex2byte(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("hex length is odd: " + s.length());
        }
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(s.charAt(i * 2), 16);
            int low = Character.digit(s.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
