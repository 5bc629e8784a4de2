/*
 * Builds a mailto intent with a subject and body and hands it to the activity.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import stretching.stretch.exercises.back.R;

/**
 * Opens the user's mail app with a feedback mail: the app name as subject, the given text and the
 * device details as body.
 */
public class FeedbackEmailSender {

    public static final String FEEDBACK_EMAIL = "feedback@developer.example";

    public static void sendFeedbackEmail(Activity activity, String content) {
        if (activity == null) {
            return;
        }
        try {
            // A null content becomes empty text, so the body then holds only the blank lines and
            // the device line.
            String body = (content == null ? "" : content) + "\n\n(Model " + Build.MODEL
                    + ", OS v" + Build.VERSION.RELEASE + ")";
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // Any failure, such as no app handling the mailto intent, is caught and printed, and
            // nothing is shown.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
