package com.telmeno.core.base.beans.wx;

/** The account the SDK's login gives: the server's user for this device. */
public class WxUserLoginResult {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "WxUserLoginResult{userId='" + userId + "'}";
    }
}
