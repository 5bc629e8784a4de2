/*
 * Three consecutive int constants, assigned once in a static initializer when the class loads.
 */
package app.feedback;

public final class ResourceIdsGroupB {

    public static final int first;

    public static final int second;

    public static final int third;

    static {
        first = 2130968865;
        second = 2130968866;
        third = 2130968867;
    }
}
