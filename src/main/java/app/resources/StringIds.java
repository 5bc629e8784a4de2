/*
 * Fixed string resource ids for the debug title text and its toast.
 */
package app.resources;

public final class StringIds {

    public static final int toastTextId = 2131755282;
    public static final int titleTextId = 2131755283;
}
