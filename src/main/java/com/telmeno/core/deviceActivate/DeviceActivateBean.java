package com.telmeno.core.deviceActivate;

/**
 * What device activation tells about this install: where the user is and which channel and
 * marketing platform brought them, or natural traffic.
 */
public class DeviceActivateBean {
    /**
     * Filled by fastjson from the activation reply by field name; fields the reply lacks stay null
     * or false.
     */
    public String city;
    public String province;
    public String activityChannel;
    public String marketingPlatform;
    public boolean isNatureChannel;
}
