package com.zeus.sdk.param;

/**
 * 提交给渠道的角色/区服数据（UserManager.submitExtraData）
 */
public class UserExtraData {
}
