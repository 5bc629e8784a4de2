/*
 * Exposes four public static int constants, resIdFirst through resIdFourth, read without an
 * instance.
 */
package music.player;

public final class PlayerStringIds {
    public static final int resIdFirst = 2131755184;
    public static final int resIdSecond = 2131755391;
    public static final int resIdThird = 2131755393;
    public static final int resIdFourth = 2131755402;
}
