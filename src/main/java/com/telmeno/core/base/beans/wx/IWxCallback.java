package com.telmeno.core.base.beans.wx;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Results of the SDK's account login and of a WeChat authorization. */
public interface IWxCallback {
    /**
     * Receives null when a login fails before any user is known.
     */
    void loginCallback(WxUserLoginResult result);

    void onWxLoginAuthorizeResult(WxLoginResult result);

    /** The raw answer of the WeChat app; most listeners don't need it. */
    default void onResp(BaseResp resp) {
    }
}
