/*
 * One int constant, assigned in a static initializer when the class loads.
 */
package app.feedback;

public final class ResourceIdsGroupC {

    public static final int resourceId;

    static {
        resourceId = 2131099852;
    }
}
