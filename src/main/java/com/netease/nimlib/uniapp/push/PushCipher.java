package com.netease.nimlib.uniapp.push;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the vendor push token before it goes to JS (AES/ECB/PKCS5Padding, 128-bit key).
 */
public class PushCipher {

    static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    static final byte[] KEY = "mixpush-token-k1".getBytes(StandardCharsets.UTF_8);

    public byte[] encrypt(String plainToken) throws Exception {
        // A new Cipher is made per call because one Cipher instance must not be shared across
        // threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // PKCS5 padding always adds 1 to 16 bytes, so a 20-byte token gives 32 bytes and a 16-byte
        // token also gives 32.
        return cipher.doFinal(plainToken.getBytes(StandardCharsets.UTF_8));
    }
}
