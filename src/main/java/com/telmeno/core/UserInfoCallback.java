/*
 * Callback for a user-info lookup: the bean on success, a message on failure.
 */
package com.telmeno.core;

import com.telmeno.core.base.common.account.UserInfoBean;

public interface UserInfoCallback {
    void onSuccess(UserInfoBean userInfoBean);
    void onFail(String errMsg);
}
