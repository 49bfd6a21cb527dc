package com.telmeno.core.base.services;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/** The logged-in account. */
public interface IUserService {
    /** The account's user, or null before the first login. */
    WxUserLoginResult getWxUserInfo();

    /** When the user was attributed (millis). */
    long getUserAttributionTime();
}
