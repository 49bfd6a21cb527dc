package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's encodings of request data.
 */
public class EncodeUtils {
    /** URL-safe Base64 of the UTF-8 text, for ids that travel in web pages and URLs. */
    public static String webEncode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
