package com.telmeno.core.base.beans.wx;

/** The account the SDK's login gives: the server's user for this device. */
public class WxUserLoginResult {
    private String userId;
    private String currentCity;
    private String currentIp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    @Override
    public String toString() {
        return "WxUserLoginResult{userId='" + userId + "'}";
    }
}
