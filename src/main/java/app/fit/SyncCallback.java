package app.fit;

/**
 * Notified when a sync begins and when it ends.
 */
public abstract interface SyncCallback {
   void onSyncStart();

   void onSyncStop();

   public static final class DefaultImpls {
      public static void applyDefaults(SyncCallback callback) {
      }
   }
}
