/*
 * Bottom-sheet confirmation that deletes the signed-in Firebase user. The OK button goes through
 * onConfirmClick to deleteAccount. That method shows a progress dialog, starts the Firebase delete
 * and schedules a TimeoutRunnable on a main-looper Handler. The Firebase result reaches
 * onDeleteResult through DeleteCompleteListener, and the timeout reaches onTimeoutTask; both end
 * by dismissing, and in most branches they post an ExerciseEvent on EventBus. The shared deleted
 * flag lets the timeout shut out a late Firebase result, and dismiss clears the handler, so a
 * result that arrives in time cancels the timeout.
 */
package app.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldadex.alpha.feedbacklib.dialog.BaseBottomSheetDialog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import stretching.stretch.exercises.back.R;

import app.analytics.AnalyticsTracker;
import app.crashlog.AppInfo;
import app.listener2.StringDecoder;
import app.login.LoginUtils;
import app.common.AppLog;
import click.DebouncedClickListener;
import app.events.ExerciseEvent;
import network.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms and deletes account; timeout 15s.
 */
public final class DeleteAccountDialog extends BaseBottomSheetDialog {

    private final Activity activity;
    private ProgressDialog progressDialog;
    private final Handler handler;
    /**
     * Set by onTimeoutTask once the 15 second wait has run out, after which onDeleteResult drops
     * the Firebase result; deleteAccount resets it to false for each new attempt.
     */
    private boolean deleted;

    public DeleteAccountDialog( Activity activity) {
        super(activity);
        this.activity = activity;
        // Bound to the main looper so the timeout runs on the UI thread, which is also where
        // Firebase delivers completion listeners by default; reads and writes of deleted therefore
        // stay on one thread.
        this.handler = new Handler(Looper.getMainLooper());
        // Calls the overridden setContentView below, which also attaches the button listeners.
        setContentView(R.layout.layout_delete_account_dialog);
    }

    private void deleteAccount() {
        Context context = getContext();
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(getContext(), getContext().getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Drops any timeout left from an earlier attempt before arming a fresh one, so only one
        // timeout can be pending.
        handler.removeCallbacksAndMessages(null);
        deleted = false;
        // After 15000 ms onTimeoutTask reports failure and dismisses, unless a result or a dismiss
        // has removed this callback first.
        handler.postDelayed(new TimeoutRunnable(this), 15_000L);
        showProgress();
        FirebaseAuth auth = LoginUtils.getFirebaseAuth();
        FirebaseUser user = auth != null ? auth.getCurrentUser() : null;
        // With no signed-in user no request is sent, so the scheduled timeout is what later posts
        // the failure event and closes the dialog.
        if (user != null) {
            user.delete().addOnCompleteListener(new DeleteCompleteListener(this));
        }
    }

    /**
     * Dismisses first, which hides the progress dialog and clears the handler, and only then marks
     * the dialog, so a Firebase result that arrives later is logged and ignored.
     */
    public static void onTimeoutTask( DeleteAccountDialog dialog) {
        EventBus.getDefault().post(new ExerciseEvent(ExerciseEvent.Type.ACCOUNT_DELETE_FAILED));
        dialog.dismiss();
        dialog.deleted = true;
        AppLog.log( StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static void onDeleteResult( DeleteAccountDialog dialog, Task<Void> task) {
        try {
            // True only after the timeout has already posted ACCOUNT_DELETE_FAILED; going on here
            // would post a second event for the same attempt.
            if (dialog.deleted) {
                AppLog.log( StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                return;
            }
            Context context = dialog.getContext();
            // Re-checked when the result arrives; with no network the dialog is only dismissed,
            // and no ExerciseEvent is posted on this path.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                return;
            }
            AnalyticsTracker.logSelectContent(dialog.getContext(), StringDecoder.decode("", ""), String.valueOf(task.isSuccessful()));

            if (!task.isSuccessful()) {
                Exception e = task.getException();
                AppLog.log( StringDecoder.decode("", ""), StringDecoder.decode("", "") + e);
                AppInfo.log(StringDecoder.decode("", "") + task.getException());
                AnalyticsTracker.logSelectContent(dialog.getContext(), StringDecoder.decode("", ""), String.valueOf(task.getException()));
                // Cancels the pending timeout so it cannot post a second failure event after this
                // one.
                dialog.handler.removeCallbacksAndMessages(null);
                dialog.dismiss();
                EventBus.getDefault().post(new ExerciseEvent(ExerciseEvent.Type.ACCOUNT_DELETE_FAILED));
            } else {
                AppLog.log( StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AppInfo.log(StringDecoder.decode("", ""));
                dialog.handler.removeCallbacksAndMessages(null);
                EventBus.getDefault().post(new ExerciseEvent(ExerciseEvent.Type.ACCOUNT_DELETED));
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppInfo.log(StringDecoder.decode("", "") + e.getMessage());
        }
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onCancelClick( DeleteAccountDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Creates the ProgressDialog against the owning activity on first use and reuses it
     * afterwards, re-showing it when hidden; being cancelable, it can be closed without stopping
     * the Firebase request.
     */
    private void showProgress() {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
                if (progressDialog != null) {
                    progressDialog.setCancelable(true);
                }
            }
            boolean showing = progressDialog != null && progressDialog.isShowing();
            if (!showing) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress dialog, then the sheet, then drops every pending handler callback, so
     * closing the sheet by any route also cancels a pending timeout.
     */
    @Override
    public void dismiss() {
        try {
            dismissProgress();
            super.dismiss();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the inflated layout: OK logs analytics and starts deletion, cancel logs and dismisses,
     * and the close icon dismisses through DismissClickListener.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        ((TextView) findViewById(R.id.btn_okay)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AnalyticsTracker.logSelectContent(DeleteAccountDialog.this.getContext(), StringDecoder.decode("", ""), "");
                onConfirmClick( DeleteAccountDialog.this);
            }
        });
        ((TextView) findViewById(R.id.btn_cancel)).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                AnalyticsTracker.logSelectContent(DeleteAccountDialog.this.getContext(), StringDecoder.decode("", ""), "");
                DeleteAccountDialog.this.dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener(this));
    }

    public static void onConfirmClick( DeleteAccountDialog dialog) {
        dialog.deleteAccount();
    }

    /**
     * Exceptions from super.show() are printed and not rethrown, so callers never see a failed
     * show.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
