package com.telmeno.core.base.wx;

import com.telmeno.core.base.net.BaseModel;

/**
 * Outcome of binding WeChat to the account, as a page gets it (fastjson text): success, the
 * server's code (or -1), its message, and the bound user on success.
 */
public class WxBindResult extends BaseModel {
    /**
     * Success and code are kept by BaseModel; these add the message and the bound user.
     */
    private String msg;
    /**
     * A fastjson object on success, null otherwise.
     */
    private Object data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
