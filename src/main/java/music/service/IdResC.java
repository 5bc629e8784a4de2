/*
 * Holds one fixed integer constant, exposed as the static field value.
 */
package music.service;

public final class IdResC {

    public static final int value = 2131821218;
}
