/*
 * Continuation that turns a finished task for a RecaptchaTasksClient into the next task. On
 * success it runs the stored action on the client; on a RecaptchaConfigFetchException it yields an
 * empty-string result; any other failure is passed on as a failed task.
 */
package app.auth.internal;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;

import b7.Continuation;
import b7.Task;
import b7.Tasks;

final class RecaptchaTaskCallback implements Continuation {
    final RecaptchaAction action;

    /**
     * Only the action is stored.
     */
    RecaptchaTaskCallback(RecaptchaHandler firebaseAuth, RecaptchaAction action) {
        this.action = action;
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            // The result is cast to RecaptchaTasksClient, so the preceding task must produce one.
            return ((RecaptchaTasksClient) task.getResult()).executeTask(this.action);
        } else {
            // A failed task is expected to carry an exception; checkNotNull throws otherwise.
            Exception e = (Exception) Preconditions.checkNotNull(task.getException());
            if (e instanceof RecaptchaConfigFetchException) {
                // A failed config fetch is not fatal: continue with an empty token.
                if (Log.isLoggable("RecaptchaHandler", 4)) {
                    Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + e.getMessage());
                }
                return Tasks.forResult("");
            } else {
                // Keeps the original exception so that callers see the real cause.
                return Tasks.forException(e);
            }
        }
    }
}
