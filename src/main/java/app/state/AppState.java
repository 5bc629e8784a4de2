/*
 * Process-wide flag in a public static field that any code can set; isActive only reads it.
 */
package app.state;

/**
 * Whether the app is marked active (a page is running); nothing marks it before AppConfig is set up.
 */
public final class AppState {
    public static boolean active = false;

    private AppState() {
    }

    public static boolean isActive() {
        return active;
    }
}
