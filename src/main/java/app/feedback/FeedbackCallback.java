/*
 * Receives the feedback address, app name and log details once the ShareHandler supplies them, and
 * hands them, with the values captured at construction, to a new FeedbackSendTask passed to
 * qf.a_2.b. FeedbackEmailer.requestFeedback builds this object and gives it to
 * ShareHandler.requestInfo, so onInfoReady is where the flow continues. The task adds the log file
 * Uri to its list and later opens the email composer.
 */
package app.feedback;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

import nf.v_2;

import share.ShareHandler;
import share.ShareRequest;

import app.functions.a_2;

import app.intrinsics.i_2;

public final class FeedbackCallback implements ShareRequest {
    final ArrayList<Uri> uriList;
    final Activity context;
    final ShareHandler feedbackListener;
    final String feedbackContent;
    final String reasonSelectArray;
    final a_2<v_2> endListener;

    FeedbackCallback(ArrayList<Uri> uriList, Activity context, ShareHandler feedbackListener,
            String feedbackContent, String reasonSelectArray, a_2<v_2> endListener) {
        this.uriList = uriList;
        this.context = context;
        this.feedbackListener = feedbackListener;
        this.feedbackContent = feedbackContent;
        this.reasonSelectArray = reasonSelectArray;
        this.endListener = endListener;
    }

    @Override
    public void onInfoReady(String feedbackEmail, String appName, String logContent,
            String logFilePlusPath) {
        i_2.f(feedbackEmail, "feedbackEmail");
        i_2.f(appName, "appName");
        i_2.f(logContent, "logContent");
        i_2.f(logFilePlusPath, "logFilePlusPath");
        // The task appends the log Uri to the list it is given, so it works on a copy and the
        // caller's uriList stays unchanged.
        ArrayList<Uri> copy = new ArrayList<>(uriList);
        // Attachments are prepared off the UI thread
        qf.a_2.b(false, false, null, null, 0,
                new FeedbackSendTask(logContent, logFilePlusPath, context, copy, feedbackListener,
                        appName, feedbackContent, reasonSelectArray, feedbackEmail, endListener),
                31, null);
    }
}
