/*
 * Builds analytics events for ad actions (show, click, install, video, download, pre-download) and
 * uploads them through the third-party statistics uploader. Each public helper calls
 * sendAdStatistic with a fixed operation code. sendAdStatistic gathers the placement, source,
 * style, request entry fields, caller params, the user's current city and the stored show and
 * click counts into one JSON object. It then picks an event name from the operation, lifts the
 * extra map to the top level and uploads. A lazily created singleton keeps the application context
 * for these calls.
 */
package com.telmeno.core.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.base.services.ISdkConfigService;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.statistics.IStatisticsConstant;
import com.telmeno.core.statistics.StatisticNetwork;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计
 */
public class AdStatisticController {

    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep an activity alive.
     */
    public Context appContext;

    public static volatile AdStatisticController instance;
    
    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to other
     * threads. Only the first caller's context is used, and later arguments are ignored.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }

    public StatisticNetwork statisticNetwork;

    public AdStatisticController(Context context) {
        appContext = context.getApplicationContext();
        statisticNetwork = new StatisticNetwork(context.getApplicationContext());
    }

    /**
     * 统计
     */
    public final void sendAdStatistic(String placement, String adSource, String ad_source_id,int ad_style, int operation, SceneAdRequest request, Map<String, Object> params, Map<String, Object> extraParam) {
        // An empty name means no upload; only operations 0 to 5 map to an event below.
        String eventName = "";
        JSONObject jsonParams = new JSONObject();
        // Stays -1 when placement is null or not numeric: "1024" becomes 1024, while "abc" throws
        // inside parseInt and leaves -1.
        int adPosId = -1;
        try {
            adPosId = Integer.parseInt(placement);
        } catch (Exception e) {

        }
        try {
            jsonParams.put("adPlacement", adPosId);
            jsonParams.put("adSource", adSource);
            jsonParams.put("operation", operation);
            jsonParams.put("ad_source_id", ad_source_id);
            // Style 0 or below is sent as an empty string, and style 3 is sent as "3".
            jsonParams.put("ad_style", ad_style > 0 ? String.valueOf(ad_style): ""); //默认0不打
            // The check is exact equality, so a null or differently cased source gets the SDK
            // label.
            jsonParams.put("adMode",  TextUtils.equals(adSource, "commonad") ? "通用广告" : "SDK广告");
            if (request != null) {
                jsonParams.put("activityEntrance", request.getActivityEntrance());
                jsonParams.put("sourceActivity", request.getActivitySource());
            }
            // Caller params are written after the fixed keys, so an entry named "operation" or
            // "adSource" replaces the value set above.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()
                ) {
                    jsonParams.put(entry.getKey(), entry.getValue());
                }
            }
            // A fresh map is made only when none was passed; a caller-supplied map gets
            // ad_location written into it directly.
            if (extraParam == null) {
                extraParam = new HashMap<>();
            }
            IUserService userService = ModuleService.getService(IUserService.class);
            WxUserLoginResult wxLoginResult = userService != null ? userService.getWxUserInfo() : null;
            // The city is null when no user service is registered or no WeChat user info is
            // stored.
            String cityCode = wxLoginResult != null ?  wxLoginResult.getCurrentCity() : null;
            extraParam.put("ad_location", cityCode);
            jsonParams.put("extraParam", new JSONObject(extraParam));

