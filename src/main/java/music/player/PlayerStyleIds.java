/*
 * Exposes one public static int constant, resId, read without an instance.
 */
package music.player;

public final class PlayerStyleIds {
    public static final int resId = 2131821216;
}
