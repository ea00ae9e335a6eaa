/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns the 32-character upper-case hex
 * digest, or an empty string if hashing fails.
 */
package com.chinamobile.ysx.auther;

import java.security.MessageDigest;

public class Sign {

    /**
     * MD5 of the UTF-8 bytes, as upper-case hex.
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff stops negative bytes from sign-extending, and %02X pads to two
                // digits, so byte 0x0A becomes 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
