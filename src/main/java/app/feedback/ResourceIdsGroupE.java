/*
 * Three consecutive int constants, assigned in a static initializer rather than inline.
 */
package app.feedback;

public final class ResourceIdsGroupE {

    public static final int first;
    public static final int second;
    public static final int third;

    static {
        first = 2131231057;
        second = 2131231058;
        third = 2131231059;
    }
}
