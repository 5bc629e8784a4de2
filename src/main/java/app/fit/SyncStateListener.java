package app.fit;

/**
 * Reports sync start, finish, and errors with a message.
 */
public interface SyncStateListener {
   void onError(String message);

   void onStart();

   void onFinish();
}
