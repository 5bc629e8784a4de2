/*
 * Holds one fixed integer constant, exposed as the static field value.
 */
package music.service;

public final class IdResB {

    public static final int value = 2131689475;
}
