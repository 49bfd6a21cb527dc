package com.telmeno.core.base.beans.wx;

/**
 * The account the SDK's login gives: the server's user for this device, with its creation time,
 * the server's clock, its WeChat/Alipay bindings and where the request came from. Parsed with
 * fastjson from the reply's data, so every field has a setter.
 */
public class WxUserLoginResult {
    /**
     * Null until the server assigns one; SceneAdSdk.getUserId turns null into "".
     */
    private String userId;
    private long ctime;
    private long currentTimeStamp;
    /**
     * False when the reply lacks the flag, the same as not bound.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;
    private String currentCity;
    private String currentIp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** When the server created the user (millis); 0 when the reply has none. */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /** The server's clock at the reply (millis). */
    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    @Override
    public String toString() {
        // City, IP and the Alipay id stay out of the text.
        return "WxUserLoginResult{userId='" + userId + "', ctime=" + ctime + ", bindWeixinFlag=" + bindWeixinFlag
                + ", bindAliFlag=" + bindAliFlag + "}";
    }
}
