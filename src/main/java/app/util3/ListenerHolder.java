/*
 * Holds one shared ConsentCallback, handed out by getListener. The callback tracks readiness in
 * the static ready flag and resets ConsentManager after an error or after closing.
 */
package app.util3;

import app.consent.ConsentCallback;
import app.consent.ConsentManager;
import stretching.stretch.exercises.back.MainActivity;

public final class ListenerHolder {
    public static final ListenerHolder INSTANCE = new ListenerHolder();
    private static ConsentCallback listener = new ConsentCallback() {
        @Override
        public void onReady() {
            ready = true;
        }

        @Override
        public void onError(String error) {
            ConsentManager.getInstance().reset();
        }

        @Override
        public void onClosed(int result) {
            // Closing clears ready and resets consent state, then asks the main activity to maybe
            // show the rating prompt when ActivityFinisher holds one.
            ready = false;
            ConsentManager.getInstance().reset();
            MainActivity activity = ActivityFinisher.instance.mainActivity;
            if (activity != null) {
                activity.maybeShowRating();
            }

        }

        @Override
        public void onStart() {
        }
    };
    public static boolean ready;

    private ListenerHolder() {
    }

    public static final ConsentCallback getListener() {
        return listener;
    }
}
