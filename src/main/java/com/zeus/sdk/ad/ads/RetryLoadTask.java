package com.zeus.sdk.ad.ads;

/**
 * 加载广告配置和小米广告参数
 */
class RetryLoadTask implements Runnable {
    final AdManager manager;

    RetryLoadTask(AdManager manager) {
        this.manager = manager;
    }

    public void run() {
        if (this.manager.adLoader != null) {
            this.manager.adLoader.loadAdConfig();
        }
        if (this.manager.adPlugin != null) {
            this.manager.adPlugin.loadAdParams();
        }

    }
}
