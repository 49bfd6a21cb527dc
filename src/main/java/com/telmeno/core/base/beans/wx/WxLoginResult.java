package com.telmeno.core.base.beans.wx;

/**
 * The answer of a WeChat (or Alipay) authorization: the user's ids, token and profile on success,
 * else the result code (0 is success) and a message. The field names are the ones the game reads
 * from the cached JSON (see WxUserInfoBean).
 */
public class WxLoginResult {
    /**
     * 0 by default, so a freshly made result counts as success; wxFailure always sets a non-zero
     * code.
     */
    private int resultCode;
    private String errMsg;
    /** True when this WeChat user is already bound to the account, so no bind request is needed. */
    private boolean hasBindBefore;
    private String unionId;
    /**
     * setWxIds gives it the same value as openId; setOpenId changes only openId.
     */
    private String wxOpenId;
    private String accessToken;
    private String openId;
    /**
     * In seconds, from WeChat's expires_in; optInt gives 0 when the answer has none.
     */
    private int expireIn;
    private UserInfo userInfo;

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

    public boolean isHasBindBefore() {
        return hasBindBefore;
    }

    public void setHasBindBefore(boolean hasBindBefore) {
        this.hasBindBefore = hasBindBefore;
    }

    public String getUnionId() {
        return unionId;
    }

    /** Sets the WeChat ids: the app's open id (kept as openId and wxOpenId) and the union id. */
    public void setWxIds(String openId, String unionId) {
        this.openId = openId;
        this.wxOpenId = openId;
        this.unionId = unionId;
    }

    /** Sets the access token and its lifetime in seconds. */
    public void setAccessToken(String accessToken, int expireIn) {
        this.accessToken = accessToken;
        this.expireIn = expireIn;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        // Token, union id and profile stay out of the text, so logs carry only the open id, code
        // and message.
        return "WxLoginResult{openId='" + openId + "', resultCode=" + resultCode + ", errMsg='" + errMsg
                + "', hasBindBefore=" + hasBindBefore + "}";
    }

    /** The WeChat profile: nickname, avatar URL and sex (0 unknown, 1 male, 2 female). */
    public static class UserInfo {
        private final String nickName;
        private final String iconUrl;
        /**
         * Held by the constructor only; there is no getter.
         */
        private final int sex;

        public UserInfo(String nickName, String iconUrl, int sex) {
            this.nickName = nickName;
            this.iconUrl = iconUrl;
            this.sex = sex;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
