package com.zeus.sdk.ad.tool;

import com.zeus.core.cache.ZeusCache;

/**
 * 广告模块的持久化字符串存储
 */
public class KeyValueStore {
    public static String getString(String key) {
        return ZeusCache.getInstance().getString(key);
    }

    public static void putString(String key, String value) {
        ZeusCache.getInstance().saveString(key, value);
    }
}
