/*
 * Declares a callback that receives the boolean outcome of an asynchronous step.
 */
package app.dialog;

/**
 * Holder of the listener that hears how an asynchronous dialog or ad step ended.
 */
public class AsyncDialogHelper {

    public interface AsyncDialogListener {
        void onDialogResult(boolean result);
    }
}
