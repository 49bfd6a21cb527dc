/*
 * Turns ad lifecycle data into analytics events and sends them. Each static track method fills a
 * fresh JSONObject from a StatisticsAdBean or AdFetchInfo through shared field helpers, usually
 * adds the bean's extra event data, and passes the result with an event name to the lazily built
 * singleton. The singleton's buildPayload layers several kinds of fields: a device and app
 * property map computed once, then per-call network, location and timestamp fields, then the event
 * properties. The result goes to StatisticsSender. The upload variant also forwards impression and
 * click events to ThirdPartyFactory's statistics, and source-request events must pass a sampling
 * flag and an error-code table first.
 */
package com.telmeno.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.JsonUtils;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.loader.config.AdLoaderConfig;
import com.telmeno.core.adcore.ad.statistics.bean.AdFetchInfo;
import com.telmeno.core.adcore.ad.statistics.bean.BaseStatisticsBean;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.SceneUtil;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.sensorsdata.SensorsDataUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkUtils;
import unnamed.StatisticsSender;

public class AdStatisticsReporter {
    /**
     * Log tag for the debug-only event dumps in buildPayload and trackSourceRequest. It is public
     * and not final, so other code can change it at runtime.
     */
    public static String logTag = "xmscenesdk_AD_STATIST";
    /**
     * Device and app fields built once by buildCommonProperties and wrapped unmodifiable.
     * buildPayload copies it into each payload instead of writing to it, so one map serves every
     * event.
     */
    private final Map<String, Object> commonProperties;
    /**
     * Lookup table for isIgnoredError. It maps an error code to the result message, or messages,
     * that the code must come with for a match. The static block fills it once, and after that it
     * is only read.
     */
    private static final Map<Integer, String> errorMessages = new HashMap<>();
    static {
        errorMessages.put(310001, "appid不存在");
        errorMessages.put(40021, "apk签名SHA1值与媒体平台录入的SHA1不一致");
        errorMessages.put( 40006  , "广告位ID不合法");
        errorMessages.put( 40004  , "视频资源缓存失败");
        errorMessages.put( 40003  , "广告数据为空");
        // The XMILESOR token splits this entry into two alternative messages. isIgnoredError
        // matches either part exactly, but never the whole unsplit string.
        errorMessages.put(20001, "该代码位设置了底价，此次出价未过底价XMILESOR因屏蔽导致的广告填充不足，请优化平台中该代码位的屏蔽内容。如关键词屏蔽和包名屏蔽是否过多");
        errorMessages.put(6000,"未知错误，详细码：102006");
        errorMessages.put(5004, "没有广告");
        // An empty message means isIgnoredError treats code 200 as matching whatever message comes
        // with it, null included.
        errorMessages.put(200, "");
    }
    /**
     * The holder idiom makes construction lazy and thread-safe. buildCommonProperties runs on the
     * first report, not when the class loads, so AdCore.getInstance().getApplication() must already be set by
     * then.
     */
    private static class InstanceHolder {
        private static final AdStatisticsReporter instance = new AdStatisticsReporter();
    }

    /**
     * This is private, so code outside this class reaches the instance only through the static
     * track methods, trackCustomEvent included. The first call triggers InstanceHolder's
     * initialisation.
     */
    private static AdStatisticsReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Takes a snapshot of device, screen, app version and identifier data once. Those values are
     * not refreshed while the process lives, so anything that can change per event is added in
     * buildPayload instead.
     */
    private AdStatisticsReporter() {
        commonProperties = buildCommonProperties();
    }

    /**
     * 上报场景 广告应用安装成功
     */
    public static void trackInstallSuccess(StatisticsAdBean statisticsAdBean){
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // Adds this event's own keys on top of the shared position and source keys. Here take
            // is the click duration from getAdClickTake, not a request duration.
            fillAdSourceFields(statisticsAdBean,properties);
            properties.put("unit_request_num",statisticsAdBean.getUnitRequestNum());
            properties.put("unit_request_type",statisticsAdBean.getUnitRequestType());
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            // adpool_adpos_id is left out when null instead of being sent.
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                properties.put("adpool_adpos_id",statisticsAdBean.getAdpoolAdposId());
            }
            properties.put("take",statisticsAdBean.getAdClickTake());
            properties.put("is_install",statisticsAdBean.isInstall());

