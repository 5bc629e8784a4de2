/*
 * Does the slow half of the feedback flow. prepareAttachmentAndSend, reached through invoke,
 * writes the log text to a file, exports it to the attachment path and adds its content Uri if the
 * total size fits. It then posts a FeedbackSendRunnable to the UI thread. That runnable calls
 * sendFeedback, which reports step 1, launches the email through FeedbackEmailer and invokes
 * endListener. Failures while writing or exporting are printed, and the email is still sent with
 * whatever attachments the list holds.
 */
package app.feedback;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import mail.FileProviders;

import nf.v_2;

import share.ShareHandler;

import app.functions.a_2;

import app.intrinsics.i_2;
import app.intrinsics.j_2;

final class FeedbackSendTask extends j_2 implements a_2
{
    final String logContent;
    final String logFilePlusPath;
    final Activity context;
    final ArrayList<Uri> uriList;
    final ShareHandler feedbackListener;
    final String appName;
    final String feedbackContent;
    final String reasonSelectArray;
    final String feedbackEmail;
    final a_2<v_2> endListener;

    FeedbackSendTask(String logContent, String logFilePlusPath, Activity context, ArrayList<Uri> uriList, ShareHandler feedbackListener, String appName, String feedbackContent, String reasonSelectArray, String feedbackEmail, a_2<v_2> endListener) {
        super(0);
        this.logContent = logContent;
        this.logFilePlusPath = logFilePlusPath;
        this.context = context;
        this.uriList = uriList;
        this.feedbackListener = feedbackListener;
        this.appName = appName;
        this.feedbackContent = feedbackContent;
        this.reasonSelectArray = reasonSelectArray;
        this.feedbackEmail = feedbackEmail;
        this.endListener = endListener;
    }

    public static void sendFeedback(ShareHandler feedbackListener, Activity context, String appName,
            String feedbackContent, String reasonSelectArray, String feedbackEmail,
            ArrayList resultUriList, a_2 endListener) {
        sendEmailAndFinish(feedbackListener, context, appName, feedbackContent, reasonSelectArray, feedbackEmail, resultUriList, endListener);
    }

    private static final void sendEmailAndFinish(ShareHandler feedbackListener, Activity context,
            String appName, String feedbackContent, String reasonSelectArray,
            String feedbackEmail, ArrayList resultUriList, a_2 endListener) {
        i_2.f(feedbackListener, "$feedbackListener");
        i_2.f(context, "$context");
        i_2.f(appName, "$appName");
        i_2.f(feedbackContent, "$feedbackContent");
        i_2.f(reasonSelectArray, "$reasonSelectArray");
        i_2.f(feedbackEmail, "$feedbackEmail");
        i_2.f(resultUriList, "$resultUriList");
        i_2.f(endListener, "$endListener");
        // endListener runs after launchEmail returns, whether or not a mail app opened, because
        // composeEmail catches its launch failures.
        feedbackListener.onStep(1);
        FeedbackEmailer.Companion.launchEmail(FeedbackEmailer.Companion, context, appName, feedbackContent, reasonSelectArray, feedbackEmail, resultUriList);
        endListener.invoke();
    }

    public final void prepareAttachmentAndSend() {
        // Null or empty log text skips the write, and the export then works from whatever already
        // exists at logFilePlusPath.
        if (!TextUtils.isEmpty(logContent)) {
            try {
                FeedbackUtils.Companion fSystemFile = FeedbackUtils.Companion;
                fSystemFile.writeFile(logContent, logFilePlusPath);
            } catch (Throwable e) {
                // A failed write is only printed; the export below is still attempted.
                e.printStackTrace();
            }
        }
        try {
            FeedbackUtils.Companion fSystemFile2 = FeedbackUtils.Companion;
            String path = fSystemFile2.getAttachmentPath(context);
            LogExporter.export(this.logFilePlusPath, path);
            File finalLogFile = new File(path);
            // A missing or zero-length export is not attached, so the email goes out with only the
            // caller's Uris.
            if (finalLogFile.exists() && finalLogFile.length() > 0) {
                Uri fileUri = fSystemFile2.getUriForFile(context, finalLogFile, FileProviders.Companion.getAuthority(context));
                // 25 MB limit for all attachments together
                if (fileUri != null && fSystemFile2.fitsAttachmentLimit(context, uriList, fileUri, 0x1900000)) {
                    uriList.add(fileUri);
                }
            }
        } catch (Throwable ex) {
            // Any failure while exporting or resolving the Uri is printed and sending continues,
            // so the user still reaches the composer.
            ex.printStackTrace();
        }
        final Activity activity = context;
        final ShareHandler listener = feedbackListener;
        final String appName = this.appName;
        final String feedbackContent = this.feedbackContent;
        final String reasonSelectArray = this.reasonSelectArray;
        final String feedbackEmail = this.feedbackEmail;
        ArrayList attachfiles = uriList;
        final a_2 onFinishSending = this.endListener;
        // The intent and the listener callbacks run on the UI thread, so the collected values are
        // posted there together.
        activity.runOnUiThread(new FeedbackSendRunnable(listener, activity, appName, feedbackContent, reasonSelectArray, feedbackEmail, attachfiles, onFinishSending));
    }

    @Override
    public Object invoke() {
        prepareAttachmentAndSend();
        return v_2.a;
    }
}
