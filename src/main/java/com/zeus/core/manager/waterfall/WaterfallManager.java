package com.zeus.core.manager.waterfall;

import com.zeus.core.utils.LogUtils;

public class WaterfallManager {

    private static final String TAG = "com.zeus.core.manager.waterfall.WaterfallManager";

    /**
     * 登录后刷新；广告瀑布流随广告配置由广告模块加载，这里只记录
     */
    public static void refresh() {
        // Only logs; calling it has no other effect.
        LogUtils.d(TAG, "[refresh waterfall] ");
    }
}
