/*
 * Final class with no members.
 */
package app.dialogs;

public final class EmptyMarker {
}
