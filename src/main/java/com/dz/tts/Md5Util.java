/*
 * Returns the MD5 digest of a string as lowercase hex, two characters per byte, 32 in all, using
 * the platform default charset. Null or empty input gives an empty string.
 */
package com.dz.tts;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(txt.getBytes());
            for (byte bt : result) {
                // Masking gives 0 to 255; byte -1 becomes "ff", and byte 5 becomes "5", which is
                // padded to "05".
                int a = bt & 0xff;
                String hex = Integer.toHexString(a);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                builder.append(hex);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
