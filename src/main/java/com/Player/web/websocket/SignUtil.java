package com.Player.web.websocket;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /**
     * Signature of one request: SHA-256 over all parts joined by '|', as lower-case hex.
     */
    public static String sign(String account, String appId, String deviceId, String token, String appKey, String appSecret, String type, String time, String version) {
        return sha256(account + "|" + appId + "|" + deviceId + "|" + token + "|" + appKey + "|" + appSecret + "|" + type + "|" + time + "|" + version);
    }

    /**
     * The user name of local (not logged in) use: "L" and the first 16 hex digits of the app
     * identity's hash.
     */
    public static String buildName(String appId, String appKey, String appSecret) {
        return "L" + sha256(appId + "|" + appKey + "|" + appSecret).substring(0, 16);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
