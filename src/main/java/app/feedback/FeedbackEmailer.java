/*
 * Starts and finishes the email feedback flow through the singleton Companion. requestFeedback
 * wraps its arguments in a FeedbackCallback and asks the ShareHandler for the address and log
 * data. Once FeedbackSendTask has prepared the attachments, launchEmail builds the message body
 * from the user's text and device details. It then starts a SEND_MULTIPLE intent, first aimed at
 * Gmail or the email app, then at any handler. Launch failures are caught here, so callers always
 * get control back.
 */
package app.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import mail.EmailClient;

import nf.v_2;

import res.Strings;

import share.ShareHandler;

import app.functions.a_2;

import app.intrinsics.g_2;
import app.intrinsics.i_2;

public final class FeedbackEmailer {
    public static final Companion Companion;

    static {
        Companion = new Companion(null);
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }

        public static void requestFeedbackWithDefaults(Companion $self, Activity context,
                String feedbackContent, String reasonSelectArray, ShareHandler feedbackListener, ArrayList uriList, a_2 endListener, int defaultsMask, Object defaultsMarker) {
            // Bit 16 of defaultsMask swaps in a new empty list for uriList. For example, mask 16
            // sends no caller attachments, while mask 0 passes the given list through.
            $self.requestFeedback(context, feedbackContent, reasonSelectArray, feedbackListener, (defaultsMask & 16) != 0 ? new ArrayList() : uriList, endListener);
        }


        public final void requestFeedback(Activity context, String feedbackContent, String reasonSelectArray,
                ShareHandler feedbackListener, ArrayList<Uri> uriList,
                a_2<v_2> endListener) {
            i_2.f(context, "context");
            i_2.f(feedbackContent, "feedbackContent");
            i_2.f(reasonSelectArray, "reasonSelectArray");
            i_2.f(feedbackListener, "feedbackListener");
            i_2.f(uriList, "uriList");
            i_2.f(endListener, "endListener");
            FeedbackCallback listener = new FeedbackCallback(uriList, context, feedbackListener, feedbackContent, reasonSelectArray, endListener);
            // Nothing is sent here; the work continues when the ShareHandler calls onInfoReady on
            // the listener.
            feedbackListener.requestInfo(context, listener);
        }

        public static final void launchEmail(Companion $self, Activity context, String appName,
                String feedbackContent, String reasonSelectArray, String feedbackEmail,
                ArrayList resultUriList) {
            $self.composeEmail(context, appName, feedbackContent, reasonSelectArray, feedbackEmail, resultUriList);
        }

        private final void composeEmail(Activity context, String appName, String feedbackContent,
                String reasonSelectArray, String feedbackEmail, ArrayList<Uri> resultUriList) {
            // The body is the user's text, a blank line, the info header and one parenthesised
            // line. An example of that line is "(App …, Model …, OS v…, Screen 1080x2400, en _ US,
            // <zone>, G1)".
            final StringBuilder stringBuilder = new StringBuilder(feedbackContent);
            stringBuilder.append("\n\n");
            stringBuilder.append(context.getString(Strings.feedbackInfoHeader));
            // Device details follow the user's text
            FeedbackUtils.Companion utils = FeedbackUtils.Companion;
            stringBuilder.append("(App " + utils.getAppVersion(context));
            stringBuilder.append(", Model " + Build.MODEL);
            stringBuilder.append(", OS v" + Build.VERSION.RELEASE);
            stringBuilder.append(", Screen ");
            stringBuilder.append(context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
            stringBuilder.append(", ");
            Locale locale = context.getResources().getConfiguration().locale;
            stringBuilder.append(locale.getLanguage() + " _ " + locale.getCountry());
            stringBuilder.append(", ");
            // With false and style 0 (TimeZone.SHORT), this gives the zone's short standard-time
            // name, even while daylight time is in effect.
            stringBuilder.append(TimeZone.getDefault().getDisplayName(false, 0));
            // The reason is added only when it is non-empty, so no empty ", , " segment appears.
            if (!TextUtils.isEmpty(reasonSelectArray)) {
                stringBuilder.append(", ");
                stringBuilder.append(reasonSelectArray);
            }
            stringBuilder.append(", ");
            // The flag is "G1" when FeedbackUtils reports Google services, otherwise "G0".
            stringBuilder.append("G" + (utils.hasGoogleServices(context) ? "1" : "0"));
            stringBuilder.append(")");
            final String string = context.getString(Strings.feedbackEmailTitle, new Object[]{appName});
            i_2.e(string, "context.getString(R.stri\u2026ack_email_title, appName)");
            try {
                try {
                    // The generic binary type with SEND_MULTIPLE lets the STREAM extra carry
                    // several attachment Uris, which may be an empty list.
                    String type = "application/octet-stream";
                    String[] s = new String[]{feedbackEmail};
                    String str = string;
                    Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    intent.setType(type);
                    intent.putExtra("android.intent.extra.EMAIL", s);
                    intent.putExtra("android.intent.extra.SUBJECT", str);
                    intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", resultUriList);
                    // Gmail is preferred, then EmailClient.EMAIL_APP. If neither is installed, no
                    // package is set and the system picks any matching app.
                    EmailClient client = EmailClient.GMAIL;
                    if (utils.isAppInstalled(context, client)) {
                        intent.setPackage(client.getPackageName());
                    } else {
                        client = EmailClient.EMAIL_APP;
                        if (utils.isAppInstalled(context, client)) {
                            intent.setPackage(client.getPackageName());
                        }
                    }

                    // The activity receives the result in onActivityResult with request code 171.
                    context.startActivityForResult(intent, 171);
                    return;
                } catch (Exception e) {
                    // This runs when the targeted launch throws, for example when the chosen
                    // package cannot handle the intent.
                    e.printStackTrace();
                    // Retry without targeting a specific mail app
                    try {
                        String type2 = "application/octet-stream";
                        String[] array = new String[]{feedbackEmail};
                        String str = string;
                        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                        intent.setType(type2);
                        intent.putExtra("android.intent.extra.EMAIL", array);
                        intent.putExtra("android.intent.extra.SUBJECT", str);
                        intent.putExtra("android.intent.extra.TEXT", stringBuilder.toString());
                        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", resultUriList);
                        context.startActivityForResult(intent, 171);
                        return;
                    } catch (Exception e2) {
                        // Only a missing handler is shown to the user as a toast; other failures
                        // are just printed.
                        if (e2 instanceof ActivityNotFoundException) {
                            Toast.makeText(context, context.getString(Strings.noEmailApp), Toast.LENGTH_SHORT).show();
                        }
                        e2.printStackTrace();
                    }
                }
            } catch (Error err) {
                // Errors thrown by either attempt reach this catch and are swallowed, so
                // launchEmail returns normally.
                err.printStackTrace();
                return;
            }
        }
    }
}
