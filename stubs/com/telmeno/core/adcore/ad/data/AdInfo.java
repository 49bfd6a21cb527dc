package com.telmeno.core.adcore.ad.data;

/**
 * Stand-in for the ad SDK's description of a loaded ad: the network's eCPM bid, the network, its
 * placement and the advertised app's package (null when the ad is not an app).
 */
public class AdInfo {
    private final double ecpm;
    private final String adSource;
    private final String placementId;
    private final String packageName;

    public AdInfo(double ecpm, String adSource, String placementId, String packageName) {
        this.ecpm = ecpm;
        this.adSource = adSource;
        this.placementId = placementId;
        this.packageName = packageName;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getAdSource() {
        return adSource;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPackageName() {
        return packageName;
    }
}
