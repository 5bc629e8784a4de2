/*
 * Stateless singleton callback given to ExerciseActivity.startResultFlow, which passes both
 * boolean results straight to ReadyFragmentClickListener.dispatch.
 */
package app.exercise.fragment;

import app.util3.SoundOptionsLauncher;

public final class PlaybackStateListener implements SoundOptionsLauncher.ResultListener {
    /**
     * Shared instance, and the only one, since the constructor is private.
     */
    public static final PlaybackStateListener INSTANCE = new PlaybackStateListener();

    private PlaybackStateListener() {
    }

    @Override
    public final void onResult(boolean boolean1, boolean boolean2) {
        ReadyFragmentClickListener.dispatch(boolean1, boolean2);
    }
}
