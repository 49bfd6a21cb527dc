package com.telmeno.core.base.beans.ali;

/** Result of an Alipay authorization. */
public interface IAliCallback {
    /**
     * The message is Alipay's memo or the update request's error message, and either may be null.
     */
    void onLoginFailure(String message);

    void onLoginSuccessful(AliLoginResult result);
}
