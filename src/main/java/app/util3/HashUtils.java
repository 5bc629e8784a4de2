/*
 * Produces hex-encoded message digests of strings and builds random identifiers. hash runs a
 * MessageDigest whose algorithm name comes from StringDecoder and hands the result to toHex, which
 * writes two characters per byte through appendHexByte and the HEX_DIGITS lookup string.
 * generateId hashes a UUID combined with the current time.
 */
package app.util3;

import android.text.TextUtils;

import app.listener2.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class HashUtils {
    private static final String HEX_DIGITS = StringDecoder.decode("", "");

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The high nibble is written first; masking with 0xF keeps indexes in 0 to 15 even for
        // negative bytes, e.g. byte 0xA3 looks up index 10 and then index 3.
        buf.append(HEX_DIGITS.charAt((b >> 4 & 0xF)));
        buf.append(HEX_DIGITS.charAt((b & 0xF)));
    }

    public static String generateId() {
        String id = "";
        try {
            // 使用uuid产生唯一标识
            String uuid = UUID.randomUUID().toString();

            if (!TextUtils.isEmpty(uuid)) {
                uuid = uuid.replaceAll(StringDecoder.decode("", ""), "");
            }
            // 转换uuid
            id = hash(uuid + StringDecoder.decode("", "")
                    + System.currentTimeMillis());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure inside the try returns the empty starting id.
        return id;
    }

    public static String hash(String msg) {
        if (msg == null) {
            return "";
        }

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode("", ""));

            // getBytes without a charset uses the platform default, so the digest of non-ASCII
            // text depends on that setting.
            digest.update(msg.getBytes(), 0, msg.getBytes().length);
            return toHex(digest.digest()); // convert byte to hex string
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the algorithm is unavailable, so callers get an empty string rather
        // than an exception.
        return "";
    }

    /**
     * Convert byte to hex.
     * 
     * @param b
     *            byte array
     * @return hex string
     */
    public static String toHex(byte[] b) {
        if (b == null) {
            return "";
        }

        // The capacity matches the output exactly, two characters per byte; an empty array gives
        // an empty string.
        StringBuffer ret = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(ret, b[i]);
        }

        return ret.toString();
    }

}
