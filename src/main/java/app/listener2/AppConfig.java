package app.listener2;

import app.state.AppState;

public class AppConfig {

    public static final String firstDecoded = StringDecoder.decode("", "");

    public static final String secondDecoded = StringDecoder.decode("", "");

    public static boolean debugMode = false;
    public static boolean showAds = !AppState.isActive();
    public static boolean pendingSync = false;

}
