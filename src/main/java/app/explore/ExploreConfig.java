/*
 * Static settings for the explore module: fixed module and config-file names, and two endpoint
 * URLs whose host switches to a staging server when debugMode is true.
 */
package app.explore;

public class ExploreConfig {
    private static final String domain = "https://service.example";
    private static String moduleName = "explore";
    private static String configFileName = "explore_config";
    private static boolean debugMode = false;

    /**
     * Both URL getters use the same path scheme; in production they prepend domain, in debug they
     * return a complete staging URL.
     */
    public static String getDownloadUrl() {
        return debugMode ? "http://staging.example/api/dis/download" : domain + "/api/dis/download";
    }

    public static String getRemoteConfigUrl() {
        return debugMode ? "http://staging.example/api/dis/remoteconfig" : domain + "/api/dis/remoteconfig";
    }


    public static String getConfigFileName() {
        return configFileName;
    }

    public static String getModuleName() {
        return moduleName;
    }
}
