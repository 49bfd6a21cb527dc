package com.telmeno.core.base.beans.ali;

/** The answer of an Alipay authorization. */
public class AliLoginResult {
    /**
     * The user_id from Alipay's result text; SceneAdSdk never hands it out empty.
     */
    private String aliUserId;

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }
}
