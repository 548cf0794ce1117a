package com.zeus.sdk.manager.fallback;

import com.zeus.sdk.param.UserExtraData;
import com.zeus.sdk.plugin.ifc.IUser;
import com.zeus.sdk.tools.LogUtils;

/**
 * 未配置用户插件时使用：不支持任何方法
 */
public class DefaultUser implements IUser {

    private static final String TAG = DefaultUser.class.getName();

    public DefaultUser() {
    }

    @Override
    public void login() {
        LogUtils.d(TAG, "[login] not supported");
    }

    @Override
    public void logout() {
        LogUtils.d(TAG, "[logout] not supported");
    }

    @Override
    public void exit() {
        LogUtils.d(TAG, "[exit] not supported");
    }

    @Override
    public void showAccountCenter() {
        LogUtils.d(TAG, "[showAccountCenter] not supported");
    }

    @Override
    public void gameForum() {
        LogUtils.d(TAG, "[gameForum] not supported");
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        LogUtils.d(TAG, "[submitExtraData] not supported");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
