package com.zeus.core.ares;

import android.content.Context;

import com.zeus.core.utils.LogUtils;

public class Ares {

    private static final String TAG = "com.zeus.core.ares.Ares";
    private static final Object LOCK = new Object();
    private static Ares instance;

    private Context context;

    private Ares() {
    }

    public static Ares getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new Ares();
                }
            }
        }
        return instance;
    }

    /**
     * Only keeps the context and logs its package name; a null context is accepted and logged as
     * null.
     */
    public void init(Context context) {
        this.context = context;
        LogUtils.d(TAG, "[ares init] " + (context != null ? context.getPackageName() : null));
    }
}
