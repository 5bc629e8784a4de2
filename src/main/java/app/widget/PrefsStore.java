/*
 * Keeps app flags in one private SharedPreferences file whose name, like every key here, comes
 * from StringDecoder. Only the key in prefKeyFirstRun is read or written in this class: isEnabled
 * and setEnabled use it as a boolean that reads true until a value is stored.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;

import app.listener2.StringDecoder;

public class PrefsStore {

    public static final String prefKeyFirstRun = StringDecoder.decode("", "");
    public final static String prefKeyDate = StringDecoder.decode("", "");
    public final static String prefKeyVersion = StringDecoder.decode("", "");
    public final static String prefKeyEnabled = StringDecoder.decode("", "");
    public final static String prefKeyName = StringDecoder.decode("", "");

    private static SharedPreferences getPreferences(Context context) {
        // The lock covers only fetching the preferences object; reads and edits happen after it is
        // released.
        synchronized (PrefsStore.class) {
            return context.getSharedPreferences(
                    StringDecoder.decode("", ""),
                    Context.MODE_PRIVATE);
        }
    }

    public static boolean isEnabled(Context context) {
        return getPreferences(context).getBoolean(prefKeyFirstRun, true);
    }

    public static void setEnabled(Context context, boolean value) {
        // apply updates the in-memory values at once, so isEnabled sees the new value immediately,
        // while the disk write happens in the background.
        getPreferences(context)
                .edit()
                .putBoolean(prefKeyFirstRun, value)
                .apply();
    }
}
