/*
 * Encrypts and decrypts UTF-8 text with one fixed key and IV, building a fresh Cipher for each
 * call.
 */
package com.telmeno.core.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) under the SDK's transport key, as Base64 text that is safe in JSON and
 * headers. decrypt(encrypt(x)) gives x back.
 */
public class AESUtils {
    /**
     * Both arrays are 16 bytes: that key length selects AES-128, and CBC needs an IV of exactly
     * one 16-byte block.
     */
    private static final byte[] KEY = "telmeno-core-k16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "telmeno-core-iv1".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        // Throws on malformed Base64 or bad padding, for example on text that encrypt did not
        // produce.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }
}
