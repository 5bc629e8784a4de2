/*
 * Four increasing, non-consecutive int constants, assigned in a static initializer when the class
 * loads.
 */
package app.feedback;

public final class ResourceIdsGroupI {

    public static final int first;
    public static final int second;
    public static final int third;
    public static final int fourth;

    static {
        first = 2131821139;
        second = 2131821141;
        third = 2131821144;
        fourth = 2131821146;
    }
}
