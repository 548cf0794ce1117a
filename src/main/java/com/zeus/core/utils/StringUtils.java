package com.zeus.core.utils;

public class StringUtils {

    /**
     * 是否只由字母、数字、下划线和中划线组成
     */
    public static boolean isNormalStr(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-') {
                return false;
            }
        }
        return true;
    }
}
