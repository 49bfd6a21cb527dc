package com.telmeno.core.base.utils;

import java.util.UUID;

/**
 * Ids the SDK's scenes and statistics share.
 */
public class SceneUtil {
    /** A new random session id (32 hex digits), one per ad request or upload batch. */
    public static String newSessionId() {
        // Removing the four dashes of the 36-character UUID leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
