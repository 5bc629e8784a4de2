/*
 * Pushes the most recent stored body measurement to the fitness data manager and gates an ad
 * display whose outcome triggers follow-up work. sync builds a WeightInfo from the latest stats
 * and hands it to syncWeight, with a SyncCallback for user feedback. showAdWithCallback asks the
 * dispatcher whether an ad may be shown. If so, every listener outcome runs the optional
 * completion action: success first runs postSyncTasks, and failure first signs out and clears two
 * preferences.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import app.dispatch.ActivityResultDispatcher;
import app.dispatch.ActivityResultListener;
import app.exercise2.MeasurementRange;
import app.fit.GoogleFitController;
import app.fit.GoogleFitDataManager;
import app.fit.WeightInfo;
import app.listener2.StringDecoder;
import app.loader.AppDataLoader;
import app.preload.DataPreloader;
import app.stats.Prefs;
import app.stats.UserStatsRepository;
import app.widget.UnitConverter;

public final class SyncManager {

    public static final SyncManager instance = new SyncManager();

    private SyncManager() {}

    /**
     * Without stored stats the request keeps its default weight and time; otherwise the range
     * maximum is converted to kilograms and paired with the measurement's end time.
     */
    private WeightInfo buildSyncRequest(Context context) {
        MeasurementRange latest = UserStatsRepository.getLatestStats(context);
        // Both constructor arguments take their defaults (mask 3)
        WeightInfo weightInfo = new WeightInfo(0f, 0L, 3, null);
        if (latest != null) {
            weightInfo.setWeight((float) UnitConverter.toKilograms(latest.maximum, 1));
            weightInfo.setTime(latest.endMillis);
        }
        return weightInfo;
    }

    private static final void performSync(Context context) {
        WeightInfo request = instance.buildSyncRequest(context);
        GoogleFitDataManager.instance.syncWeight(context, request, new SyncCallback(context));
    }

    public static final void sync(Context context) {
        performSync(context);
    }

    /**
     * Returns false without invoking onAdCompleted when the dispatcher refuses the ad; otherwise
     * it returns true at once, and the callback runs later from whichever listener method fires.
     */
    public static final boolean showAdWithCallback(Activity activity, float fraction, Action onAdCompleted) {
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.instance;
        if (dispatcher.canShowAd(activity, fraction, true)) {
            dispatcher.showAd(activity, new ActivityResultListener() {

                @Override
                public void onSuccess() {
                    Activity activity2 = activity;
                    SyncManager.postSyncTasks(activity2);
                    Action cb = onAdCompleted;
                    if (cb != null) {
                        cb.execute();
                    }
                }

                @Override
                public void onFailure() {
                    Activity activity2 = activity;
                    GoogleFitController controller = new GoogleFitController(activity2);
                    // On failure the fitness account is signed out and two boolean preferences are
                    // set to false before the completion action runs.
                    controller.signOut2();
                    Prefs.putBoolean(activity2, StringDecoder.decode("", ""), false);
                    Prefs.putBoolean(activity2, StringDecoder.decode("", ""), false);
                    Action cb = onAdCompleted;
                    if (cb != null) {
                        cb.execute();
                    }
                }

                @Override
                public void onDismiss() {
                    Action cb = onAdCompleted;
                    if (cb != null) {
                        cb.execute();
                    }
                }

                @Override
                public void onCancel() {
                    Action cb = onAdCompleted;
                    if (cb != null) {
                        cb.execute();
                    }
                }
            });
            return true;
        }
        return false;
    }

    public static final boolean showAd(Activity activity, float fraction) {
        return showAdWithCallback(activity, fraction, null);
    }

    /**
     * Loads and preloads data on the calling thread, then starts a separate thread for the session
     * start request so the caller does not wait on it.
     */
    public static final void postSyncTasks(Context context) {
        AppDataLoader.load(context);
        DataPreloader.preload(context);
        new Thread(new SessionStartRequestCreator(context)).start();
    }
}
