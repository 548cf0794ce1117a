package com.zeus.sdk.ad.internal.ads.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告模块后台任务：单线程执行
 */
public class AdTaskExecutor {
    private static AdTaskExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized AdTaskExecutor getInstance() {
        if (instance == null) {
            instance = new AdTaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
