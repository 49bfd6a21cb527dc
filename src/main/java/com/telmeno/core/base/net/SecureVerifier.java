/*
 * Signs ad request headers with an access-key/secret-key scheme. SecureVerifyAdHead gets the
 * access key, which is passed through AESUtils.encrypt and cached, and computes an HMAC-SHA1 over
 * prdId, deviceId and timestamp read from the same header. It then writes both values into that
 * header. Both keys come from the IModuleSceneAdService returned by ModuleService, so that service
 * must be available before the first call.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.encode.AESUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口鉴权方式：AK/SK方式
 */
public class SecureVerifier {
    /**
     * Encrypted access key shared by all callers. It stays null until a fetch returns a non-empty
     * key, so an empty or failed fetch is tried again on the next call.
     */
    private static volatile String cachedAccessKey;

    /**
     * 对广告接口头部信息添加认证信息
     */
    public static void SecureVerifyAdHead(JSONObject head) {
        String accessKey = getAccessKey();
        // The signature covers only prdId, deviceId and timestamp, so adding accessKey and akSign
        // afterwards does not change what was signed. If either value is null or empty, the header
        // is left as it was and goes out unsigned.
        String akSign = computeAkSign(head);
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(akSign)) {
            try {
                head.put("accessKey", accessKey);
                head.put("akSign", akSign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getAccessKey() {
        if (cachedAccessKey == null) {
            synchronized (SecureVerifier.class) {
                String accessKey = fetchAccessKey();
                try {
                    cachedAccessKey = !TextUtils.isEmpty(accessKey) ? AESUtils.encrypt(accessKey) : null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedAccessKey;
    }

    private static String computeHmacSha1Hex(String secretKey, String data) throws Exception{
        byte[] keyBytes = secretKey.getBytes("UTF-8");
        SecretKeySpec signKey = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");

        mac.init(signKey);
        byte[] signBytes = mac.doFinal(data.getBytes("UTF-8"));
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : signBytes) {
            // Setting bit 8 forces three hex digits, so substring(1, 3) keeps a zero-padded pair:
            // byte 0x0A becomes 0x10A, then "10a", then "0a". A 20-byte SHA-1 MAC gives 40
            // uppercase hex characters.
            hexBuilder.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }
        return hexBuilder.toString().toUpperCase();
    }

    private static String computeAkSign(JSONObject header) {
        String secretKey = fetchSecretKey();
        if (TextUtils.isEmpty(secretKey)) {
            // Null here, or a throwing MAC computation, makes SecureVerifyAdHead skip signing.
            return null;
        }
        String data = buildSignString(header);
        String akSign = null;
        try {
            akSign = computeHmacSha1Hex(secretKey, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return akSign;
    }

    private static String fetchAccessKey() {
        return ModuleService.getService(IModuleSceneAdService.class).getAk();
    }

    /**
     * Builds the signed text "prdId=...&deviceId=...&timestamp=...". For example, prdId "1",
     * deviceId "abc" and timestamp 5 give "prdId=1&deviceId=abc&timestamp=5". A missing timestamp
     * becomes 0.
     */
    private static String buildSignString(JSONObject header) {
        String deviceId = header.optString("deviceId");
        if (TextUtils.isEmpty(deviceId) && header.has("signatureD")) {
            deviceId = header.optString("signatureD");
            try {
                // If decryption throws, deviceId keeps the raw signatureD value and is signed in
                // that form.
                deviceId = AESUtils.decrypt(deviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "prdId=" + header.optString("prdId")
                + "&deviceId=" + deviceId
                + "&timestamp=" + header.optLong("timestamp");
    }

    private static String fetchSecretKey() {
        return ModuleService.getService(IModuleSceneAdService.class).getSk();
    }
}
