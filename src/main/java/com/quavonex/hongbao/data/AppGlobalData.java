/*
 * Process-wide mutable static fields hold device, user, login, channel, version and region values
 * shared across the app. Any code can read or overwrite them at any time, with no synchronization.
 */
package com.quavonex.hongbao.data;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;

public class AppGlobalData {
    public static String xmDeviceId;
    public static String xmUserId;
    public static WxUserLoginResult xmWXUserLoginResult;
    public static boolean isAppStoreUser;
    public static boolean isNewPlayer;// 是否是新手用户

    /**
     * This flag starts true and the channel strings start empty, but unset String fields such as
     * xmDeviceId default to null, so readers must handle both cases.
     */
    public static boolean isNatureChannel = true; // 是否属于自然流量

    public static String channelCode = ""; // 主渠道配置

    public static String marketingPlatformStr= "";

    public static String aBTestConfig= "";
    public static String isGoldExperience ;


    public static String OAID;
    public static String packageName;
    public static int versionCode;
    public static String versionName;
    public static String appName;

    public static int loginDayCount = 0;
    public static int marketingPlatform;//营销平台 ID
    public static int  drawCountSum = 0;
    public static String AutoWin;
    public static String userProvince;
    public static String userCity;
    public static String userTag;
}
