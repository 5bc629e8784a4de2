/*
 * Groups four fixed integer resource ids under short names.
 */
package app.ids;

/**
 * Resource id constants.
 */
public final class FirstIdGroup {

    public static final int idOne = 2131100005;
    public static final int idTwo = 2131100021;
    public static final int idThree = 2131100022;
    public static final int idFour = 2131100024;
}
