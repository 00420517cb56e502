/*
 * AES with one built-in key: encrypt turns UTF-8 text into single-line Base64 ciphertext, and
 * decrypt turns Base64 bytes back into UTF-8 text; both throw on any cipher or padding failure.
 */
package com.braberio.onlinehospitaldoctor.request.httpUtils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口报文的AES加解密：AES/ECB/PKCS5Padding，密文以Base64文本传输
 */
public class AESUtil {
    /**
     * Its 16 ASCII characters give 16 key bytes, so the cipher runs as AES-128; a key that is not
     * 16, 24 or 32 bytes makes init throw.
     */
    private static final String KEY = "ohd2018drapi0815";
    private static final String MODE = "AES/ECB/PKCS5Padding";

    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.NO_WRAP);
    }

    public static String decrypt(byte[] content) throws Exception {
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
        return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), "utf-8");
    }
}
