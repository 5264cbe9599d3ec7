/*
 * Turns server text back into UTF-8 plain text by Base64-decoding it and then DES-decrypting it
 * with the given key.
 */
package com.coder.kzxt.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 服务器返回的数据是 DES 加密后再 Base64 的文本，用调用方的密钥解密
 */
public class Decrypt_Utils {
    public static String decode(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws if there are fewer.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // Surrounding whitespace is trimmed before Base64 decoding; any failure propagates to the
        // caller.
        return new String(cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT)), "UTF-8");
    }
}
