/*
 * Listener with one hook for the rating dialog's dismissal.
 */
package ratingcallback;

/**
 * Told when the star rating dialog goes away.
 */
public interface RatingCallback {
    void onDismiss();
}
