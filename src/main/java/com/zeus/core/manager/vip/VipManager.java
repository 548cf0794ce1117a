package com.zeus.core.manager.vip;

import com.zeus.core.utils.LogUtils;

public class VipManager {

    private static final String TAG = "com.zeus.core.manager.vip.VipManager";

    /**
     * 登录后刷新；VIP 信息没有单独的数据来源，只记录
     */
    public static void refresh() {
        // Only logs; calling it has no other effect.
        LogUtils.d(TAG, "[refresh vip] ");
    }
}
