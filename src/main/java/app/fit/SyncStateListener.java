package app.fit;

/**
 * Reports how a workout sync to Google Fit ended: onSynced when records were written and all
 * succeeded, onNothingToSync when no record needed writing, onError with a message otherwise.
 */
public interface SyncStateListener {
   void onError(String message);

   void onSynced();

   void onNothingToSync();
}
