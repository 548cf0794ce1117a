package com.zeus.core;

/**
 * 解密类型：TYPE_A 服务端数据，TYPE_B assets 配置文件
 */
public enum KeyType {
    /**
     * Decrypted with key 0 by ZeusSDK.decryption.
     */
    TYPE_A,
    /**
     * Decrypted with key 1.
     */
    TYPE_B
}
