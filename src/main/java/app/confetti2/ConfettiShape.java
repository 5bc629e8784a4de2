/*
 * Lists the two shapes a confetti particle can take.
 */
package app.confetti2;

public enum ConfettiShape {
    RECT,
    CIRCLE
}
