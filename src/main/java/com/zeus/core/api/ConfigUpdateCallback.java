package com.zeus.core.api;

import com.zeus.config.callback.ConfigCallback;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.utils.LogUtils;

import java.util.List;

/**
 * 缓存读取或服务端拉取到配置后更新 ZeusConfig
 */
final class ConfigUpdateCallback implements ConfigCallback {

    final ZeusConfig owner;
    /**
     * Picks which map update replaces: game config or general remote config.
     */
    final boolean game;

    ConfigUpdateCallback(ZeusConfig owner, boolean game) {
        this.owner = owner;
        this.game = game;
    }

    @Override
    public void onSuccess(List<ConfigInfo> configs) {
        owner.update(configs, game);
    }

    /**
     * Failure leaves the current entries untouched; it is only logged.
     */
    @Override
    public void onFailed(int code, String message) {
        LogUtils.d(ZeusConfig.TAG, "[config not updated] game=" + game + ", code=" + code + ",msg=" + message);
    }
}
