package com.telmeno.core.base.services;

import com.android.volley.Response;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/** The logged-in account. */
public interface IUserService {
    /** The account's user, or null before the first login. */
    WxUserLoginResult getWxUserInfo();

    /** When the user was attributed (millis): the second attribution if any, else its creation. */
    long getUserAttributionTime();

    /** Binds an authorized WeChat user to the account; the listener gets the updated user. */
    void bindWeChatInfoToAccount(WxLoginResult loginResult, Response.Listener<WxUserLoginResult> response,
                                 Response.ErrorListener error);
}
