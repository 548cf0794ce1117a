package com.zeus.config.callback;

import com.zeus.core.cache.ZeusCache;

/**
 * 保存配置（仍为加密数据，读取时解密）
 */
final class SaveConfigTask implements Runnable {

    final String key;
    final String value;

    SaveConfigTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        ZeusCache.getInstance().saveString(key, value);
    }
}
