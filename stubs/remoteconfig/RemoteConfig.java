// Stand-in for the maker's remote-config library: init would fetch the app's config from the
// maker's server and keep it for config.ConfigStore. No server is reached here, so nothing is
// fetched and ConfigStore keeps what is already stored on this device.
package remoteconfig;

import android.content.Context;

public class RemoteConfig {

    public static class Options {
        public String url;
        public int version;
        public String publisherId;
        public boolean debug;
    }

    private static Options options;

    public static void init(Context context, Options conf) {
        options = conf;
    }
}
