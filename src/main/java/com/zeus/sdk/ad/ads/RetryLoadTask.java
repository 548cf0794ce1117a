package com.zeus.sdk.ad.ads;

/**
 * 加载广告配置和小米广告参数
 */
class RetryLoadTask implements Runnable {
    final AdManager manager;

    RetryLoadTask(AdManager manager) {
        this.manager = manager;
    }

    /**
     * The config is requested before the ad params. Each step is skipped if its owner is null.
     */
    public void run() {
        if (this.manager.configManager != null) {
            this.manager.configManager.loadAdConfig();
        }
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.loadAdParams();
        }

    }
}
