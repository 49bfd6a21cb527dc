package com.telmeno.core.adcore.ad.data;

import java.util.List;

/**
 * The server's config of one ad position, as far as the statistics read it: the interception
 * limits (the limiting strategy, and the ad ids and platforms it blocks).
 */
public class PositionConfigBean {
    /**
     * No setters or constructor: the fields only get values by reflection, and otherwise stay
     * null.
     */
    private String limitStg;
    private List<String> limitAdId;
    private List<String> limitPlatform;

    public String getLimitStg() {
        return limitStg;
    }

    public List<String> getLimitAdId() {
        return limitAdId;
    }

    public List<String> getLimitPlatform() {
        return limitPlatform;
    }
}
