/*
 * Holds one ad's request-to-show record as plain fields. Most fields have only a getter, and just
 * eleven setters exist, so most values keep their initial values unless something outside the
 * setters writes them. Gson writes and reads fields directly, so fields without setters still
 * travel in the JSON that InstallTracker keeps. AdWorkerStatistics builds one bean for each loaded
 * ad, fills six fields through setters in its constructor, and then hands the same bean to the
 * impression and close reports.
 */
package com.telmeno.core.adcore.ad.statistics.bean;

import java.util.List;

import org.json.JSONObject;

/**
 * What the ad loader knows about one ad request, load and show: position, strategy, source,
 * eCPM, times and limits. AdStatisticsReporter turns it into the Mustang_* events, and
 * InstallTracker keeps it as JSON (Gson) for a clicked app until the app is installed. The
 * "none" values: -1 for the eCPMs and the best waiting time, which the reporter then leaves out.
 */
public class StatisticsAdBean {
    private String positionId;
    private String adPosId;
    private String adPosDbId;
    private String adPosName;
    private String vAdPosId;
    private String vAdPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private int showLimit;
    private double ecpmLimit;
    private int loadMode;
    private String csjRequestId;
    private String placementRequestId;
    private int targetAdWorkerHashCode;
    private String sourceId;
    private String placementId;
    private String mediation;
    private String mediationId;
    private String stgId;
    private String stgName;
    private String stgType;
    private String crowdId;
    private int adModule;
    private String adModuleName;
    private long stratifyBestWaiting = -1;
    private String aderIds;
    private String adFromId;
    private String adAppName;
    /**
     * Copied from the AdInfo's package name. AdWorkerStatistics.onClicked tests that same AdInfo
     * value, not this field, when it decides whether a click also reports a download.
     */
    private String adAppPackageName;
    private String adAppDeveloperName;
    private String adReflectionAbnormalClassName;
    private String advertiser;
    private String adTitle;
    private String adDesc;
    /**
     * This eCPM is boxed, so it can be null. The -1 "none" value of the primitive eCPMs does not
     * apply to it, and readers must check it for null before unboxing.
     */
    private Double promotionPrdEcpm;
    /**
     * Unlike the cache, current and pool eCPMs, this one starts at 0, not -1. AdWorkerStatistics
     * sets it from the AdInfo's eCPM, the same figure ArpuCenter turns into revenue: an eCPM of
     * 25.0 adds 0.0250.
     */
    private double adEcpm;
    private double adEcpmReveal;
    private int adType;
    private String adStyleName;
    private int adStyle;
    private int adMode;
    private String priority;
    private int weight;
    /**
     * AdWorkerStatistics sets this from AdStatisticsReporter.newSessionId() once, when it is
     * built. The impression and the close of one ad therefore share a session id.
     */
    private String sessionId;
    private String reqSessionId;
    private String sourceSessionId;
    private int adSdkVersionCode;
    private String adSdkVersionName;
    private int fillType;
    private String fillAdpos;
    private boolean openShare;
    private int configResultCode;
    private String configResultMessage;
    private long startRequestTime;
    private long finishRequestTime;
    private long adRequestTake;
    private long adClickTake;
    private long adCloseTake;
    private long adImpressionTake;
    private long adImpressingTake;
    private int unitRequestNum;
    private int unitRequestType;
    private String adpoolAdposId;
    /**
     * One of the few flags with a setter, so it can change after the bean was built, for example
     * while the bean's JSON waits for the app's install.
     */
    private boolean install;
    /**
     * The only boolean here that starts as true. A bean that no one changes therefore still counts
     * as uploading its source request.
     */
    private boolean sourceRequestUpload = true;
    private long s2SRequestPriceTake;
    private long s2SRequestMaterialTake;
    private int fillCount;
    private boolean useLocalStg;
    private String cachePlacementId;
    private String cacheSourceId;
    /**
     * Pairs with currentPlacementEcpm below. Both start at -1, so the reporter leaves them out
     * until something fills them.
     */
    private double cachePlacementEcpm = -1;
    private int cachePlacementPriority;
    private String currentPlacementId;
    private String currentSourceId;
    private double currentPlacementEcpm = -1;
    private int currentPlacementPriority;
    private long cacheTake;
    /**
     * The limit fields mirror PositionConfigBean's limitStg, limitAdId and limitPlatform, and each
     * has a setter so a position's interception limits can be copied in. limitType has no
     * counterpart in that config and starts at 0.
     */
    private int limitType;
    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;
    /**
     * Kept apart from sessionId. Its getter is getMSessionId, so code that reads it by property
     * name must use that spelling.
     */
    private String mSessionId;
    private int preloadType;
    private String cachePoolStrWhenAdShow;
    private int impressionType;
    private int impressionOrder;
    private double adPoolCachePlacementEcpm = -1;
    private int todayImpTimes;
    private int totalImpTimes;
    /** Extra fields the caller adds to the event; not kept with the bean's JSON. */
    private transient JSONObject eventDataJsonObject;

