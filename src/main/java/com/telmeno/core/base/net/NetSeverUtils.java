/*
 * Helpers shared by the request layer. They wrap request bodies under a "data" key, build the
 * common header object from device, app and ad-service values, and choose server hosts by the ad
 * service's net mode. NetRequest calls getPheadJson for every header and getParamJsonObject or
 * getParamJsonArray for every body. The host getters read getNetMode on each call, so a changed
 * mode takes effect the next time a URL is built. getUrl adds a time-based query parameter to a
 * host, path and suffix.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetSeverUtils {

    /**
     * 设置请求数据json
     * 不带头部
     * { "data":{}}
     */
    public static JSONObject getParamJsonObject(JSONObject data) {
        // If put throws, the input is returned unwrapped. A null input makes org.json's put remove
        // the key, so the result is {} rather than {"data":null}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            data = jsonObject;
        } catch (Exception e) {
        }
        return data;
    }

    @Nullable
    public static JSONObject parseParamJsonObject(JSONObject data) {
        // Reverses getParamJsonObject. It returns null for a null input, and also when "data" is
        // missing or is not an object.
        if (data == null) return null;
        return data.optJSONObject("data");
    }

    /**
     * 设置请求数据json 数组
     * 不带头部
     * { "data":[]}
     */
    public static JSONObject getParamJsonArray(JSONArray data) {
        // Unlike the object variant, this always returns the wrapper. A null array gives {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
        } catch (Exception e) {

        }
        return jsonObject;
    }

    /**
     * A null context returns an empty object. Any exception from the plain puts below is printed,
     * and the partly filled head is returned with the later keys missing. The device id comes from
     * a fixed placeholder when Android ID use is disabled, otherwise from the ad service's device
     * id. If that is empty, it falls back to Machine.getAndroidId.
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject head = new JSONObject();
        IModuleSceneAdService adService = getAdService();

        IUserService userService = ModuleService.getService(IUserService.class);

        if (context != null){
            try {
                // add Secure verify ids
                String androidId = adService.isDisableAndroidId() ? "88888888"
                        : adService.getMidInfoDeviceId();
                if (TextUtils.isEmpty(androidId)){
                    androidId = Machine.getAndroidId(context);
                }
                // The encrypted ids each have their own try, so a failed encryption leaves that
                // key out while the rest of the header is still built.
                try {
                    String androidD = TextUtils.isEmpty(androidId) ? "" : AESUtils.encrypt(androidId);
                    head.put("signatureD", androidD);

                    String androidIdWeb = TextUtils.isEmpty(androidId) ? ""
                            : EncodeUtils.webEncode(androidId);
                    head.put("signatureWebD", androidIdWeb);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String imei = Machine.getIMEI(context);
                    String imeiString = TextUtils.isEmpty(imei)? "" : AESUtils.encrypt(imei);
                    head.put("signatureI",  imeiString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                head.put("platform", "android");
                head.put("prdId", adService.getPrdId());
                head.put("activityChannel", adService.getActivityChannel());
                head.put("currentChannel", adService.getCurChannel());
                head.put("version", adService.getSDKVersionName());
                head.put("versionCode", adService.getSDKVersionCode());
                head.put("appVersion", AppUtils.getAppVersionName(context,context.getPackageName()));
                head.put("appVersionCode", AppUtils.getAppVersionCode(context,context.getPackageName()) );
                head.put("pversion", adService.getAppPversionCode() );
                head.put("qaid", adService.getOaId());
                String startFrom = adService.getStartFrom();
                // The start source is URL-encoded as UTF-8, and an empty value is stored as "".
                head.put("startFrom", TextUtils.isEmpty(startFrom) ? "": URLEncoder.encode(startFrom,"UTF-8"));
                head.put("phone", Build.BRAND);
                head.put("manufacturer", Build.MANUFACTURER);
                head.put("model", Build.MODEL);
                head.put("sysVersion", Build.VERSION.RELEASE);
                head.put("pkgName", context.getPackageName());
                // This key and userId are added only when a value exists, so the server must
                // accept headers without them.
                if (!TextUtils.isEmpty(adService.getCdId())){
                    head.put("digitalUnionId", adService.getCdId());
                }
                if (userService != null) {
                    WxUserLoginResult wxUserLoginResult = userService.getWxUserInfo();
                    if (wxUserLoginResult != null) {
                        head.put("userId", wxUserLoginResult.getUserId());
                    }
                }
                // Shumei
                String shumeiDeviceId = adService.getShumeiDeviceId();
                // If this id is null, org.json's put removes the key instead of storing null.
                head.put("shumeiDeviceId", shumeiDeviceId);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return head;
    }

    private static IModuleSceneAdService getAdService() {
        return ModuleService.getService(IModuleSceneAdService.class);
    }

    /**
     * Uses the same fallback as getPheadJson, but without checking whether Android ID use is
     * disabled, so it never returns the placeholder.
     */
    public static String getAndroidId(Context context) {
        String androidId = getAdService().getMidInfoDeviceId();
        if (TextUtils.isEmpty(androidId)) {
            androidId = Machine.getAndroidId(context);
        }
        return androidId;
    }

    /**
     * Modes 0, 2 and 3 each pick their own host. Any other value, including 1, falls through to
     * the last branch. Every host ends in "/", so paths should be joined without a leading slash.
     */
    public static String getWebHost() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "http://pre.alpha.example/";
        } else if (adService.getNetMode() == 3) {
            return "http://commerce-dev.beta.example/";
        } else {
            return "https://alpha.example/";
        }
    }

    /**
     * Differs from getWebHost only in mode 2, which returns the same host as the default branch.
     */
    public static String getBaseHost() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://alpha.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://alpha.example/";
        }
    }

    /**
     * Mode 2 and the default branch return the same host.
     */
    public static String getHost2() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://commerce.alpha.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://commerce.alpha.example/";
        }
    }

    public static String getHost3() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://commerce-test.beta.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://adp.beta.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://adp.beta.example/";
        }
    }

    /**
     * 互三游戏host
     */
    public static String getHuSanHost() {
        // Only mode 0 is handled here, so every other mode, including 3, gets the second host.
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "https://testgame.gamma.example/";
        } else {
            return "https://game.beta.example/";
        }
    }

    public static String getJPush() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://commerce-test.beta.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://commerce.beta.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://commerce.beta.example/";
        }
    }

    public static String getHostCommerceNew() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://commerce.beta.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://commerce.beta.example/";
        }
    }

    public static String getHostXmsensors() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://sensors.beta.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://sensors.beta.example/";
        }
    }

    public static String getHostSdkYingzhong() {
        IModuleSceneAdService adService = getAdService();
        if (adService.getNetMode() == 0) {
            return "http://test.alpha.example/";
        } else if (adService.getNetMode() == 2) {
            return "https://sdk.beta.example/";
        } else if (adService.getNetMode() == 3){
            return "http://commerce-dev.beta.example/";
        }
        else {
            return "https://sdk.beta.example/";
        }
    }

    /**
     * Plain concatenation. For example, "a/b" gives the web host followed by "a/b".
     */
    public static String getWebUrl(String url) {
        return getWebHost() + url;
    }

    /**
     * The "?" check scans the whole URL, including the host and suffix. For example, host "h/",
     * path "api" and suffix "?x=1" give "h/api?x=1&rd=<millis>", while an empty suffix gives
     * "h/api?rd=<millis>". The millisecond value makes each call return a different URL.
     */
    public static String getUrl(String host, String path, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(host);
        builder.append(path);
        builder.append(suffix);
        if (builder.indexOf("?") == -1) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        builder.append("rd=");
        builder.append(System.currentTimeMillis());
        return builder.toString();
    }
}
