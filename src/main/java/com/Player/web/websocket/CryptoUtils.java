package com.Player.web.websocket;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the text a device shows in its QR code. The text is Base64 of a 16-byte IV followed by
 * the AES-128-CBC (PKCS5 padding) cipher text of the UTF-8 JSON, under the key below, which the
 * devices share.
 */
public class CryptoUtils {
    private static final byte[] KEY = "eye0823-qr-key16".getBytes(StandardCharsets.UTF_8);

    public static String decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text.trim(), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
