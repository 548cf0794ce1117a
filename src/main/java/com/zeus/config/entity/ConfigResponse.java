package com.zeus.config.entity;

/**
 * 远程配置响应：{"success":true,"message":"...","data":"<TYPE_A 加密的配置>"}
 */
public class ConfigResponse {

    private boolean success;
    private String data;

    public ConfigResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