            // The merge and the send both sit inside the try. A JSONException from any put above
            // therefore drops the whole event after the stack trace is printed.
            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_install_success",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报场景 广告配置拉取的行为，用于记录配置拉取的情况。
     */
    public static void trackAdConfigRequest(StatisticsAdBean statisticsAdBean) {
        // Unlike most track methods there is no null guard here. The bean must be non-null because
        // it is dereferenced on every line below.
        JSONObject properties = new JSONObject();
        try {
            fillAdCommonFields(statisticsAdBean, properties);

            properties.put("stg_type", statisticsAdBean.getStgType());
            properties.put("stg_id", statisticsAdBean.getStgId());
            properties.put("stg_name", statisticsAdBean.getStgName());
            properties.put("crowd_pack_id", statisticsAdBean.getCrowdId());
            properties.put("ad_module", statisticsAdBean.getAdModule());
            properties.put("ad_module_name", statisticsAdBean.getAdModuleName());
            properties.put("config_result_code", statisticsAdBean.getConfigResultCode());
            properties.put("config_result_message", statisticsAdBean.getConfigResultMessage());
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            properties.put("take", statisticsAdBean.getAdRequestTake());
            properties.put("session_id", statisticsAdBean.getSessionId());

            // Adds limit_stg, limit_placement and limit_source_id only when the bean's limit
            // values are non-empty, so a bean without limits carries none of these keys.
            putLimitFields(properties, statisticsAdBean);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // putEventData and the send sit outside the try. If a put fails partway, the event is
        // still sent with whatever keys were written before the failure.
        putEventData(properties, statisticsAdBean);

        AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_config_request", properties);
    }

    /**
     * 上报场景 广告开始加载
     */
    public static void trackAdStart(StatisticsAdBean statisticsAdBean) {
        // Minimal start event: position, session, project and sub-package flag only, written
        // without the shared helpers. The bean must still be non-null, and a failed put still lets
        // the event go out.
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", statisticsAdBean.getAdPosId());
            properties.put("session_id", statisticsAdBean.getSessionId());
            properties.put("project_id", AdLoaderConfig.getInstance().getProjectId());
            properties.put("is_sub_package", AdCore.getInstance().isSubPackage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putEventData(properties, statisticsAdBean);
        AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_start", properties);
    }

    public static void trackAdNoop(StatisticsAdBean statisticsAdBean){

    }

    /**
     * 上报场景 广告通知
     */
    public static void trackAdNotice(StatisticsAdBean statisticsAdBean) {
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // Same shape as trackAdLimit below, but without limit_type. It holds the shared source
            // keys plus request timing, where take is the request duration.
            fillAdSourceFields(statisticsAdBean, properties);
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            properties.put("take", statisticsAdBean.getAdRequestTake());

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_notice", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 上报场景 广告被限制加载
     */
    public static void trackAdLimit(StatisticsAdBean statisticsAdBean, int limitType) {
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean, properties);
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            properties.put("take", statisticsAdBean.getAdRequestTake());
            // limitType is the caller's argument, written as-is. This method does not read the
            // limit type that applyInterceptLimits stores on the bean.
            properties.put("limit_type", limitType);

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_limit", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报场景 广告源发起请求。
     */
    public static void trackSourceRequest(StatisticsAdBean statisticsAdBean, int errorCode, String errorMessage) {
        if(statisticsAdBean==null){
            return;
        }
        //不满足上传几率时只打印日志
        if(!statisticsAdBean.isSourceRequestUpload()){
            if(AdCore.isDebug()) {
                try {
                    JSONObject properties = new JSONObject();
                    fillAdSourceFields(statisticsAdBean, properties);
                    properties.put("result_code", errorCode);
                    properties.put("result_info", errorMessage);
                    properties.put("start_request_time", statisticsAdBean.getStartRequestTime());
                    properties.put("finish_request_time", statisticsAdBean.getFinishRequestTime());
                    properties.put("take", statisticsAdBean.getAdRequestTake());
                    if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                        properties.put("price_take", statisticsAdBean.getS2SRequestPriceTake());
                    }
                    if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                        properties.put("material_take", statisticsAdBean.getS2SRequestMaterialTake());
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("事件拦截","不满足上传几率");
                    jsonObject.put("Mustang_ad_source_request", properties);
                    LogUtils.logd(logTag, JsonUtils.formatJson(jsonObject.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // Second gate, only for stgType "3". getStgType must be non-null here because equals is
        // called on it. A bid-priority request passes with an info log; any other request is
        // decided by isIgnoredError. Example: code 5004 with its exact table message is sent,
        // while code 5004 with another message, or code 999, is dropped and only logged in debug.
        if(statisticsAdBean.getStgType().equals("3")){
            if(!"bid".equals(statisticsAdBean.getPriority())){
                if(!isIgnoredError(errorCode, errorMessage)){
                    if(AdCore.isDebug()) {
                        try {
                            JSONObject properties = new JSONObject();
                            fillAdSourceFields(statisticsAdBean, properties);
                            properties.put("result_code", errorCode);
                            properties.put("result_info", errorMessage);
                            properties.put("start_request_time", statisticsAdBean.getStartRequestTime());
                            properties.put("finish_request_time", statisticsAdBean.getFinishRequestTime());
                            properties.put("take", statisticsAdBean.getAdRequestTake());
                            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                                properties.put("price_take", statisticsAdBean.getS2SRequestPriceTake());
                            }
                            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                                properties.put("material_take", statisticsAdBean.getS2SRequestMaterialTake());
                            }

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("事件拦截", "高价池请求事件拦击不上传");
                            jsonObject.put("Mustang_ad_source_request", properties);
                            LogUtils.logd(logTag, JsonUtils.formatJson(jsonObject.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }else {
                LogUtils.logi(logTag, "高价池Bidding不需要拦截请求事件");
            }
        }


        // Reached when the bean passed sampling and either is not stgType "3", is a bid request,
        // or matched the error table. The debug-only blocks above build the same keys separately,
        // so their logs mirror this payload only while all three stay in step.
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean, properties);
            properties.put("result_code", errorCode);
            properties.put("result_info", errorMessage);
            properties.put("start_request_time", statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time", statisticsAdBean.getFinishRequestTime());
            properties.put("take", statisticsAdBean.getAdRequestTake());
            // price_take and material_take appear only when positive. A zero or negative duration
            // leaves the key out.
            if (statisticsAdBean.getS2SRequestPriceTake() > 0) {
                properties.put("price_take", statisticsAdBean.getS2SRequestPriceTake());
            }
            if (statisticsAdBean.getS2SRequestMaterialTake() > 0) {
                properties.put("material_take", statisticsAdBean.getS2SRequestMaterialTake());
            }

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_source_request", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 上报场景
     * 策略组发起广告源 SDK请求的行为。用于记录广告源 SDK 填充情况
     */
    public static void trackUnitRequest(StatisticsAdBean statisticsAdBean,long startRequestTime, long finishRequestTime, long take) {
        // Takes the timing as arguments instead of reading it from the bean, so the caller decides
        // what interval take covers. It uses fillAdCommonFields rather than fillAdSourceFields and
        // adds source and strategy keys itself. Creative keys such as headline, app_name and
        // mediation are therefore not part of this event.
        JSONObject properties = new JSONObject();
        try {
            fillAdCommonFields(statisticsAdBean, properties);
            properties.put("source_id", statisticsAdBean.getSourceId());
            properties.put("placement_id", statisticsAdBean.getPlacementId());
            properties.put("stg_id", statisticsAdBean.getStgId());
            properties.put("stg_name", statisticsAdBean.getStgName());
            properties.put("crowd_pack_id", statisticsAdBean.getCrowdId());
            properties.put("ad_module", statisticsAdBean.getAdModule());
            properties.put("ad_module_name", statisticsAdBean.getAdModuleName());
            properties.put("stg_type", statisticsAdBean.getStgType());
            properties.put("ad_ecpm_number", statisticsAdBean.getAdEcpm());
            properties.put("ad_ecpm_real", statisticsAdBean.getAdEcpmReveal());

            properties.put("fill_count", statisticsAdBean.getFillCount());
            properties.put("unit_request_num", statisticsAdBean.getUnitRequestNum());
            properties.put("unit_request_type", statisticsAdBean.getUnitRequestType());
            properties.put("priority",statisticsAdBean.getPriority());
            properties.put("weight",statisticsAdBean.getWeight());

            // best_waiting is written even when it is -1, unlike in fillAdSourceFields, which
            // leaves -1 out.
            properties.put("best_waiting",statisticsAdBean.getStratifyBestWaiting());
            properties.put("start_request_time", startRequestTime);
            properties.put("finish_request_time",finishRequestTime);
            properties.put("take", take);
            properties.put("session_id", statisticsAdBean.getSessionId());

            properties.put("is_local_stg", statisticsAdBean.isUseLocalStg());

            properties.put("cache_placement_id",statisticsAdBean.getCachePlacementId());
            properties.put("cache_source_id",statisticsAdBean.getCacheSourceId());
            // -1 marks an ECPM that is not set, and such a value is left out instead of being
            // sent. The same rule applies to current_placement_ecpm below.
            if(statisticsAdBean.getCachePlacementEcpm()!=-1){
                properties.put("cache_placement_ecpm",statisticsAdBean.getCachePlacementEcpm());
            }
            properties.put("cache_placement_priority",statisticsAdBean.getCachePlacementPriority());
            properties.put("current_placement_id",statisticsAdBean.getCurrentPlacementId());
            properties.put("current_source_id",statisticsAdBean.getCurrentSourceId());
            if(statisticsAdBean.getCurrentPlacementEcpm()!=-1){
                properties.put("current_placement_ecpm",statisticsAdBean.getCurrentPlacementEcpm());
            }
            properties.put("current_placement_priority",statisticsAdBean.getCurrentPlacementPriority());
            // cache_take appears only when positive.
            if(statisticsAdBean.getCacheTake()>0){
                properties.put("cache_take",statisticsAdBean.getCacheTake());
            }
            properties.put("limit_type", statisticsAdBean.getLimitType());
            if(!TextUtils.isEmpty(statisticsAdBean.getLimitStg())){
                properties.put("limit_stg", statisticsAdBean.getLimitStg());
            }
            if(statisticsAdBean.getLimitAdId()!=null&&statisticsAdBean.getLimitAdId().size()>0){
                properties.put("limit_placement", statisticsAdBean.getLimitAdId());
            }
            if(statisticsAdBean.getLimitPlatform()!=null&&statisticsAdBean.getLimitPlatform().size()>0){
                properties.put("limit_source_id", statisticsAdBean.getLimitPlatform());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getMSessionId())){
                properties.put("M_session_id", statisticsAdBean.getMSessionId());
            }
            properties.put("preload_type", statisticsAdBean.getPreloadType());

            putLimitFields(properties, statisticsAdBean);

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_unit_request", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies limit settings from the position config onto the bean, where trackUnitRequest and
     * putLimitFields read them. Both arguments must be non-null. Limit type becomes 7 when a limit
     * strategy is present and 0 otherwise, so it is reset on every call. Limit ad IDs and
     * platforms are overwritten only when the config list is non-empty; a null or empty list
     * leaves whatever the bean already held.
     */
    public static void applyInterceptLimits(StatisticsAdBean statisticsAdBean, PositionConfigBean positionConfigBean) {
        if(!TextUtils.isEmpty(positionConfigBean.getLimitStg())){
            LogUtils.logi("xmscenesdk_AD_LOADER_INTERCEPT",  "setLimitStg " + positionConfigBean.getLimitStg());
            statisticsAdBean.setLimitStg(positionConfigBean.getLimitStg());
            statisticsAdBean.setLimitType(7);
        }else {
            statisticsAdBean.setLimitType(0);
        }

        if(positionConfigBean.getLimitAdId()!=null&&positionConfigBean.getLimitAdId().size()>0){
            // The fastjson serialisation for this log runs only in debug builds.
            if(AdCore.isDebug()) {
                LogUtils.logi("xmscenesdk_AD_LOADER_INTERCEPT",  "setLimitAdId " +  JSON.toJSONString(positionConfigBean.getLimitAdId()));
            }
            statisticsAdBean.setLimitAdId(positionConfigBean.getLimitAdId());
        }
        if(positionConfigBean.getLimitPlatform()!=null&&positionConfigBean.getLimitPlatform().size()>0){
            if(AdCore.isDebug()) {
                LogUtils.logi("xmscenesdk_AD_LOADER_INTERCEPT",  "setLimitPlatform " + JSON.toJSONString(positionConfigBean.getLimitPlatform()));
            }
            statisticsAdBean.setLimitPlatform(positionConfigBean.getLimitPlatform());
        }
    }

    /**
     * 上报场景 展示广告成功/{失败}
     */
    public static void trackAdImpression(StatisticsAdBean statisticsAdBean, AdFetchInfo fetchInfo, int code, String info) {
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean,properties);
            properties.put("result_code", code);
            properties.put("result_info", info);
            if(!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())){
                properties.put("cache_pool_status",statisticsAdBean.getCachePoolStrWhenAdShow());
            }
            properties.put("impression_type",statisticsAdBean.getImpressionType());
            properties.put("impression_order",statisticsAdBean.getImpressionOrder());
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                properties.put("adpool_adpos_id",statisticsAdBean.getAdpoolAdposId());
            }
            // Here take is the impression duration. get_take below is a separate duration from
            // getAdImpressingTake and appears only when positive.
            properties.put("take",statisticsAdBean.getAdImpressionTake());
            // -1 marks an unset pool-cache ECPM, which is then left out.
            if(statisticsAdBean.getAdPoolCachePlacementEcpm()!=-1){
                properties.put("cache_placement_ecpm",statisticsAdBean.getAdPoolCachePlacementEcpm());
            }
            long getTake = statisticsAdBean.getAdImpressingTake();
            if(getTake>0){
                properties.put("get_take",getTake);
            }


            // fetchInfo is optional. A null fetchInfo skips both M_session_id and is_fill, and
            // each key is also skipped when its own value is empty or null.
            if(fetchInfo!=null){
                if(!TextUtils.isEmpty(fetchInfo.getSessionId())){
                    properties.put("M_session_id", fetchInfo.getSessionId());
                }
                if(fetchInfo.getFillState()!=null){
                    properties.put("is_fill", fetchInfo.getFillState());
                }
            }

            properties.put("today_imp_times",statisticsAdBean.getTodayImpTimes());
            properties.put("total_imp_times",statisticsAdBean.getTotalImpTimes());

            putEventData(properties, statisticsAdBean);

            // Only result code 200 counts as a successful impression; any other code, other 2xx
            // values included, goes to the error event. Only the success name matches the
            // third-party forwarding check in sendEventAndUpload.
            if(code == 200){
                AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_impression", properties);
            }else {
                AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_impression_error", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     *  @param extraInfo 缓存事件的扩展信息
     */
    public static void trackCacheEvent(StatisticsAdBean statisticsAdBean, String cacheKey, int cacheEventType, String extraInfo) {
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean,properties);
            // cache_event_type is always written. cache_event_info and cache_event_cache_key are
            // written only for non-empty strings, so null and empty arguments behave alike. Unlike
            // trackAdImpression, this event has no take key.
            properties.put("cache_event_type", cacheEventType);
            if(!TextUtils.isEmpty(extraInfo)){
                properties.put("cache_event_info", extraInfo);
            }
            if(!TextUtils.isEmpty(cacheKey)){
                properties.put("cache_event_cache_key", cacheKey);
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getCachePoolStrWhenAdShow())){
                properties.put("cache_pool_status",statisticsAdBean.getCachePoolStrWhenAdShow());
            }
            properties.put("impression_type",statisticsAdBean.getImpressionType());
            properties.put("impression_order",statisticsAdBean.getImpressionOrder());
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            if(statisticsAdBean.getAdpoolAdposId()!=null){
                properties.put("adpool_adpos_id",statisticsAdBean.getAdpoolAdposId());
            }
            if(statisticsAdBean.getAdPoolCachePlacementEcpm()!=-1){
                properties.put("cache_placement_ecpm",statisticsAdBean.getAdPoolCachePlacementEcpm());
            }

            properties.put("today_imp_times",statisticsAdBean.getTodayImpTimes());
            properties.put("total_imp_times",statisticsAdBean.getTotalImpTimes());

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_cache_event", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the position-level keys that every bean-based event shares, plus project and user
     * context from AdLoaderConfig, AdCore and the user service. It catches its own JSONException,
     * so a failed put stops the rest of this helper but lets the caller carry on with its own
     * keys.
     */
    private static void fillAdCommonFields(StatisticsAdBean statisticsAdBean, JSONObject properties){
        try {
            properties.put("content_id", statisticsAdBean.getPositionId());
            properties.put("adpos_id", statisticsAdBean.getAdPosId());
            properties.put("adpos_db_id", statisticsAdBean.getAdPosDbId());
            String vAdPosId = statisticsAdBean.getvAdPosId();
            // Falls back to the real position for the v_ pair when no vAdPosId is set. Example:
            // adPosId "A1" with an empty vAdPosId gives v_adpos_id "A1" and a v_adpos_name equal
            // to adpos_name.
            if(TextUtils.isEmpty(vAdPosId)) {
                properties.put("v_adpos_id", statisticsAdBean.getAdPosId());
                properties.put("v_adpos_name", statisticsAdBean.getAdPosName());
            }else {
                properties.put("v_adpos_id", vAdPosId);
                properties.put("v_adpos_name", statisticsAdBean.getvAdPosName());
            }
            properties.put("adpos_name", statisticsAdBean.getAdPosName());
            properties.put("ad_pos_type", statisticsAdBean.getAdPositionType());
            properties.put("ad_pos_type_name", statisticsAdBean.getAdPositionTypeName());
            properties.put("show_limit", statisticsAdBean.getShowLimit());
            properties.put("ecpm_limit", statisticsAdBean.getEcpmLimit());
            properties.put("project_id", AdLoaderConfig.getInstance().getProjectId());
            properties.put("is_sub_package", AdCore.getInstance().isSubPackage());
            properties.put("mustang_load_mode", statisticsAdBean.getLoadMode());
            if(!TextUtils.isEmpty(statisticsAdBean.getCsjRequestId())){
                properties.put("csj_request_id",statisticsAdBean.getCsjRequestId());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getPlacementRequestId())){
                properties.put("placement_request_id",statisticsAdBean.getPlacementRequestId());
            }

            // The user service is looked up on each call. It may be absent, or have no user info
            // yet; either case leaves request_IP and the location key out.
            IUserService iUserService = ModuleService.getService(IUserService.class);
            if(iUserService!=null){
                WxUserLoginResult wxUserLoginResult = iUserService.getWxUserInfo();
                if(wxUserLoginResult!=null){
                    String currentIp = wxUserLoginResult.getCurrentIp();
                    String location = wxUserLoginResult.getCurrentCity();
                    // currentIp or location may be null. org.json's put with a null value removes
                    // the key instead of storing null.
                    properties.put("request_IP", currentIp);
                    properties.put("aliyun_location", location);
                }
            }

            //当前显示的广告对应的worker
            properties.put("ad_worker_hash_code", statisticsAdBean.getTargetAdWorkerHashCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls fillAdCommonFields first, then adds source, strategy, creative and pricing keys. The
     * two helpers write different keys, so their order does not change the result. Its own try
     * block means a failure here still leaves the common keys in place.
     */
    private static void fillAdSourceFields(StatisticsAdBean statisticsAdBean, JSONObject properties){
        fillAdCommonFields(statisticsAdBean, properties);
        try {
            properties.put("source_id", statisticsAdBean.getSourceId());
            properties.put("placement_id", statisticsAdBean.getPlacementId());
            properties.put("mediation", statisticsAdBean.getMediation());
            properties.put("mediation_id", statisticsAdBean.getMediationId());
            properties.put("stg_id", statisticsAdBean.getStgId());
            properties.put("stg_name", statisticsAdBean.getStgName());
            properties.put("crowd_pack_id", statisticsAdBean.getCrowdId());
            properties.put("ad_module", statisticsAdBean.getAdModule());
            properties.put("ad_module_name", statisticsAdBean.getAdModuleName());

            properties.put("stg_type", statisticsAdBean.getStgType());

            long bestWaiting = statisticsAdBean.getStratifyBestWaiting();
            // -1 means there is no best-wait value, and the key is then left out.
            if(bestWaiting!=-1){
                properties.put("best_waiting",bestWaiting);
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAderIds())){
                properties.put("ader_id",statisticsAdBean.getAderIds());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdFromId())){
                properties.put("from_id",statisticsAdBean.getAdFromId());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppName())){
                properties.put("app_name",statisticsAdBean.getAdAppName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppPackageName())){
                properties.put("app_package_name",statisticsAdBean.getAdAppPackageName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdAppDeveloperName())){
                properties.put("app_developer_name",statisticsAdBean.getAdAppDeveloperName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdReflectionAbnormalClassName())){
                properties.put("reflection_abnormal_class_name",statisticsAdBean.getAdReflectionAbnormalClassName());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdvertiser())){
                properties.put("advertiser",statisticsAdBean.getAdvertiser());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdTitle())){
                properties.put("headline",statisticsAdBean.getAdTitle());
            }
            if(!TextUtils.isEmpty(statisticsAdBean.getAdDesc())){
                properties.put("summary",statisticsAdBean.getAdDesc());
            }

            if(statisticsAdBean.getPromotionPrdEcpm()!=null){
                properties.put("promotion_prd_ecpm",statisticsAdBean.getPromotionPrdEcpm());
            }
            properties.put("ad_ecpm_number", statisticsAdBean.getAdEcpm());
            properties.put("ad_ecpm_real", statisticsAdBean.getAdEcpmReveal());
            properties.put("ad_type", statisticsAdBean.getAdType());
            String adStyleName = statisticsAdBean.getAdStyleName();
            if(!TextUtils.isEmpty(adStyleName)){
                properties.put("ad_type_name", adStyleName);
            }
            properties.put("ad_style", statisticsAdBean.getAdStyle());
            properties.put("ad_mode", statisticsAdBean.getAdMode());
            properties.put("priority",statisticsAdBean.getPriority());
            properties.put("weight",statisticsAdBean.getWeight());
            properties.put("session_id", statisticsAdBean.getSessionId());

            properties.put("req_session_id", statisticsAdBean.getReqSessionId());
            if(!TextUtils.isEmpty(statisticsAdBean.getSourceSessionId())){
                properties.put("source_session_id", statisticsAdBean.getSourceSessionId());
            }
            // The SDK version code is sent only together with a non-empty version name. A bean
            // with a code but no name sends neither.
            if(!TextUtils.isEmpty(statisticsAdBean.getAdSdkVersionName())){
                properties.put("ad_source_sdk_version_code", statisticsAdBean.getAdSdkVersionCode());
                properties.put("ad_source_sdk_version_name", statisticsAdBean.getAdSdkVersionName());
            }


            // fill_type is gated on fill_adpos, so the two keys appear together or not at all.
            if(!TextUtils.isEmpty(statisticsAdBean.getFillAdpos())){
                properties.put("fill_type", statisticsAdBean.getFillType());
                properties.put("fill_adpos", statisticsAdBean.getFillAdpos());
            }

            // is_share is read from the bean, while share_ecpm depends on the global
            // AdLoaderConfig switch and a non-null ECPM. Each key therefore follows its own
            // source.
            boolean isOpenShare = AdLoaderConfig.isShareEnabled();
            properties.put("is_share",statisticsAdBean.isOpenShare());
            if(isOpenShare){
                Double shareEcpm = AdLoaderConfig.getShareEcpm();
                if(shareEcpm!=null){
                    properties.put("share_ecpm", shareEcpm.doubleValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报场景 获取广告，记录获取耗时与填充状态。
     */
    public static void trackGet(AdFetchInfo fetchInfo) {
        JSONObject properties = new JSONObject();
        try {
            // Goes through sendEvent, so the event is never forwarded to third-party statistics.
            // It has no StatisticsAdBean, so putEventData does not apply. fetchInfo must be
            // non-null, and a failed put still sends whatever was written before it.
            fillAdRequestFields(fetchInfo,properties);
            properties.put("take", fetchInfo.getTake());
            //申请状态
            properties.put("is_fill", fetchInfo.isFill());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().sendEvent("M_get", properties);
    }

    /**
     * AdFetchInfo counterpart of fillAdCommonFields for the M_ events, with the same v_adpos
     * fallback. It declares JSONException instead of catching it. In trackGet and trackShow the
     * event is still sent after a failure, but it lacks every key after the failing put.
     */
    private static void fillAdRequestFields(AdFetchInfo fetchInfo, JSONObject properties) throws JSONException {
        properties.put("adpos_id", fetchInfo.getAdPosId());
        properties.put("session_id", fetchInfo.getSessionId());
        properties.put("ad_scene", fetchInfo.getAdScene());
        properties.put("adpos_name",fetchInfo.getAdPosName());
        properties.put("ad_pos_type",fetchInfo.getAdPosType());
        properties.put("ad_pos_type_name",fetchInfo.getAdPosTypeName());

        if (TextUtils.isEmpty(fetchInfo.getVAdPosId())) {
            properties.put("v_adpos_id", fetchInfo.getAdPosId());
            properties.put("v_adpos_name", fetchInfo.getAdPosName());
        } else {
            properties.put("v_adpos_id", fetchInfo.getVAdPosId());
            properties.put("v_adpos_name",fetchInfo.getVAdPosName());
        }

        properties.put("stg_id",fetchInfo.getStgId());
        properties.put("stg_name",fetchInfo.getStgName());
        properties.put("crowd_pack_id",fetchInfo.getCrowdPackId());

        properties.put("is_cache",fetchInfo.isCache());
        properties.put("ad_ecpm_number",fetchInfo.getAdEcpm());
        properties.put("ad_ecpm_real",fetchInfo.getAdEcpmReal());
    }

    /**
     *  上报场景 新框架的事件上报情况。
     */
    public static void trackErrorEvent(BaseStatisticsBean statisticsBean) {
        // Serialises the whole bean with fastjson through a JsonFieldFilter built for the bean's
        // runtime class, then parses the text again into an org.json object. The bean must be
        // non-null. A parse failure drops the event, and putEventData is not applied here.
        String s = JSON.toJSONString(statisticsBean, new JsonFieldFilter(statisticsBean.getClass()), new SerializerFeature[0]);
        try {
            JSONObject object = new JSONObject(s);
            AdStatisticsReporter.getInstance().sendEventAndUpload("sceneadsdk_new_error_event", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-key event sent through sendEvent. Null arguments are dropped by org.json's put instead
     * of being sent as null.
     */
    public static void trackShowStart(String adPositionId, String sessionId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("adpos_id", adPositionId);
            properties.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().sendEvent("M_show_start", properties);
    }

    /**
     * Declares JSONException, so a failed put propagates into the caller's try block. Null and
     * empty limit values are both skipped.
     */
    private static void putLimitFields(JSONObject properties, StatisticsAdBean statisticsAdBean) throws JSONException {
        if(!TextUtils.isEmpty(statisticsAdBean.getLimitStg())){
            properties.put("limit_stg", statisticsAdBean.getLimitStg());
        }
        if(statisticsAdBean.getLimitAdId()!=null&&statisticsAdBean.getLimitAdId().size()>0){
            properties.put("limit_placement", statisticsAdBean.getLimitAdId());
        }
        if(statisticsAdBean.getLimitPlatform()!=null&&statisticsAdBean.getLimitPlatform().size()>0){
            properties.put("limit_source_id", statisticsAdBean.getLimitPlatform());
        }
    }

    /**
     * Returns true when the code is in errorMessages and the message fits its entry. An empty
     * entry accepts any message, an entry containing XMILESOR accepts any one exact part, and any
     * other entry needs an exact match. Unknown codes give false. Example: code 20001 with the
     * text before XMILESOR gives true, while the full unsplit entry gives false. For stgType "3"
     * non-bid requests, trackSourceRequest sends the event only on true.
     */
    private static boolean isIgnoredError(int errorCode, String errorMessage) {
        if(errorMessages.containsKey(errorCode)){
           String message =  errorMessages.get(errorCode);
           if(TextUtils.isEmpty(message)){
               return true;
           }
           if(message!=null){
               if (message.contains("XMILESOR")){
                   String[] messageArray = message.split("XMILESOR");
                   if(messageArray!=null&&messageArray.length>0){
                       for(int i=0;i<messageArray.length;i++){
                           if(messageArray[i].equals(errorMessage)){
                               return true;
                           }
                       }
                   }
               }else {
                   if(message.equals(errorMessage)){
                       return true;
                   }
               }
           }

        }
        return false;
    }

    /**
     * Thin delegate to SceneUtil.newSessionId.
     */
    public static String newSessionId() {
        return SceneUtil.newSessionId();
    }

    public static void trackCacheLimit(StatisticsAdBean statisticsAdBean, int cacheLimitType) {
        // Unlike the other track methods, a null bean here logs a warning before returning.
        if(statisticsAdBean==null){
            LogUtils.logw("xmscenesdk_AD_LOADER_INTERCEPT",  "上报埋点：Mustang_ad_cache_limit 异常：statisticsAdBean == null");
            return;
        }
        LogUtils.logd("xmscenesdk_AD_LOADER_INTERCEPT", "开始上报埋点：Mustang_ad_cache_limit["+statisticsAdBean.getPlacementId()+"]");
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean, properties);
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            properties.put("take", statisticsAdBean.getAdRequestTake());
            // cache_limit_type is sent as a string, while trackAdLimit sends limit_type as a
            // number. Example: 2 becomes "2".
            properties.put("cache_limit_type", String.valueOf(cacheLimitType));

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_cache_limit", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPrepare(AdFetchInfo fetchInfo) {
        JSONObject properties = new JSONObject();
        try {
            // Lightest M_ event: position, session and scene only. fetchInfo must be non-null, and
            // since it is sent through sendEvent there is no third-party forwarding.
            properties.put("adpos_id", fetchInfo.getAdPosId());
            properties.put("session_id", fetchInfo.getSessionId());
            properties.put("ad_scene", fetchInfo.getAdScene());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().sendEvent("M_prepare", properties);
    }

    public static void trackCustomEvent(String eventName, JSONObject properties) {
        // Goes through sendEvent, so even a name such as Mustang_ad_impression is not forwarded to
        // third-party statistics by this path.
        AdStatisticsReporter.getInstance().sendEvent(eventName, properties);
    }

    /**
     * Skips the merge when the bean has no event data. Otherwise the bean's event-data object goes
     * to SensorsDataUtils.mergeJSONObject with properties in the second position, the same
     * position buildPayload uses for the payload it returns. Each track method calls this after
     * writing its own keys.
     */
    private static void putEventData(JSONObject jsonObject, StatisticsAdBean statisticsAdBean) {
        if (statisticsAdBean.getEventDataJsonObject() != null) {
            SensorsDataUtils.mergeJSONObject(statisticsAdBean.getEventDataJsonObject(), jsonObject);
        }
    }

    public static void trackShow(AdFetchInfo fetchInfo) {
        JSONObject properties = new JSONObject();
        try {
            fillAdRequestFields(fetchInfo,properties);
            properties.put("is_success", fetchInfo.isSuccess());
            properties.put("result_code", fetchInfo.getResultCode());
            properties.put("result_info", fetchInfo.getResultInfo());
            properties.put("error_type", fetchInfo.getErrorType());
            long unitTake = fetchInfo.getUnitTake();
            // unit_take appears only when positive.
            if(unitTake>0){
                properties.put("unit_take", unitTake);
            }
            properties.put("pre_take", fetchInfo.getPreTake());
            properties.put("stg_feed", fetchInfo.getStgFeed());
            int getFeed = fetchInfo.getGetFeed();
            // A negative get_feed is reported as the string "finish" instead of a number, so the
            // type of this key varies. Example: -1 gives "finish", and 0 gives 0.
            properties.put("get_feed", getFeed >=0 ? getFeed : "finish");
            int fillFeed = fetchInfo.getFillFeed();
            // fill_feed maps zero and below to -1. Example: 0 gives -1, and 3 gives 3. The debug
            // lines below log the raw values, before these mappings are applied.
            properties.put("fill_feed", fillFeed >0 ? fillFeed : -1);
            LogUtils.logd("xmscenesdk_AD_LOAD", "=================================================");
            LogUtils.logd("xmscenesdk_AD_LOAD", "trackMShow ："+"unit_take["+unitTake+"], pre_take["+fetchInfo.getPreTake()+"], stg_feed["+fetchInfo.getStgFeed()+"], get_feed["+getFeed+"], fill_feed["+fillFeed+"]");
            LogUtils.logd("xmscenesdk_AD_LOAD", "=================================================");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdStatisticsReporter.getInstance().sendEvent("M_show", properties);
    }

    public static void trackAdClose(StatisticsAdBean statisticsAdBean) {
        if(statisticsAdBean==null){
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            fillAdSourceFields(statisticsAdBean, properties);

            properties.put("unit_request_num", statisticsAdBean.getUnitRequestNum());
            properties.put("unit_request_type", statisticsAdBean.getUnitRequestType());
            properties.put("start_request_time",statisticsAdBean.getStartRequestTime());
            properties.put("finish_request_time",statisticsAdBean.getFinishRequestTime());
            // Here take is the close duration from getAdCloseTake. Otherwise the keys match
            // trackInstallSuccess, without the install and adpool fields.
            properties.put("take", statisticsAdBean.getAdCloseTake());

            putEventData(properties, statisticsAdBean);

            AdStatisticsReporter.getInstance().sendEventAndUpload("Mustang_ad_close", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full payload and hands it only to StatisticsSender. A JSONException from
     * buildPayload drops the event without any log.
     */
    public void sendEvent(String eventName, JSONObject properties) {
        try {
            JSONObject jsonObject = buildPayload(eventName, properties);
            //大数据上报
            StatisticsSender.getInstance(AdCore.getInstance().getApplication()).upload(eventName,jsonObject);
        } catch (JSONException e) {
            // ignore
        }
    }

    public void sendEventAndUpload(String eventName, JSONObject properties) {
        try {
            JSONObject jsonObject = buildPayload(eventName, properties);
            //大数据上报
            StatisticsSender.getInstance(AdCore.getInstance().getApplication()).upload(eventName,jsonObject);
            //远程上报
            if (eventName.equals("Mustang_ad_impression") || eventName.equals("Mustang_ad_click")) { // 展示 , 点击 进行回传
                ThirdPartyFactory.getStatistics().execUpload(AdCore.getInstance().getApplication(),eventName, jsonObject);
            }
        } catch (JSONException e) {
            // ignore
        }
    }
    /**
     * Builds the payload in layers: a copy of commonProperties, then network type, user location
     * and a timestamp, then the event properties, then $wifi, $network_type and $is_first_day.
     * Later puts replace keys with the same name, so these last three always hold the values set
     * here whatever the event properties contain.
     */
    private JSONObject buildPayload(
            String eventName, JSONObject properties) throws JSONException {

        // The JSONObject(Map) constructor copies the entries into a new object, so the shared
        // unmodifiable map is never written.
        JSONObject jsonObject = new JSONObject(commonProperties);
        // networkType must be non-null, because equals is called on it further down.
        String networkType = NetworkUtils.getNetworkType(AdCore.getInstance().getApplication());
        jsonObject.put("xm_network_type", networkType);
        IUserService iUserService = ModuleService.getService(IUserService.class);
        WxUserLoginResult wxUserLoginResult = iUserService != null ? iUserService.getWxUserInfo() : null;
        String location = wxUserLoginResult != null ? wxUserLoginResult.getCurrentCity() : null;
        // A null location removes the key instead of storing null.
        jsonObject.put("user_location", location);

        // java.sql.Timestamp.toString gives local time as yyyy-mm-dd hh:mm:ss.fffffffff, so this
        // value is a string, not epoch milliseconds.
        jsonObject.put("ad_event_insertion_timestamp", new Timestamp(System.currentTimeMillis()).toString());

        SensorsDataUtils.mergeJSONObject(properties, jsonObject);

        // $wifi is true only for the exact string WIFI. Any other value, a differently cased one
        // included, gives false.
        boolean wifi = networkType.equals("WIFI");
        jsonObject.put("$wifi", wifi);
        jsonObject.put("$network_type", networkType);
        // $is_first_day is written as true on every payload built here.
        jsonObject.put("$is_first_day", true);

        if(AdCore.isDebug()){
            JSONObject logJson = new JSONObject();
            // Debug logging only. Mustang events log just their own properties; other events log
            // the whole payload, including the common device fields.
            if(eventName.startsWith("Mustang")){
                logJson.put(eventName, properties);
            }else {
                logJson.put(eventName, jsonObject);
            }
            LogUtils.logd(AdStatisticsReporter.logTag,  JsonUtils.formatJson(logJson.toString()));
        }
        return jsonObject;
    }

    /**
     * Runs once, from the constructor, and needs AdCore's application to be set. Most keys are
     * written twice with the same value, under a $ name and an xm_ name. Package lookup and
     * display failures are caught, so the map is still returned, with the affected keys missing or
     * holding fallback values.
     */
    private Map<String, Object> buildCommonProperties() {
        Map<String, Object> map = new HashMap<>();
        map.put("$os", "Android");
        map.put("xm_os", "Android");
        String rel = Build.VERSION.RELEASE;
        map.put("$os_version", rel == null ? "UNKNOWN" : rel);
        map.put("xm_os_version", rel == null ? "UNKNOWN" : rel);
        map.put("$manufacturer", SensorsDataUtils.getManufacturer());
        map.put("xm_manufacturer", SensorsDataUtils.getManufacturer());
        map.put("$brand", Build.BRAND);

        final String model = Build.MODEL;
        // An empty or null model becomes UNKNOWN; otherwise surrounding whitespace is trimmed.
        if (TextUtils.isEmpty(model)) {
            map.put("$model", "UNKNOWN");
            map.put("xm_model", "UNKNOWN");
        } else {
            map.put("$model", model.trim());
            map.put("xm_model", model.trim());
        }
        // If the package lookup throws, all three version keys are absent. app_version holds the
        // integer versionCode, while the other two keys hold versionName.
        try {
            final PackageManager manager = AdCore.getInstance().getApplication().getPackageManager();
            final PackageInfo packageInfo = manager.getPackageInfo(
                    AdCore.getInstance().getApplication().getPackageName(), 0);
            map.put("$app_version", packageInfo.versionName);
            map.put("app_version", packageInfo.versionCode);
            map.put("app_version_name", packageInfo.versionName);
        } catch (final Exception e) {
            // Ignore
        }
        // The DisplayMetrics sizes are the starting values, and they remain the fallback if the
        // block below throws.
        DisplayMetrics metrics = AdCore.getInstance().getApplication().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        try {
            WindowManager windowManager =
                    (WindowManager) AdCore.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            final int rotation = display.getRotation();

            // On API 17 and later, getRealSize replaces them with the full display size. On older
            // versions the metrics values are kept but still pass through the rotation handling
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            // Width and height are normalised by rotation through SensorsDataUtils, so
            // landscape and portrait report the same natural size.
            map.put("$screen_width", SensorsDataUtils.getNaturalWidth(rotation, width,height));
            map.put("$screen_height", SensorsDataUtils.getNaturalHeight(rotation, width,height));
            map.put("xm_screen_width", SensorsDataUtils.getNaturalWidth(rotation, width,height));
            map.put("xm_screen_height", SensorsDataUtils.getNaturalHeight(rotation, width,height));
        } catch (Exception e) {
            // Fallback when the window manager or display calls throw. It writes the raw metrics
            // sizes without rotation handling, so landscape and portrait can report different
            // values here.
            map.put("$screen_width", width);
            map.put("$screen_height", height);
            map.put("xm_screen_width", width);
            map.put("xm_screen_height", height);
        }


        // The device ID keys are left out entirely when the Android ID is null or empty.
        String androidId = Machine.getDeviceAndroidId(AdCore.getInstance().getApplication());
        if (!TextUtils.isEmpty(androidId)) {
            map.put("device_id", androidId);
            map.put("$device_id", androidId);
        }

        map.put("prd_id", AdCore.getInstance().getPrdId());

        // These SDK version values are fixed literals. They do not come from the package info read
        // above.
        map.put("sdk_version", 23023);
        map.put("sdk_version_name", "2.30.2.3");
        map.put("xm_lib", "Android");
        map.put("xm_lib_version", "2.30.2.3");

        // Wrapped unmodifiable so the map shared by every payload cannot be changed through
        // commonProperties.
        return Collections.unmodifiableMap(map);
    }

}
