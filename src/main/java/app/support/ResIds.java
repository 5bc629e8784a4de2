/*
 * Integer resource ids for the message text and the two button labels of the load-error dialog.
 */
package app.support;

public final class ResIds {
    public static final int textNegative = 2131755045;
    public static final int textPositive = 2131755047;
    public static final int textMessage = 2131755496;
}
