package com.telmeno.core.adcore.ad.loader.config;

import com.telmeno.core.adcore.core.AdCore;

/**
 * The ad loader's settings that the statistics report with every ad event.
 */
public class AdLoaderConfig {
    private static final AdLoaderConfig instance = new AdLoaderConfig();

    public static AdLoaderConfig getInstance() {
        return instance;
    }

    /** The project the ad positions belong to: the product id the SDK was started with. */
    public String getProjectId() {
        // Null until AdCore is started with params that hold a prdId.
        return AdCore.getInstance().getPrdId();
    }

    /** Whether eCPM sharing between products is on; this app shares with none. */
    public static boolean isShareEnabled() {
        // False here, since getShareEcpm returns null.
        return getShareEcpm() != null;
    }

    /** The shared eCPM, or null when sharing is off. */
    public static Double getShareEcpm() {
        return null;
    }
}
