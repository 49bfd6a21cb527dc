package com.quavonex.hongbao.def;

/**
 * Marketing platforms the device activation can name, and devices always treated as natural
 * traffic.
 */
public class ChannelCodeDef {
    /** Device ids that count as natural traffic whatever their activation says. */
    public static String[] BLOCK_DEVICEID = {};

    /** Platform names as the activation service sends them; the index is the platform id. */
    private static final String[] PLATFORMS = {"", "toutiao", "kuaishou", "guangdiantong", "baidu", "huawei",
            "oppo", "vivo", "xiaomi"};

    /**
     * Maps the activation's marketing platform to its id: 0 for none (null, empty or unknown), so
     * a natural-traffic device gets 0.
     */
    public static int getUserChannelStation(String marketingPlatform) {
        if (marketingPlatform == null) {
            return 0;
        }
        // The loop starts at 1, past the empty entry at 0, so an empty or blank name never matches
        // and gets 0.
        for (int i = 1; i < PLATFORMS.length; i++) {
            // The match ignores case and surrounding spaces, e.g. " Kuaishou " gives 2.
            if (PLATFORMS[i].equalsIgnoreCase(marketingPlatform.trim())) {
                return i;
            }
        }
        return 0;
    }
}
