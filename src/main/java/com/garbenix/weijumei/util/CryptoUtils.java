// Password encryption for the login/register requests: AES (key = MD5 of the given key), Base64 text.
package com.garbenix.weijumei.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static String encrypt(String text, String key) {
        try {
            // MD5 yields 16 bytes, so the cipher runs as AES-128.
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            // NO_WRAP keeps the result on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null text or key, surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
