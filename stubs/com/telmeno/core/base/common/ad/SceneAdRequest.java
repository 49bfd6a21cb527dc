package com.telmeno.core.base.common.ad;

/** Stand-in for the ad SDK's request: the ad position the app asks an ad for. */
public class SceneAdRequest {
    private final String adPosId;

    public SceneAdRequest(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    /** The position id as the legacy ad statistics take it (a number in text). */
    public String getSceneAdIdInt() {
        return adPosId;
    }

    /** The activity the ad was asked from; this app asks none from an activity page. */
    public String getActivityEntrance() {
        return null;
    }

    /** The source page of that activity; none in this app. */
    public String getActivitySource() {
        return null;
    }
}
