package com.telmeno.core.base.beans.wx;

/**
 * The answer of a WeChat (or Alipay) authorization: the user's open id on success, else the
 * result code (0 is success) and a message.
 */
public class WxLoginResult {
    private String openId;
    private int resultCode;
    private String errMsg;

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "WxLoginResult{openId='" + openId + "', resultCode=" + resultCode + ", errMsg='" + errMsg + "'}";
    }
}
