package com.zeus.sdk.ad.ads;

import com.zeus.sdk.ad.tool.PluginTools;

import java.util.TimerTask;

/**
 * 定时重新加载广告配置和广告参数（在主线程执行 RetryLoadTask）
 */
class ReloadTimerTask extends TimerTask {
    final AdManager manager;

    ReloadTimerTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PluginTools.post(new RetryLoadTask(this.manager));
    }
}
