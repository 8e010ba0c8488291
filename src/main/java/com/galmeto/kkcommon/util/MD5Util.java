/*
 * Computes MD5 digests of strings as lowercase hex text, either all 32 characters or a
 * 16-character middle slice.
 */
package com.galmeto.kkcommon.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 根据原始字符串生成16位MD5值
     */
    public static String md5Short(String str) {
        String md5Hex = md5Hex(str);
        if (md5Hex != null) {
            // Keeps characters 8 to 23, the middle 16 of the 32; a null from md5Hex is passed
            // through.
            return md5Hex.substring(8, 24);
        } else {
            return md5Hex;
        }
    }

    /**
     * 根据原始字符串生成MD5
     */
    public static String md5Hex(String str) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset, so the hash of non-ASCII input depends
            // on it; a null str throws.
            byte[] data = md.digest(str.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int n = 0; n < data.length; n++) {
                int v = (int) data[n] & 0x0ff;
                // Pads single-digit values, e.g. 0x0a becomes "0a", so each byte gives exactly two
                // characters.
                if (v < 16)
                    buf.append(0);
                buf.append(Integer.toHexString(v));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
