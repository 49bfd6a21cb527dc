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
}
