package com.hpplay.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stands in for the casting SDK's hash helper: MD5 as lower-case hex, "" when the digest is missing.
 */
public class HashUtil {
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.w("HashUtil", e);
            return "";
        }
    }
}
