/*
 * Companion offers one call that checks its three arguments and opens FeedbackDialog with the
 * given content, an empty string, the listener, null and DismissAction's shared instance.
 */
package app.feedback;

import android.app.Activity;

import callbacks.FeedbackListener;
import dialogs.FeedbackDialog;
import yd.g_2;
import yd.j_2;

public final class FeedbackHelper {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its argument and runs the private constructor; the static Companion field is
         * built this way with null.
         */
        public Companion(g_2 marker) {
            this();
        }

        public final void showFeedbackDialog(Activity context, String feedbackContent, FeedbackListener feedbackListener) {
            j_2.f(context, "context");
            j_2.f(feedbackContent, "feedbackContent");
            j_2.f(feedbackListener, "feedbackListener");
            FeedbackDialog.Companion.showWithDefaults(FeedbackDialog.Companion, context, feedbackContent, "", feedbackListener, null, DismissAction.instance, 16, null);
        }
    }
}
