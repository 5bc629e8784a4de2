/*
 * Runs Google Fit sign-in and sign-out for one Activity and broadcasts the outcome as a status
 * code. startLogin checks the permissions built by FitAuthHelper, then either requests them with
 * request code 3 or reports success at once. onActivityResult turns the permission answer into
 * code 0 or 1. handleSyncResult shows a toast, updates GoogleFitPrefs, logs an analytics event and
 * posts the code to one static SingleLiveEvent shared by every controller. The two sign-out
 * methods differ in whether the outcome takes that toasting path or the quiet handleSignOutResult
 * path.
 */
package app.fit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.analytics.GameEvents;

public final class GoogleFitController {
   /**
    * The only FitAuthHelper instance; its constructor is private, so callers reach the permission
    * helpers through this field.
    */
   public static final GoogleFitController.FitAuthHelper helper = new GoogleFitController.FitAuthHelper();
   /**
    * Static, so a code posted by any controller reaches observers of getSyncLiveEvent and
    * FitAuthHelper.getSyncEvent alike.
    */
   private static final SingleLiveEvent<Integer> syncEvent = new SingleLiveEvent();
   private final Activity activity;

   public GoogleFitController(Activity activity) {
      this.activity = activity;
   }

   /**
    * Quiet handler used by signOutAndReset. Code 2 clears both stored flags and logs, code 3 only
    * logs, and any other code is ignored. It shows no toast and posts nothing, so its callers post
    * the code themselves.
    */
   private final void handleSignOutResult(int result) {
      if (result != 2) {
         if (result != 3) {
            return;
         }

         try {
            GameEvents.logCustomEvent(this.activity, "Google Fit", "静默断开失败");
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else {
         try {
            GoogleFitPrefs.setAuthed(this.activity, false);
            GoogleFitPrefs.setOptionEnabled(this.activity, false);
            GameEvents.logCustomEvent(this.activity, "Google Fit", "静默断开成功");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Runs the toast and side effects first, then posts the code. postValue hands the value to
    * observers later on the main thread, through the overridden setValue that marks it pending.
    */
   private final void handleSyncResult(int result) {
      showStatus(result);
      syncEvent.postValue(result);
   }

   /**
    * Static bridge that lets the anonymous Task listeners reach the private handlers.
    */
   public static final void notifyResult(GoogleFitController controller, int result) {
      controller.handleSyncResult(result);
   }

   public static final SingleLiveEvent<Integer> getSyncLiveEvent() {
      return syncEvent;
   }

   public static final void reportResult(GoogleFitController controller, int result) {
      controller.handleSignOutResult(result);
   }

   public final void onActivityResult(int requestCode, int resultCode) {
      // 3 is the request code used for the permission request in startLogin
      if (requestCode == 3) {
         try {
            // RESULT_OK becomes code 0; every other result, cancellation included, becomes code 1.
            byte result;
            // -1 is Activity.RESULT_OK
            if (resultCode == -1) {
               result = 0;
            } else {
               result = 1;
            }

            handleSyncResult(result);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   // 0: login succeeded, 1: login failed, 2: disconnected, 3: disconnect failed
   public final void showStatus(int status) {
      String message;
      Activity target;
      switch(status) {
      case 0:
         // The flags are written before the toast, so they stay stored even if the toast or the
         // sync start throws. A throw returns early and skips the shared analytics log below.
         try {
            GoogleFitPrefs.setAuthed(this.activity, true);
            GoogleFitPrefs.setOptionEnabled(this.activity, true);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(FitStrings.loginSucceeded), Toast.LENGTH_SHORT).show();
            // A successful login also starts GoogleFitDataManager.trySyncWorkouts right away.
            GoogleFitDataManager.INSTANCE.trySyncWorkouts(this.activity, null);
            target = this.activity;
            message = "登陆成功";
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
         break;
      case 1:
         try {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(FitStrings.loginFailed), Toast.LENGTH_SHORT).show();
            target = this.activity;
            message = "登陆失败";
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
         break;
      case 2:
         try {
            GoogleFitPrefs.setAuthed(this.activity, false);
            GoogleFitPrefs.setOptionEnabled(this.activity, false);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(FitStrings.disconnectSucceeded), Toast.LENGTH_SHORT).show();
            target = this.activity;
            message = "断开成功";
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
         break;
      case 3:
         // Logs on its own and returns, skipping the shared log below, and leaves the stored flags
         // as they were.
         try {
            GameEvents.logCustomEvent(this.activity, "Google Fit", "断开失败");
            Toast toast = Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(FitStrings.disconnectFailed), Toast.LENGTH_SHORT);
            toast.show();
         } catch (Exception e) {
            e.printStackTrace();
         }
         return;
      // A code outside 0 to 3 changes nothing and logs nothing.
      default:
         return;
      }

      // Only cases 0, 1 and 2 reach here; any of them that threw has already returned.
      try {
         GameEvents.logCustomEvent(target, "Google Fit", message);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * When an account is cached, signs out with default GoogleSignInOptions and reports 2 or 3
    * through the toasting path. With no cached account it reports 2 at once. A synchronous
    * exception is logged with its text, and nothing is posted.
    */
   public final void signOut2() {
      try {
         if (GoogleSignIn.getLastSignedInAccount(this.activity) != null) {
            GoogleSignInClient client = GoogleSignIn.getClient(this.activity, (new GoogleSignInOptions.Builder()).build());
            client.signOut().addOnSuccessListener(new OnSuccessListener<Void>() {
               @Override
               public final void onSuccess(Void it) {
                  GoogleFitController.notifyResult(GoogleFitController.this, 2);
               }
            }).addOnFailureListener(new OnFailureListener() {
               @Override
               public final void onFailure(Exception it) {
                  GoogleFitController.notifyResult(GoogleFitController.this, 3);
               }
            });
         } else {
            handleSyncResult(2);
         }
      } catch (Exception e) {
         e.printStackTrace();
         GameEvents.logCustomEvent(this.activity, "Google Fit", "同步-断开失败 501 " + e);
      }

   }

   /**
    * Same flow as signOut2, but results go to handleSignOutResult, which shows no toast. The code
    * is posted here explicitly because that handler does not post.
    */
   public final void signOutAndReset() {
      try {
         if (GoogleSignIn.getLastSignedInAccount(this.activity) != null) {
            GoogleSignInClient client = GoogleSignIn.getClient(this.activity, (new GoogleSignInOptions.Builder()).build());
            client.signOut().addOnSuccessListener(new OnSuccessListener<Void>() {
               @Override
               public final void onSuccess(Void it) {
                  GoogleFitController.reportResult(GoogleFitController.this, 2);
                  GoogleFitController.getSyncLiveEvent().postValue(2);
               }
            }).addOnFailureListener(new OnFailureListener() {
               @Override
               public final void onFailure(Exception it) {
                  GoogleFitController.reportResult(GoogleFitController.this, 3);
                  GoogleFitController.getSyncLiveEvent().postValue(3);
               }
            });
         } else {
            handleSignOutResult(2);
            syncEvent.postValue(2);
         }
      } catch (Exception e) {
         e.printStackTrace();
         GameEvents.logCustomEvent(this.activity, "Google Fit", "同步-断开失败 501 " + e);
      }

   }

   /**
    * Logs the start, then asks for the missing permissions through the fragment; the answer
    * returns with request code 3, which onActivityResult matches. If the cached account already
    * holds every permission, code 0 is reported at once, which stores the flags and starts a
    * workout sync.
    */
   public final void startLogin(Fragment fragment) {
      GameEvents.logCustomEvent(this.activity, "Google Fit", "开始登陆");
      GoogleFitController.FitAuthHelper authHelper = helper;
      FitnessOptions options = authHelper.buildFitOptions();
      if (!FitAuthHelper.checkAuthorized(authHelper, this.activity, options)) {
         GoogleSignIn.requestPermissions(fragment, 3, GoogleSignIn.getLastSignedInAccount(this.activity), options);
      } else {
         handleSyncResult(0);
      }

   }

   public static final class FitAuthHelper {
      private FitAuthHelper() {
      }

      public static final boolean checkAuthorized(GoogleFitController.FitAuthHelper authHelper, Context context, FitnessOptions options) {
         return authHelper.queryAuthorized(context, options);
      }

      /**
       * Checks the last signed-in account against the options. Any exception is logged and treated
       * as not authorized, so startLogin then asks for permissions.
       */
      private final boolean queryAuthorized(Context context, FitnessOptions options) {
         try {
            return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), options);
         } catch (Exception e) {
            e.printStackTrace();
            GameEvents.logCustomEvent(context, "Google Fit", "同步-登录失败 520 " + e);
            return false;
         }
      }

      /**
       * Returns the shared event typed as LiveData, so callers of this method cannot post codes.
       */
      public final LiveData<Integer> getSyncEvent() {
         return GoogleFitController.getSyncLiveEvent();
      }

      public final FitnessOptions buildFitOptions() {
         // Access 0 is FitnessOptions.ACCESS_READ and 1 is ACCESS_WRITE. Weight and height are
         // requested for read and write, activity segments for write only. Adding a type here makes existing accounts fail
         // checkAuthorized until the user grants it.
         FitnessOptions options = FitnessOptions.builder().addDataType(DataType.TYPE_WEIGHT, 0).addDataType(DataType.TYPE_WEIGHT, 1).addDataType(DataType.TYPE_HEIGHT, 0).addDataType(DataType.TYPE_HEIGHT, 1).addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1).build();
         return options;
      }
   }
}
