package com.telmeno.core.base.services;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

/**
 * The user service while no account is known: no user, no attribution. (Stands until the account
 * issue registers its UserLoginManager in ModuleService.)
 */
class NoUserService implements IUserService {
    static final NoUserService INSTANCE = new NoUserService();

    @Override
    public WxUserLoginResult getWxUserInfo() {
        return null;
    }

    @Override
    public long getUserAttributionTime() {
        return 0;
    }
}
