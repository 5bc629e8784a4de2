package app.fit;

/**
 * Notified when a Google Fit sync wrote data (onSynced) or found nothing to write
 * (onNothingToSync).
 */
public abstract interface SyncCallback {
   void onNothingToSync();

   void onSynced();

   public static final class DefaultImpls {
      public static void applyDefaults(SyncCallback callback) {
      }
   }
}