            ISdkConfigService sdkConfigService = ModuleService.getService(ISdkConfigService.class);
            int showTimes = sdkConfigService.getAdShowTimes(appContext);
            // Counts are added only when positive, so a zero count leaves the key out instead of
            // sending 0.
            if (showTimes > 0) {
                jsonParams.put("adShowTimes", showTimes);
            }
            int clickTimes = sdkConfigService.getAdClickTimes(appContext);
            if (clickTimes > 0) {
                jsonParams.put("adClickTimes", clickTimes);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any operation not listed here leaves eventName empty, and the check below then skips the
        // upload.
        switch (operation) {
            case IStatisticsConstant.AdStatisticType.SHOW:
                eventName = "ad_show";
                break;
            case IStatisticsConstant.AdStatisticType.CLICK:
                eventName = "ad_click";
                break;
            case IStatisticsConstant.AdStatisticType.INSTALL:
                eventName = "self_custom_app_install";
                break;
            case IStatisticsConstant.AdStatisticType.VIDEO:
                eventName = "ad_video_show";
                break;
            case IStatisticsConstant.AdStatisticType.DOWNLOAD:
                eventName = "self_custom_app_download";
                break;
            case IStatisticsConstant.AdStatisticType.PRE_DOWNLOAD:
                eventName = "self_custom_ad_pre_donwload";
                break;
        }

        if (!TextUtils.isEmpty(eventName)) {
            // The nested extra object is flattened into the top level. For example,
            // {"ad_location":"x"} becomes a top-level ad_location key, and any extra key with the
            // same name as an existing top-level key overwrites it.
            JSONObject paramExtra = jsonParams.optJSONObject("extraParam");
            if (paramExtra != null) {
                jsonParams.remove("extraParam");
                try {
                    Iterator<String> iterator = paramExtra.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        jsonParams.put(key, paramExtra.opt(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The upload uses the application context, never the caller's, and carries the
            // flattened parameters.
            ThirdPartyFactory.getStatistics().execUpload(appContext, eventName, jsonParams);
        }
    }


    /**
     * The request must be non-null; it supplies the placement id as well as the entrance and
     * source fields.
     */
    public void adClicked(SceneAdRequest request, String adSourceName, String adId,int ad_style,
                          Map<String, Object> statisticExparams) {
        sendAdStatistic(request.getSceneAdIdInt(), adSourceName, adId,ad_style, IStatisticsConstant.AdStatisticType.CLICK, request, statisticExparams, null);

    }
    public void adInstall(String scene_ad_id, String adSourceName, String adId, int ad_style,
                          Map<String, Object> statisticExparams) {
        // Operation 2 maps to the self_custom_app_install event.
        sendAdStatistic(scene_ad_id, adSourceName, adId,ad_style, IStatisticsConstant.AdStatisticType.INSTALL, null, statisticExparams, null);

    }
    /**
     * The ad source is a fixed name here instead of a caller argument, and no request is passed,
     * so no entrance or source fields are sent.
     */
    public void adPreDownload(String scene_ad_id ,String adId, int ad_style,
                              Map<String, Object> statisticExparams) {
        sendAdStatistic(scene_ad_id, "Mustang", adId,ad_style, IStatisticsConstant.AdStatisticType.PRE_DOWNLOAD, null, statisticExparams, null);

    }

    /**
     * Without a request, the placement comes only from scene_ad_id, and the entrance and source
     * keys are absent.
     */
    public void adDownload(String scene_ad_id, String adSourceName, String adId, int ad_style,
                          Map<String, Object> statisticExparams) {
        sendAdStatistic(scene_ad_id, adSourceName, adId,ad_style, IStatisticsConstant.AdStatisticType.DOWNLOAD, null, statisticExparams, null);
    }

    /**
     * Uses the video operation, which the switch maps to the ad_video_show event.
     */
    public void adVideo(String scene_ad_id, String adSourceName, String adId, int ad_style,
                           Map<String, Object> statisticExparams) {
        sendAdStatistic(scene_ad_id, adSourceName, adId, ad_style,IStatisticsConstant.AdStatisticType.VIDEO, null, statisticExparams, null);
    }

    /**
     * Same as the click helper but uses the show operation, and passes null for extraParam so only
     * the city is added.
     */
    public void adShowed(SceneAdRequest request, String adSourceName, String adId, int ad_style,Map<String, Object> params) {
        sendAdStatistic(request.getSceneAdIdInt(), adSourceName, adId, ad_style,IStatisticsConstant.AdStatisticType.SHOW, request, params, null);

    }

    public void adErrorStat(int errorCode, String scene_ad_id, String adSourceName, String adId, String msg) {
        // the listeners are built but not handed to any request
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.logd(null, "错误统计请求返回正常");
                    }
                };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.loge(null, "错误统计请求返回异常 " + volleyError.getMessage());
                    }
                };
    }

    /**
     * This overload passes the caller's extraParam through, so the method adds ad_location to that
     * map and its entries land at the event's top level.
     */
    public void adClicked(SceneAdRequest request, String adSourceName, String adId, int ad_style,
                          Map<String, Object> params, Map<String, Object> extraParam) {
        sendAdStatistic(request.getSceneAdIdInt(), adSourceName, adId,ad_style, IStatisticsConstant.AdStatisticType.CLICK, request, params, extraParam);

    }

    /**
     * Like the shorter adShowed, but caller-supplied extra entries are flattened into the uploaded
     * event.
     */
    public void adShowed(SceneAdRequest request, String adSourceName, String adId, int ad_style,
                         Map<String, Object> params, Map<String, Object> extraParam) {
        sendAdStatistic(request.getSceneAdIdInt(), adSourceName, adId, ad_style,IStatisticsConstant.AdStatisticType.SHOW, request, params, extraParam);

    }
}
