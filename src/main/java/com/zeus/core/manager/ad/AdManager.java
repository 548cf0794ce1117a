package com.zeus.core.manager.ad;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.LogUtils;

/**
 * 广告开关（远程配置）与测试区域
 */
public class AdManager {

    private static final String TAG = "com.zeus.core.manager.ad.AdManager";
    private static final String CACHE_KEY_TEST_AREA = "core_ad_test_area";

    /**
     * 重新拉取远程配置（广告开关）
     */
    public static void refresh() {
        LogUtils.d(TAG, "[refresh ad switches] ");
        // Refetches all remote and game config, not only ad keys.
        ZeusConfig.getInstance().fetch();
    }

    /**
     * 保存测试区域
     */
    public static void setTestArea(String area) {
        // Stored as given, with no check for null or empty.
        ZeusCache.getInstance().saveString(CACHE_KEY_TEST_AREA, area);
        LogUtils.d(TAG, "[set test area] " + area);
    }
}
