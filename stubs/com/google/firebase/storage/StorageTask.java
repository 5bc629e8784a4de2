// Stand-in for Firebase Storage (com.google.firebase.storage.StorageTask, not served). The
// stand-in does its file work when the task is made, so a task is always complete: listeners
// added later run at once on the caller's thread.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public class StorageTask<ResultT> extends Task<ResultT> {

    private final ResultT result;
    private final Exception exception;

    StorageTask(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The one progress report of a finished transfer (the result snapshot, all bytes done). */
    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        if (exception == null) {
            // Called once, at once, with the final snapshot; Firebase reports progress repeatedly
            // on the main thread while the transfer runs.
            listener.onProgress(result);
        }
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        // The activity is ignored, so the listener is never removed; Firebase unregisters it when
        // the activity stops.
        return addOnSuccessListener(listener);
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        // The executor is ignored and the listener runs on the calling thread; Firebase runs it on
        // the given executor.
        return addOnSuccessListener(listener);
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addOnFailureListener(listener);
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        listener.onComplete(this);
        return this;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public ResultT getResult() {
        if (exception != null) {
            throw new RuntimeExecutionException(exception);
        }
        return result;
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> type) throws X {
        if (exception != null && type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null;
    }

    /** Every task here has already finished when it is returned, so there is nothing to cancel. */
    public boolean cancel() {
        return false;
    }
}
