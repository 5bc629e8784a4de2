/*
 * Exposes one public static int constant, resId, read without an instance.
 */
package music.player;

public final class PlayerRawIds {
    public static final int resId = 2131689475;
}
