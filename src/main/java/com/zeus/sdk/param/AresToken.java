package com.zeus.sdk.param;

/**
 * 登录凭证
 */
public class AresToken {

    private boolean suc;
    private Long userID;
    private String sdkUserID;
    private String userName;
    private String token;
    private String extension;

    public AresToken() {
    }

    public AresToken(long userID, String sdkUserID, String sdkUserName, String token, String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.userName = sdkUserName;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public Long getUserID() {
        return userID;
    }

    public void setUserID(Long userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
