/*
 * Shares text through a chooser-free Intent built from decoded action, type and extra keys. The
 * subject is the app name formatted into a share title, and the body is the given share ID plus a
 * decoded suffix. A single lazily created instance is handed out under a class lock.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

@SuppressLint("NewApi")
public class ShareHelper {

    public static final String SHARE_ACTION = StringDecoder.decode("", "");
    public static final String SHARE_EXTRA_KEY = StringDecoder.decode("", "");

    private static ShareHelper instance;

    private ShareHelper() {
    }

    /**
     * The check and the creation sit inside one synchronized block, so concurrent first calls
     * still produce one instance.
     */
    public static ShareHelper getInstance() {
        synchronized (ShareHelper.class) {
            if (instance == null) {
                instance = new ShareHelper();
            }
            return instance;
        }
    }

    public void shareText(Context contex, String shareId) {
        try {
            Intent emailIntent = new Intent(StringDecoder.decode("", ""));
            emailIntent.setType(StringDecoder.decode("", ""));

            emailIntent.putExtra(StringDecoder.decode("", ""), getEmailTitle(contex));

            emailIntent.putExtra(StringDecoder.decode("", ""),
                    shareId + StringDecoder.decode("", ""));

            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            contex.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private String getEmailTitle(Context contex){
        // Formats the share_email_title resource with the app_name string as its argument.
        return contex.getResources().getString( R.string.share_email_title, contex.getString(R.string.app_name) );
    }
}
