// Stand-in for the rate-dialog library's callback (not served by any registry): only the members
// the project calls.
package callback;

public interface RateCallback {
    void onShow();

    void onDismiss();

    void onLogEvent(String category, String action, String nonInteraction);

    void onError(Throwable e);

    /** The user gave 4 or 5 stars. */
    void onRateHigh(int rate);

    /** The user gave 1 to 3 stars. */
    void onRateLow(int rate);
}
