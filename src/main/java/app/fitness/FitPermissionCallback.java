/*
 * Receives the outcome of a fitness permission request from FitPermissionManager.
 */
package app.fitness;

public abstract interface FitPermissionCallback {

   public abstract void onGranted();
   public abstract void onDenied();
   public abstract void onDismissed();


   public abstract void onUserConfirmed();
}
