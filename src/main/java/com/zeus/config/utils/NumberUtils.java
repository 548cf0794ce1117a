package com.zeus.config.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * 能否由 Float.valueOf 解析
     */
    public static boolean isFloat(String s) {
        if (s == null) {
            return false;
        }
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 能否由 Long.valueOf 解析
     */
    public static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
