package app.listener2;

import app.state.AppState;

public class AppConfig {

    public static final String firstDecoded = StringDecoder.decode("", "");

    public static final String secondDecoded = StringDecoder.decode("", "");

    public static boolean debugMode = false;
    public static boolean showAds = !AppState.isActive();
    public static boolean pendingSync = false;
    /** Optional parts of the app that this build shows. */
    public static final FeatureFlags featureFlags = new FeatureFlags();

    public static class FeatureFlags {
        /** Whether the home list shows the yoga entry (workout 121). */
        public boolean yogaEnabled = true;
    }

}
