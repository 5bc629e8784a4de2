/*
 * Shared, stateless ResultListener that passes both booleans from onToggle, in the same order, to
 * the static SoundOptionsHost.SoundClickListener.setFlags.
 */
package app.exercise.fragment;

import app.util3.SoundOptionsLauncher;

public final class ToggleListener implements SoundOptionsLauncher.ResultListener {
    public static final ToggleListener instance = new ToggleListener();

    private ToggleListener() {}

    @Override
    public final void onToggle(boolean first, boolean second) {
        SoundOptionsHost.SoundClickListener.setFlags(first, second);
    }
}
