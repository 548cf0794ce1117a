package com.zeus.sdk.plugin.ifc;

import com.zeus.sdk.param.UserExtraData;

/**
 * 用户插件（type 1）
 */
public interface IUser {

    void login();

    void logout();

    void exit();

    void showAccountCenter();

    void gameForum();

    void submitExtraData(UserExtraData data);

    boolean isSupportMethod(String methodName);
}
