/*
 * Receives consent-flow events: form shown, form loaded, errors and consent status changes.
 */
package app.consent;

public interface ConsentCallback {

    public void onFormShowing();

    public void onFormLoaded();

    public void onError(String error);

    public void onStatusChanged(int status);

}
