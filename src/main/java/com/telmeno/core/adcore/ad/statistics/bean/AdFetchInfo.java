package com.telmeno.core.adcore.ad.statistics.bean;

/**
 * One fetch of a ready ad from the loader's cache for a position (the M_prepare, M_get and M_show
 * events): which position and strategy, whether it came from the cache and was filled, its eCPM,
 * the result and the times taken. getFillState is null when the fill is not known.
 */
public class AdFetchInfo {
    /**
     * No setters or constructor: values only arrive by reflection, otherwise every field keeps its
     * Java default.
     */
    private String adPosId;
    private String sessionId;
    private String adScene;
    private String adPosName;
    private int adPosType;
    private String adPosTypeName;
    private String vAdPosId;
    private String vAdPosName;
    private String stgId;
    private String stgName;
    private String crowdPackId;
    private boolean cache;
    private double adEcpm;
    private double adEcpmReal;
    private long take;
    private boolean fill;
    /**
     * Unlike fill, this has three states, with null for unknown; unboxing it without a null check
     * throws.
     */
    private Boolean fillState;
    private boolean success;
    private int resultCode;
    private String resultInfo;
    private int errorType;
    private long unitTake;
    private long preTake;
    private int stgFeed;
    private int getFeed;
    private int fillFeed;

    public String getAdPosId() { return adPosId; }
    public String getSessionId() { return sessionId; }
    public String getAdScene() { return adScene; }
    public String getAdPosName() { return adPosName; }
    public int getAdPosType() { return adPosType; }
    public String getAdPosTypeName() { return adPosTypeName; }
    public String getVAdPosId() { return vAdPosId; }
    public String getVAdPosName() { return vAdPosName; }
    public String getStgId() { return stgId; }
    public String getStgName() { return stgName; }
    public String getCrowdPackId() { return crowdPackId; }
    public boolean isCache() { return cache; }
    public double getAdEcpm() { return adEcpm; }
    public double getAdEcpmReal() { return adEcpmReal; }
    public long getTake() { return take; }
    public boolean isFill() { return fill; }
    public Boolean getFillState() { return fillState; }
    public boolean isSuccess() { return success; }
    public int getResultCode() { return resultCode; }
    public String getResultInfo() { return resultInfo; }
    public int getErrorType() { return errorType; }
    public long getUnitTake() { return unitTake; }
    public long getPreTake() { return preTake; }
    public int getStgFeed() { return stgFeed; }
    public int getGetFeed() { return getFeed; }
    public int getFillFeed() { return fillFeed; }
}
