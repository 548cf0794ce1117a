package com.zeus.core;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

/**
 * 入口表加载结束（成功、未修改或失败）后拉取远程配置
 */
final class EntryLoadCallback implements RequestCallback {

    private static final String TAG = "com.zeus.core.EntryLoadCallback";

    @Override
    public void onSuccess(Object response) {
        LogUtils.d(TAG, "[zeus entry loaded] ");
        ZeusConfig.getInstance().fetch();
    }

    /**
     * Fetch runs on failure too, including not-modified, so remote config is still refreshed.
     */
    @Override
    public void onFailed(int code, String message) {
        LogUtils.d(TAG, "[zeus entry not loaded] code=" + code + ",msg=" + message);
        ZeusConfig.getInstance().fetch();
    }
}
