package app.feedback;

import android.app.Activity;

import java.util.ArrayList;

import share.ShareHandler;

import app.functions.a_2;

/**
 * Carries the values FeedbackSendTask gathered on its background run back to the UI thread, where
 * runOnUiThread executes it. run passes them unchanged to FeedbackSendTask.sendFeedback, which
 * reports step 1, opens the email composer and then invokes the end listener. By then
 * resultUriList holds the caller's Uris plus the log file Uri if it passed the checks.
 */
public final class FeedbackSendRunnable implements Runnable {
    public final ShareHandler feedbackListener;
    
    public final Activity context;
    
    public final String appName;
    
    public final String feedbackContent;
    
    public final String reasonSelectArray;
    
    public final String feedbackEmail;
    
    public final ArrayList resultUriList;
    
    public final a_2 endListener;

    public FeedbackSendRunnable(ShareHandler feedbackListener, Activity context, String appName, String feedbackContent, String reasonSelectArray, String feedbackEmail, ArrayList resultUriList, a_2 endListener) {
        super();
        this.feedbackListener = feedbackListener;
        this.context = context;
        this.appName = appName;
        this.feedbackContent = feedbackContent;
        this.reasonSelectArray = reasonSelectArray;
        this.feedbackEmail = feedbackEmail;
        this.resultUriList = resultUriList;
        this.endListener = endListener;
    }

    @Override
    public final void run() {
        FeedbackSendTask.sendFeedback(feedbackListener, context, appName, feedbackContent, reasonSelectArray, feedbackEmail, resultUriList, endListener);
    }
}
