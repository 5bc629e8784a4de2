/*
 * Holds one fixed integer constant, exposed as the static field value.
 */
package music.service;

public final class IdResA {

    public static final int value = 2131100054;
}
