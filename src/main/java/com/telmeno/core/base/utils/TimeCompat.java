package com.telmeno.core.base.utils;

/**
 * Time as the server sees it: the device clock may be wrong, so the offset to the last server time
 * seen is kept and added to every reading that goes into signed request headers.
 */
public class TimeCompat {
    /**
     * Volatile so all threads see a new offset at once; 0 until a server time arrives, which gives
     * plain device time.
     */
    private static volatile long serverOffset;

    /**
     * Stores how far the server's clock (millis, e.g. from a login reply) is from this device's.
     * A value of 0 or less means the server sent none and is ignored.
     */
    public static void updateCurrentTime(long serverTimeMillis) {
        if (serverTimeMillis > 0) {
            // Example: a server 1000 ms ahead gives an offset of 1000, added to each later
            // reading.
            serverOffset = serverTimeMillis - System.currentTimeMillis();
        }
    }

    /**
     * The device clock corrected by the last server offset.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + serverOffset;
    }
}
