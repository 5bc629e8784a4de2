/*
 * Holds two fixed integer resource identifiers for billing code.
 */
package app.billing;

public final class IapResourceIds {
    public static final int firstId = 2131755328;
    public static final int secondId = 2131755329;

}
