package com.telmeno.core.base.wx;

import com.alibaba.fastjson.JSON;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.net.StarbabaServerError;

/** Binds a WeChat profile to the account and reports the outcome as a WxBindResult. */
public class WxBindManager {
    private static final WxBindManager instance = new WxBindManager();

    /** Gets the outcome of a bind. */
    public interface Callback {
        void onResult(WxBindResult result);
    }

    public static WxBindManager getInstance() {
        return instance;
    }

    /**
     * Sends the profile to the bind endpoint: success carries the bound user as data; a failure
     * carries the server's code (-1 when the server was not reached) and message.
     */
    public void bindWeChatInfoToAccount(WxUserInfo info, Callback callback) {
        // Needs AdCore's application, so it works only once the SDK has started.
        new WxBindNetController(AdCore.getInstance().getApplication()).bindWx(info.getHeadImgUrl(), info.getNickName(),
                info.getOpenId(), info.getUnionId(), reply -> {
                    WxBindResult result = new WxBindResult();
                    result.setSuccess(true);
                    // The reply is parsed again from its text into a fastjson object, so the
                    // result serializes as JSON; a null reply gives null data.
                    result.setData(reply == null ? null : JSON.parseObject(reply.toString()));
                    callback.onResult(result);
                }, error -> {
                    WxBindResult result = new WxBindResult();
                    // Errors other than StarbabaServerError, e.g. timeouts, get -1.
                    result.setCode(error instanceof StarbabaServerError ? ((StarbabaServerError) error).getErrorCode() : -1);
                    result.setMsg(error.getMessage());
                    callback.onResult(result);
                });
    }
}
