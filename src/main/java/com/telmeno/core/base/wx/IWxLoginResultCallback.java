package com.telmeno.core.base.wx;

/** Result of a WeChat authorization with the user's profile. */
public interface IWxLoginResultCallback {
    /**
     * Gets text telling why the authorization failed.
     */
    void onLoginFail(String result);

    /**
     * Gets the authorized user's profile.
     */
    void onLoginSuccess(WxUserInfo wxUserInfo);
}
