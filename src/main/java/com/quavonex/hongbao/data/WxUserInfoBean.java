/*
 * Holds a login result made of a result code, a bind flag, a union id, two open ids, an access
 * token and an expiry value. It also holds a nested UserInfoDTO with an icon url, sex and
 * nickname. Values are only stored and returned; none are validated.
 */
package com.quavonex.hongbao.data;

public class WxUserInfoBean {

    /**
     * Every field is a boxed type or an object reference, so each reads null until set; unboxing
     * getHasBindBefore() or getExpireIn() directly throws NullPointerException when the value is
     * absent.
     */
    private Integer resultCode;
    private Boolean hasBindBefore;
    private String unionId;
    /**
     * wxOpenId and openId are separate fields with no link between them; setting one never changes
     * the other.
     */
    private String wxOpenId;
    private String accessToken;
    private String openId;
    /**
     * Only the number is kept; its unit and start moment are not recorded here, so an expiry check
     * needs a separately stored start time.
     */
    private Integer expireIn;
    /**
     * userInfo can be null even when the other fields are set, so it needs a null check before its
     * icon url or nickname is read.
     */
    private UserInfoDTO userInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpireIn() {
        return expireIn;
    }

    public Boolean getHasBindBefore() {
        return hasBindBefore;
    }

    public String getOpenId() {
        return openId;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(Integer expireIn) {
        this.expireIn = expireIn;
    }

    public void setHasBindBefore(Boolean hasBindBefore) {
        this.hasBindBefore = hasBindBefore;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserInfo(UserInfoDTO userInfo) {
        this.userInfo = userInfo;
    }

    public void setWxOpenId(String wxOpenId) {
        this.wxOpenId = wxOpenId;
    }

    /**
     * Static nested, so a UserInfoDTO can be created without an outer WxUserInfoBean.
     */
    public static class UserInfoDTO {

        private String iconUrl;
        private Integer sex;
        private String nickName;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public Integer getSex() {
            return sex;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }
    }
}
