package com.telmeno.core.encode;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The SDK's encodings of request data.
 */
public class EncodeUtils {
    /** The header fields that the open (third-party facing) services sign. */
    private static final String[] OPEN_FIELDS = {"prdId", "signatureD", "timestamp"};

    /** URL-safe Base64 of the UTF-8 text, for ids that travel in web pages and URLs. */
    public static String webEncode(String text) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/'; the '=' padding is kept.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Signature of a request header: SHA-256 hex of its fields as "k=v" sorted by key and joined
     * with '&', so the server can tell that no field (timestamp included) was changed.
     */
    public static String sign(JSONObject head) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = head.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // Every key of head is signed, so all fields must be set before signing.
        return digest(head, keys.toArray(new String[0]));
    }

    /**
     * Signature for the open services, which know only the product, the device and the time: the
     * same digest over prdId, signatureD and timestamp.
     */
    public static String signOpen(JSONObject head) {
        return digest(head, OPEN_FIELDS);
    }

    private static String digest(JSONObject head, String[] keys) {
        // Cloned so sorting does not reorder OPEN_FIELDS or the caller's array.
        String[] sorted = keys.clone();
        Arrays.sort(sorted);
        StringBuilder text = new StringBuilder();
        for (String key : sorted) {
            // Example: {timestamp:5, prdId:7} gives "prdId=7&timestamp=5"; a missing key appends
            // "null", as opt returns null.
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(head.opt(key));
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // | 0x100 then substring(1) keeps the leading zero: byte 0x0A gives "10a", then
                // "0a"; 64 hex digits in all.
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (Exception e) {
            // Turns the checked exception into an unchecked one, so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encrypts a request body (AESUtils, Base64 text); decode gives it back.
     */
    public static String encode(String text) {
        try {
            return AESUtils.encrypt(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a reply body made by encode; throws when the text is not such a body.
     */
    public static String decode(String text) throws Exception {
        // trim drops spaces or a newline around a reply body before Base64 decoding.
        return AESUtils.decrypt(text.trim());
    }
}
