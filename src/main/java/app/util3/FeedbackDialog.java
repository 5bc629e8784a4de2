/*
 * Shows a feedback dialog whose text the user can send or discard. Opening, sending and cancelling
 * are each reported through NoopReporter.logDetail. Send passes the typed text to
 * FeedbackEmailSender and writes 10 into an int preference before closing. The try block covers
 * only building and showing the dialog; the click bodies run later, outside it.
 */
package app.util3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.listener2.StringDecoder;
import app.common.FeedbackEmailSender;
import app.exercise2.SevenMinsPrefs;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class FeedbackDialog {
    public static void showFeedbackDialog(final Activity activity) {
        try {
            NoopReporter.logDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
            final AlertDialog dialog = new ThemedAlertDialog.Builder(activity).create();
            // Inflating with a null parent means any layout params on the layout's root are not
            // applied, and the dialog takes the view through setView below.
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
            final EditText input = view.findViewById(R.id.edit_text);
            TextView sendBtn = view.findViewById(R.id.rate_3_send);
            TextView cancelBtn = view.findViewById(R.id.rate_3_cancle);
            // The labels are upper-cased in code, so the string resources can stay in normal case.
            sendBtn.setText(activity.getString(R.string.send_review).toUpperCase());
            cancelBtn.setText(activity.getString(R.string.cancel).toUpperCase());
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedbackEmailSender.sendFeedbackEmail(activity, input.getText().toString());
                    // Writes 10 under a decoded key once feedback is sent, before the dialog
                    // closes.
                    SevenMinsPrefs.setIntPref(activity, StringDecoder.decode("", ""), 10);
                    dialog.dismiss();
                    NoopReporter.logDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    NoopReporter.logDetail(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                }
            });
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
