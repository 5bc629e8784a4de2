/*
 * Produces lowercase hexadecimal MD5 digests and random tokens. randomToken strips the dashes from
 * a random UUID, appends the current time in milliseconds, and passes the result through md5. md5
 * hashes the bytes and hands them to toHex, which calls appendHex once per byte. Failures give ""
 * instead of an exception.
 */
package app.common;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * MD5 工具类 & 随机token生成工具类
 */
public class Md5Utils {
    public static String randomToken() {

        String token = "";

        try {
            String uuidStr = UUID.randomUUID().toString();
            if(!TextUtils.isEmpty(uuidStr)){
                uuidStr = uuidStr.replaceAll("-","");
            }

            // The text looks like "<32 hex chars>-<millis>". Hashing it turns the token into a
            // fixed 32-character hex string.
            token = uuidStr + "-" + System.currentTimeMillis();

            token = md5(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return token;
    }

    /**
     * MD5加密
     */
    public static String md5(String string) {
        if (string == null) {
            return "";
        }

        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so digests of non-ASCII text follow that
            // encoding.
            digest.update(string.getBytes(), 0, string.getBytes().length);
            result = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }

        StringBuffer strBuf = new StringBuffer(buffer.length * 2);
        int i;

        for (i = 0; i < buffer.length; i++) {
            appendHex(strBuf, (int) buffer[i]);
        }
        return strBuf.toString();
    }

    private static void appendHex(StringBuffer sb, int b) {
        final String HEX = "0123456789abcdef";
        // The byte arrives sign-extended. Masking each nibble with 0x0f keeps indexes in 0–15, so
        // -1 (0xff) gives "ff" and 0x3c gives "3c".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
