/*
 * Turns WeChat login outcomes into JSON strings delivered to an optional CompletionHandlerWrapper.
 * A failure is reported at once as a WxBindResult with success false, code -1 and the failure text
 * as msg. A success is first bound to the account through WxBindManager, and the bind result is
 * serialized and completed the same way. When the wrapper is null, both paths send nothing.
 */
package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.web.CompletionHandlerWrapper;

/**
 * 获取Wx信息
 */
public class DefaultWxLoginListener implements IWxLoginResultCallback {

    private final CompletionHandlerWrapper completionHandler;

    public DefaultWxLoginListener(CompletionHandlerWrapper completionHandler) {
        this.completionHandler = completionHandler;
    }

    /**
     * Completion target for the asynchronous bind callback; a null wrapper makes it a no-op.
     */
    private void completeWithResult(WxBindResult wxBindResult) {
        if (this.completionHandler != null) {
            completionHandler.complete(JSON.toJSONString(wxBindResult));
        }
    }

    @Override
    public void onLoginFail(String result) {
        LogUtils.loge(null, "wx login fail : " + result);
        if (completionHandler != null) {
            WxBindResult wxBindResult = new WxBindResult();
            wxBindResult.setSuccess(false);
            wxBindResult.setCode(-1);
            wxBindResult.setMsg(result);
            wxBindResult.setData(null);
            completionHandler.complete(JSON.toJSONString(wxBindResult));
        }
    }

    @Override
    public void onLoginSuccess(WxUserInfo wxUserInfo) {
        IModuleSceneAdService adService = ModuleService.getService(IModuleSceneAdService.class);
        // Without a registered login callback on the ad service, success stops here and the
        // handler is never completed, so a caller waiting on it gets no reply.
        if(adService.getWxLoginCallback() == null){
            return;
        }
        //绑定微信获取用户信息
        if (wxUserInfo != null) {
            // A null user info skips binding, and again nothing is completed.
            WxBindManager.getInstance().bindWeChatInfoToAccount(wxUserInfo,result-> completeWithResult(result));
        }

    }
}
