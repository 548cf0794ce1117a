package com.zeus.core.data;

import com.zeus.core.utils.LogUtils;

public class DataManager {

    private static final String TAG = "com.zeus.core.data.DataManager";
    private static final Object LOCK = new Object();
    private static DataManager instance;

    private DataManager() {
    }

    /**
     * Lazy singleton; the lock makes concurrent first calls share one instance.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录后刷新；没有单独的用户数据来源，只记录
     */
    public void loadData() {
        // Only logs; it is safe to call repeatedly.
        LogUtils.d(TAG, "[load data] ");
    }
}
