/*
 * Links the app's latest stored weight to Google Fit. authorize and authorizeWithCallback first
 * ask FitPermissionManager whether a body-info request is due, and only then start its permission
 * check. Each of the four outcomes runs the optional callback: a grant also starts
 * syncInBackground, and onUserConfirmed signs out through GoogleFitController and clears the two
 * stored Google Fit flags. syncInBackground builds a WeightInfo on a new thread from
 * WeightStatsRepository's latest record and hands it to GoogleFitDataManager, whose SyncCallback
 * reports back; a successful sync posts its toast to the main looper, because a plain worker
 * thread cannot show a toast.
 */
package app.common;

import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;
import app.fitness.FitPermissionCallback;
import app.fitness.FitPermissionManager;
import app.exercise2.MeasurementRange;
import app.fit.GoogleFitController;
import app.fit.GoogleFitDataManager;
import app.fit.SyncCallback;
import app.fit.WeightInfo;
import util.WeightUnitConverter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import stretching.stretch.exercises.back.R;

public final class GoogleFitManager {
  /**
   * Single shared instance; the constructor is private, and syncInBackground reaches buildFitData
   * through it.
   */
  public static final GoogleFitManager INSTANCE = new GoogleFitManager();

  private GoogleFitManager() {

  }

  public static final boolean authorize(Activity activity, float bodyWeightKg) {
    // Same as authorizeWithCallback with no follow-up action; the returned flag tells whether a
    // permission check was started.
    return authorizeWithCallback(activity, bodyWeightKg, (Callback) null);
  }

  public static final boolean authorizeWithCallback(final Activity activity,
      float bodyWeightKg, final Callback callback) {
    FitPermissionManager mgr = FitPermissionManager.INSTANCE;
    // When this answers false, no check starts and the callback never runs, so callers must act on
    // the false return themselves.
    boolean shouldRequest = mgr.shouldRequestBodyInfo(activity, bodyWeightKg, true);
    if (!shouldRequest) {
      return false;
    }

    FitPermissionCallback permissionCallback = new FitPermissionCallback() {
      @Override
      public void onDenied() {
        if (callback != null) {
          callback.execute();
        }

      }

      @Override
      public void onDismissed() {
        if (callback != null) {
          callback.execute();
        }

      }

      @Override
      public void onGranted() {
        syncInBackground(activity);
        if (callback != null) {
          callback.execute();
        }

      }

      @Override
      public void onUserConfirmed() {
        (new GoogleFitController(activity)).signOutAndReset();
        // Both stored keys are set to false after the sign-out, so later reads see Google Fit as
        // off.
        SevenMinsPrefs.setBooleanPref(activity, "google_fit_authed",
            false);
        SevenMinsPrefs.setBooleanPref(activity, "google_fit_option", false);
        if (callback != null) {
          callback.execute();
        }

      }
    };
    mgr.checkPermissions(activity, permissionCallback);
    // True means the callback, if given, runs later from one of the four outcomes above, not
    // during this call.
    return true;
  }

  private WeightInfo buildFitData(Context context) {
    MeasurementRange record = WeightStatsRepository.getLatestRecord(context);
    // starts with all fields at their default values
    WeightInfo data = new WeightInfo();
    // With no stored record, the WeightInfo is sent with its default weight and time.
    if (record != null) {
      // The range's maximum is passed through WeightUnitConverter.round with 1 as the second
      // argument before the float cast, and its startMillis becomes the sample time.
      data.setWeight((float) WeightUnitConverter
          .round(record.maximum, 1));
      data.setTime(record.startMillis);
    }

    return data;
  }

  public static final void syncInBackground(final Context context) {
    (new Thread(new Runnable() {
      @Override
      public void run() {
        GoogleFitManager manager = GoogleFitManager.INSTANCE;
        WeightInfo data = manager.buildFitData(context);
        SyncCallback syncCallback = new SyncCallback() {
          @Override
          public void onNothingToSync() {
            // Delegates to the interface's default handling, so no toast appears when there is
            // nothing to sync.
            SyncCallback.DefaultImpls.applyDefaults(this);
          }

          @Override
          public void onSynced() {
            (new Handler(Looper.getMainLooper())).post(() -> {
              showSyncSuccess(context);
            });
          }
        };
        // Called on the worker thread; onSynced posts to the main looper rather than touching the
        // UI from the calling thread.
        GoogleFitDataManager.INSTANCE.syncWeight(context, data, syncCallback);
      }
    })).start();
  }

  private static void showSyncSuccess(Context context) {
    // Failures in the resource lookup or the toast are printed and swallowed, so the success
    // message can never crash the app.
    try {
      String message = context.getString(R.string.sync_success);
      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
