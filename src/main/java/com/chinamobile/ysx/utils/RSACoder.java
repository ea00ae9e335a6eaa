package com.chinamobile.ysx.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the login password. PublicKey is the Base64 of an X.509 RSA public key; the
 * meeting API holds its private half.
 */
public class RSACoder {

    /**
     * getBytes uses the default charset. The text is Base64, which is all ASCII, so the bytes are
     * the same on every device.
     */
    public static final byte[] PublicKey = ("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw5kcJmIg+ZWILO8GAhllbe8qeQAMG/uKCO2PwFu7Yrj/OauHA+tsecJ5cxjbFJEpXUd1wlModlc5UXmaDxwwK9sV2D5iwol/7zLJr2pvAPTcv5ILi6UYaGbHpc9UWltokhaaCr56Zy2qvO/ORuKyjsXAa5PVVdqc+zRWBMZ19AwIDAQAB").getBytes();

    /**
     * Encrypts data with the given Base64 public key (RSA/ECB/PKCS1Padding) and returns the
     * ciphertext as Base64 (line-wrapped), or "" if encryption fails.
     */
    public static String getRsaPwd(byte[] data, String publicKey) {
        try {
            // DEFAULT decoding accepts line breaks inside the key text.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            // PKCS#1 padding limits data to the key size minus 11 bytes. For example, a 1024-bit
            // key takes at most 117 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // DEFAULT wraps the output every 76 characters and ends it with a newline.
            return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
