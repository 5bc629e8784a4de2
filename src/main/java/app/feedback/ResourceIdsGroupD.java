/*
 * A compile-time int constant, so code reading it gets the value inlined.
 */
package app.feedback;

public final class ResourceIdsGroupD {

    public static final int resourceId = 2131165742;
}
