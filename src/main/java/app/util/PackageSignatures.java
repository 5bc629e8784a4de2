/*
 * Reads a package's signing certificates through the Play services package manager wrapper and
 * returns the SHA-1 digest of the certificate bytes. It returns null when there is not exactly one
 * certificate or when no SHA1 digest can be obtained. getMessageDigest supplies a fresh digest
 * instance for each call.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.android.gms.common.wrappers.Wrappers;

@SuppressWarnings("deprecation")
public class PackageSignatures {

    @Deprecated
    public static byte[] getSha1Signature(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        // An unknown package name surfaces to the caller as NameNotFoundException.
        final PackageInfo packageInfo =
                Wrappers.packageManager(context).getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

        // only a single signing certificate is supported
        if (packageInfo.signatures == null || packageInfo.signatures.length != 1) {
            return null;
        }

        final MessageDigest messageDigest = getMessageDigest("SHA1");
        return messageDigest != null ? messageDigest.digest(packageInfo.signatures[0].toByteArray())
                : null;
    }

    public static MessageDigest getMessageDigest(String algorithm) {
        // Tries getInstance twice and returns null if both attempts throw
        // NoSuchAlgorithmException.
        for (int i = 0; i < 2; i++) {
            try {
                final MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                if (messageDigest != null) {
                    return messageDigest;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return null;
    }
}
