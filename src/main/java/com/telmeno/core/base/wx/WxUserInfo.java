/*
 * Carries four profile strings set once in the constructor; the fields are final, so each getter
 * returns what was passed in.
 */
package com.telmeno.core.base.wx;

/** A WeChat user's profile as a WeChat authorization gives it. */
public class WxUserInfo {
    private final String headImgUrl;
    private final String nickName;
    private final String openId;
    private final String unionId;

    /**
     * All four parameters are Strings, so the compiler cannot catch arguments given in the wrong
     * order.
     */
    public WxUserInfo(String headImgUrl, String nickName, String openId, String unionId) {
        this.headImgUrl = headImgUrl;
        this.nickName = nickName;
        this.openId = openId;
        this.unionId = unionId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }
}
