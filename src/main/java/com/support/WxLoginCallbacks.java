/*
 * Routes a WeChat authorization result to waiting listeners, and first binds the WeChat identity
 * to the user's account when the result is a fresh success. Both nested classes follow one flow.
 * onWxLoginAuthorizeResult sends a failed or already-bound result on at once; otherwise it asks
 * the user service to bind and sends the result when the bind reply or error arrives.
 * dispatchResult notifies listeners and then empties the list, so each listener queued there hears
 * only one authorization result, while onResp forwards raw SDK responses without emptying
 * anything.
 */
package com.support;

import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

/**
 * 微信登录的回调
 */
public class WxLoginCallbacks {

    /**
     * bind wechat info to account, then pass result to the callback list
     */
    public final IWxCallback listOnlyCallback;

    /**
     * bind wechat info to account, then pass result to the primary callback and the list
     */
    public final IWxCallback primaryCallback;

    /**
     * The lists are stored as given, so the caller's own list objects are the ones iterated and
     * later emptied by dispatchResult; columnList feeds only listOnlyCallback, while callback and
     * callbackList feed primaryCallback.
     */
    public WxLoginCallbacks(List<IWxCallback> callbackList,
                            List<IWxCallback> columnList, IWxCallback callback) {
        listOnlyCallback = new WxCallbackList(columnList);
        primaryCallback = new BindingWxCallback(callback, callbackList);
    }

    /**
     * Fans every call out to a list of listeners, skipping null entries, with no single primary
     * listener.
     */
    public static final class WxCallbackList implements IWxCallback {
        public final List<IWxCallback> callbacks;

        public WxCallbackList(List<IWxCallback> callbacks) {
            this.callbacks = callbacks;
        }

        /**
         * Turns a failed bind request into a failed result: the server error type supplies its own
         * code, and any other error gets -1. The message comes from the error, and the result is
         * then dispatched like any other.
         */
        private void notifyError(VolleyError volleyError) {
            WxLoginResult result = new WxLoginResult();
            if (volleyError instanceof StarbabaServerError) {
                result.setResultCode(((StarbabaServerError) volleyError).getErrorCode());
            } else {
                result.setResultCode(-1);
            }
            result.setErrMsg(volleyError.getMessage());
            dispatchResult(result);
        }

        /**
         * The result passed on is the original authorization result; the bind reply is only
         * logged, not merged into it.
         */
        private void onBindSuccess(WxLoginResult result, WxUserLoginResult loginResult) {
            // login success
            LogUtils.logi(null, "bindWeChatInfoToAccount " + loginResult);
            dispatchResult(result);
        }

        /**
         * Listeners are called in list order and then the list is cleared, so a later dispatch
         * reaches nobody unless new listeners were added; clear() needs a list that supports
         * removal.
         */
        public final void dispatchResult(WxLoginResult result) {
            for (IWxCallback callback : callbacks) {
                if (callback != null) {
                    callback.onWxLoginAuthorizeResult(result);
                }
            }
            callbacks.clear();
        }

        /**
         * Unlike dispatchResult, this leaves the list intact, so the same listeners still receive
         * the later authorization result.
         */
        @Override
        public void onResp(BaseResp baseResp) {
            for (IWxCallback callback : callbacks) {
                if (callback != null) {
                    callback.onResp(baseResp);
                }
            }
        }

        @Override
        public void loginCallback(WxUserLoginResult history) {
            // dummy, ignore this callback
        }

        /**
         * There are three paths. A null or unsuccessful result is dispatched at once, with null
         * replaced by code -1 and message "unknown". An already-bound result is also dispatched at
         * once. Only a success with hasBindBefore false triggers the bind call, and then nothing
         * is dispatched until one of its two lambdas runs.
         */
        @Override
        public void onWxLoginAuthorizeResult(WxLoginResult result) {
            if (result == null || !result.isSuccess()) {
                // not login, or wx error
                if (result == null) {
                    result = new WxLoginResult();
                    result.setResultCode(-1);
                    result.setErrMsg("unknown");
                }
                dispatchResult(result);
                return;
            }
            if(result.isHasBindBefore()){
                dispatchResult(result);
                return;
            }
            // success, bind wechat info to account
            final WxLoginResult finalResult = result;
            ModuleService.getService(IUserService.class).bindWeChatInfoToAccount(result,
                    userLoginResult -> {
                        onBindSuccess(finalResult, userLoginResult);
                    },
                    volleyError -> {
                        notifyError(volleyError);
                    });
        }
    }

    /**
     * bind wechat user info to account
     */
    public static final class BindingWxCallback implements IWxCallback {
        /**
         * Emptied after every dispatch; primaryCallback is never cleared, so it is called again on
         * each dispatch and can be swapped through the public field.
         */
        public final List<IWxCallback> fallbackCallbacks;
        public IWxCallback primaryCallback;

        public BindingWxCallback(IWxCallback callback, List<IWxCallback> callbackList) {
            fallbackCallbacks = callbackList;
            this.primaryCallback = callback;
        }

        private void notifyError(VolleyError volleyError) {
            WxLoginResult result = new WxLoginResult();
            if (volleyError instanceof StarbabaServerError) {
                result.setResultCode(((StarbabaServerError) volleyError).getErrorCode());
            } else {
                result.setResultCode(-1);
            }
            result.setErrMsg(volleyError.getMessage());
            dispatchResult(result);
        }

        private void onBindSuccess(WxLoginResult result, WxUserLoginResult loginResult) {
            // login success
            LogUtils.logi(null, "bindWeChatInfoToAccount " + (loginResult));
            dispatchResult(result);
        }

        /**
         * The primary listener is notified before any listener in the list.
         */
        public final void dispatchResult(WxLoginResult result) {
            if (primaryCallback != null) {
                primaryCallback.onWxLoginAuthorizeResult(result);
            }
            for (IWxCallback callback : fallbackCallbacks) {
                if (callback != null) {
                    callback.onWxLoginAuthorizeResult(result);
                }
            }
            fallbackCallbacks.clear();
        }

        @Override
        public void onResp(BaseResp baseResp) {
            if (primaryCallback != null) {
                primaryCallback.onResp(baseResp);
            }
            for (IWxCallback callback : fallbackCallbacks) {
                if (callback != null) {
                    callback.onResp(baseResp);
                }
            }
        }

        @Override
        public void loginCallback(WxUserLoginResult history) {
            // dummy, ignore this callback
        }

        /**
         * Same three-way flow as in WxCallbackList; only the set of notified listeners differs.
         */
        @Override
        public void onWxLoginAuthorizeResult(WxLoginResult result) {
            if (result == null || !result.isSuccess()) {
                // not login, or wx error
                if (result == null) {
                    result = new WxLoginResult();
                    result.setResultCode(-1);
                    result.setErrMsg("unknown");
                }
                dispatchResult(result);
                return;
            }
            if(result.isHasBindBefore()){
                dispatchResult(result);
                return;
            }
            // success, bind wechat info to account
            final WxLoginResult finalResult = result;
            ModuleService.getService(IUserService.class).bindWeChatInfoToAccount(result,
                    userLoginResult -> {
                        onBindSuccess(finalResult, userLoginResult);
                    },
                    volleyError -> {
                        notifyError(volleyError);
                    });
        }
    }
}
