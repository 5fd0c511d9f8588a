/*
 * Hashes text with MD5 and returns the digest as uppercase hexadecimal.
 */
package com.lzy.okgo.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    /**
     * MD5，32 位大写十六进制
     */
    public static String md5Encrypt32Upper(String text) {
        try {
            // The text is encoded as UTF-8 first, so the digest does not depend on the platform's
            // default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps a signed byte into 0 to 255, and %02X pads it to two
                // digits, so the 16 digest bytes give 32 characters; for example, byte -1 becomes
                // FF and byte 10 becomes 0A.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