    public String getPositionId() { return positionId; }
    public String getAdPosId() { return adPosId; }
    public String getAdPosDbId() { return adPosDbId; }
    public String getAdPosName() { return adPosName; }
    /**
     * This getter is spelled getvAdPosId with a lower-case v, while AdFetchInfo uses getVAdPosId.
     * Code that reads both beans by getter name must match each spelling separately.
     */
    public String getvAdPosId() { return vAdPosId; }
    public String getvAdPosName() { return vAdPosName; }
    public int getAdPositionType() { return adPositionType; }
    public String getAdPositionTypeName() { return adPositionTypeName; }
    public int getShowLimit() { return showLimit; }
    public double getEcpmLimit() { return ecpmLimit; }
    public int getLoadMode() { return loadMode; }
    public String getCsjRequestId() { return csjRequestId; }
    public String getPlacementRequestId() { return placementRequestId; }
    public int getTargetAdWorkerHashCode() { return targetAdWorkerHashCode; }
    public String getSourceId() { return sourceId; }
    public String getPlacementId() { return placementId; }
    public String getMediation() { return mediation; }
    public String getMediationId() { return mediationId; }
    public String getStgId() { return stgId; }
    public String getStgName() { return stgName; }
    public String getStgType() { return stgType; }
    public String getCrowdId() { return crowdId; }
    public int getAdModule() { return adModule; }
    public String getAdModuleName() { return adModuleName; }
    /**
     * Returns -1 until a value is written. A caller that subtracts or sums waiting times must
     * treat -1 as absent, not as a real time.
     */
    public long getStratifyBestWaiting() { return stratifyBestWaiting; }
    public String getAderIds() { return aderIds; }
    public String getAdFromId() { return adFromId; }
    public String getAdAppName() { return adAppName; }
    public String getAdAppPackageName() { return adAppPackageName; }
    public String getAdAppDeveloperName() { return adAppDeveloperName; }
    public String getAdReflectionAbnormalClassName() { return adReflectionAbnormalClassName; }
    public String getAdvertiser() { return advertiser; }
    public String getAdTitle() { return adTitle; }
    public String getAdDesc() { return adDesc; }
    public Double getPromotionPrdEcpm() { return promotionPrdEcpm; }
    public double getAdEcpm() { return adEcpm; }
    public double getAdEcpmReveal() { return adEcpmReveal; }
    public int getAdType() { return adType; }
    public String getAdStyleName() { return adStyleName; }
    public int getAdStyle() { return adStyle; }
    public int getAdMode() { return adMode; }
    public String getPriority() { return priority; }
    public int getWeight() { return weight; }
    public String getSessionId() { return sessionId; }
    public String getReqSessionId() { return reqSessionId; }
    public String getSourceSessionId() { return sourceSessionId; }
    public int getAdSdkVersionCode() { return adSdkVersionCode; }
    public String getAdSdkVersionName() { return adSdkVersionName; }
    public int getFillType() { return fillType; }
    public String getFillAdpos() { return fillAdpos; }
    public boolean isOpenShare() { return openShare; }
    public int getConfigResultCode() { return configResultCode; }
    public String getConfigResultMessage() { return configResultMessage; }
    public long getStartRequestTime() { return startRequestTime; }
    public long getFinishRequestTime() { return finishRequestTime; }
    public long getAdRequestTake() { return adRequestTake; }
    public long getAdClickTake() { return adClickTake; }
    public long getAdCloseTake() { return adCloseTake; }
    public long getAdImpressionTake() { return adImpressionTake; }
    public long getAdImpressingTake() { return adImpressingTake; }
    public int getUnitRequestNum() { return unitRequestNum; }
    public int getUnitRequestType() { return unitRequestType; }
    public String getAdpoolAdposId() { return adpoolAdposId; }
    public boolean isInstall() { return install; }
    public boolean isSourceRequestUpload() { return sourceRequestUpload; }
    public long getS2SRequestPriceTake() { return s2SRequestPriceTake; }
    public long getS2SRequestMaterialTake() { return s2SRequestMaterialTake; }
    public int getFillCount() { return fillCount; }
    public boolean isUseLocalStg() { return useLocalStg; }
    public String getCachePlacementId() { return cachePlacementId; }
    public String getCacheSourceId() { return cacheSourceId; }
    /**
     * Like the other -1 eCPMs, a value of -1 here means nothing was cached. Compare it with the
     * shown ad's eCPM only after checking for -1.
     */
    public double getCachePlacementEcpm() { return cachePlacementEcpm; }
    public int getCachePlacementPriority() { return cachePlacementPriority; }
    public String getCurrentPlacementId() { return currentPlacementId; }
    public String getCurrentSourceId() { return currentSourceId; }
    public double getCurrentPlacementEcpm() { return currentPlacementEcpm; }
    public int getCurrentPlacementPriority() { return currentPlacementPriority; }
    public long getCacheTake() { return cacheTake; }
    public int getLimitType() { return limitType; }
    public String getLimitStg() { return limitStg; }
    public List<String> getLimitAdId() { return limitAdId; }
    public List<String> getLimitPlatform() { return limitPlatform; }
    public String getMSessionId() { return mSessionId; }
    public int getPreloadType() { return preloadType; }
    public String getCachePoolStrWhenAdShow() { return cachePoolStrWhenAdShow; }
    public int getImpressionType() { return impressionType; }
    public int getImpressionOrder() { return impressionOrder; }
    public double getAdPoolCachePlacementEcpm() { return adPoolCachePlacementEcpm; }
    public int getTodayImpTimes() { return todayImpTimes; }
    public int getTotalImpTimes() { return totalImpTimes; }
    /**
     * The field is transient, so a bean restored from its JSON returns null here even if the
     * caller had added extra event fields before saving.
     */
    public JSONObject getEventDataJsonObject() { return eventDataJsonObject; }
    /**
     * AdWorkerStatistics calls the first six setters in its constructor, before any event goes
     * out, so an impression report already carries the position, session, source, placement, eCPM
     * and package name.
     */
    public void setAdPosId(String adPosId) { this.adPosId = adPosId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public void setAdEcpm(double adEcpm) { this.adEcpm = adEcpm; }
    public void setAdAppPackageName(String adAppPackageName) { this.adAppPackageName = adAppPackageName; }
    /**
     * Flipping this does not send anything by itself. It only changes what the next report or the
     * saved JSON shows.
     */
    public void setInstall(boolean install) { this.install = install; }
    public void setLimitType(int limitType) { this.limitType = limitType; }
    public void setLimitStg(String limitStg) { this.limitStg = limitStg; }
    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * bean and in its JSON. The same holds for setLimitPlatform below.
     */
    public void setLimitAdId(List<String> limitAdId) { this.limitAdId = limitAdId; }
    public void setLimitPlatform(List<String> limitPlatform) { this.limitPlatform = limitPlatform; }
}

