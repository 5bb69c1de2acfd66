package app.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The OAID as it is sent to ad and attribution servers: its lowercase hex MD5, so the raw id
 * never leaves the device.
 */
public class OaidEncoder {

    public static String encode(String oaid) {
        if (oaid == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(oaid.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
