/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode and PKCS5 padding. Keys and ciphertext
 * travel as unwrapped Base64 strings, and a key given to toKey must decode to at least eight
 * bytes, as the keys from generateKey do.
 */
package com.chinamobile.ysx.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with Base64 text: keys from generateKey, data as UTF-8.
 */
public class DesUtil {
    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    public static String generateKey() {
        try {
            SecretKey key = KeyGenerator.getInstance(ALGORITHM).generateKey();
            return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure gives an empty string rather than an exception, so callers must check the
            // result before using it as a key.
            e.printStackTrace();
            return "";
        }
    }

    public static String encryptDES(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decryptDES(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key));
        // A wrong key, bad padding or invalid Base64 reaches the caller as an exception, not as an
        // empty result.
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    private static SecretKey toKey(String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(Base64.decode(key, Base64.NO_WRAP));
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
    }
}
