/*
 * Fixed resource IDs for the error dialog's message and its two button labels.
 */
package app.decodeutil;

public final class ResourceIds {
    public static final int negativeButton = 0x7f100025;

    public static final int positiveButton = 0x7f100027;

    public static final int messageText = 0x7f1001f4;
}
