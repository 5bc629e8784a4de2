/*
 * Single helper that applies the player theme id to an activity; setTheme has to run before the
 * activity inflates its views.
 */
package config;

import android.app.Activity;

import music.player.PlayerStyleIds;

/**
 * Configuration of the music library's screens.
 */
public class AppConfig {

    /** Gives a music screen the player theme (no action bar; the screen sets its own toolbar). */
    public static void apply(Activity activity) {
        activity.setTheme(PlayerStyleIds.resId);
    }
}
