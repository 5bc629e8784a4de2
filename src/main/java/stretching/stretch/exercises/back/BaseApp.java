/*
 * Sets up app-wide services when the process starts, in a fixed order inside onCreate: context
 * holders and text-to-speech first, then locale options and a one-off reminder, Firebase, the
 * workout helper catalog, a crash handler, music and progress loading. After that come
 * branch-specific cache values, SKU registration, and finally a Google Fit data fetcher plus a
 * background thread. AppConfig.debugMode is assigned early in onCreate and read later by the
 * branch in onCreate and by the isDebug callbacks. The public static methods are thin wrappers
 * over private statics, and buildSelectedList rewrites the shared AdPlacements flag arrays in
 * place.
 */
package stretching.stretch.exercises.back;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zj.lib.tts.TtsInitializer;
import com.cylalor.workouthelper.utils.WorkoutHelperConfig;

import ads.AdSdk;
import app.analytics.AnalyticsTracker;
import app.analytics.GameEvents;
import appcontext.ContextHolder;
import com.cylalor.workouthelper.utils.NetworkUtils;
import app.iap.SkuRegistry;
import catalog.CatalogManager;
import app.crashlog.AppInfo;
import fitness.ActivityResultDispatcher;
import fitness.ReminderHelper;
import app.fit.GoogleFitDataManager;
import app.fit.GoogleFitPrefs;
import app.util3.AdPlacements;
import app.util3.AppLogger;
import app.util3.DateFormatUtils;
import app.common.Md5Utils;
import app.util3.RecordListProvider;
import app.util3.SettingsConfig;
import app.util3.WorkoutCatalog;
import app.imageloader.ImageLoader;
import loader.ProgressLoader;
import locale.LocaleHolder;
import locale.LocaleOption;
import locale.LocaleUpdater;
import music.service.MusicManager;
import observer.ObserverRegistry;
import app.listener2.AppConfig;
import app.listener2.BaseAppCallback;
import app.listener2.BaseAppRunner;
import app.listener2.BaseAppRunner2;
import app.listener2.DefaultFlagSupplier;
import app.listener2.ParamFlagSupplier;
import app.listener2.StringDecoder;
import text.StringSplitter;
import app.widget.UnitConverter;
import app.exercise2.SevenMinsPrefs;
import app.stats.UserStatsRepository;
import android.app.Application;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.utils.UCEHandler;

public class BaseApp extends Application {
  /**
   * Holds no state; the private constructor makes this the only instance.
   */
  public static final Companion Companion = new Companion();

  public static CacheData cacheData;

  static {
    // Runs once when the class loads, before onCreate, so the setting is in place before any view
    // inflates resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  public BaseApp() {
    super();
  }

  /**
   * Exceptions are swallowed inside initAppSettings, so callers get no failure signal.
   */
  public static void runInitAppSettings(BaseApp app) {
    initAppSettings(app);
  }

  /**
   * Always returns true.
   */
  public static boolean isEnabledByDefault() {
    return enabledByDefault();
  }

  /**
   * Reads through ContextHolder, so it relies on onCreate having already called
   * ContextHolder.setContext.
   */
  public static void updateCrashUserId() {
    setCrashUserId();
  }

  /**
   * Joins the three parts with '|', e.g. ("a","b","c") becomes "a|b|c".
   */
  public static void reportError(String tag, String param, String msg) {
    logError(tag, param, msg);
  }

  /**
   * Returns its argument unchanged, e.g. false gives false.
   */
  public static boolean resolveFlag(boolean flag) {
    return resolveFlagValue(flag);
  }

  @Keep
  public final int mzNightModeUseOf() {
    return 0;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Runs after the superclass has handled the change, so LocaleUpdater sees every configuration
    // update.
    LocaleUpdater.applyConfiguration(this, newConfig);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Called before any other setup in this method.
    AppInfo.setup(this, -1);
    ObserverRegistry.instance.register(this);
    ImageLoader.init(this);
    Context appContext = getApplicationContext();
    // Must be set before anything that reads ContextHolder.getContext, such as setCrashUserId.
    ContextHolder.setContext(appContext);
    Context appContext1 = getApplicationContext();
    TtsInitializer.init(appContext1);
    // Set from network availability before the debug branch below and before any isDebug callback
    // reads it.
    AppConfig.debugMode = NetworkUtils.isNetworkAvailable(getApplicationContext());
    initSettings();
    CacheData.getInstance(this).dialogShown = DateFormatUtils.isLanguageNotExcluded(getApplicationContext());
    AdSdk.init(this);
    // Firebase is set up before the crash handler and before the later Crashlytics and Analytics
    // user-id calls.
    initFirebase();
    initAnalytics();
    // Replaces the default handler for every thread in the process.
    Thread.setDefaultUncaughtExceptionHandler(new UCEHandler(this));
    MusicManager.initLibrary(getApplicationContext());
    Context context1 = getApplicationContext();
    // Runs after initLibrary so the library is ready before state is restored.
    MusicManager.restoreFromStorage(context1, StringDecoder.decode("", ""));
    initTracking();
    if (AppConfig.debugMode) {
      CacheData data = CacheData.getInstance(this);
      String str = StringDecoder.decode("", "");
      // Falls back to 0.6 when the preference is absent.
      float f = SevenMinsPrefs.getFloatPref(this, str, 0.6F);
      data.progressRatio = f;
      loadSelectionStrings();
      // initFirebase already ran and set a ParamFlagSupplier, so in this branch the
      // DefaultFlagSupplier replaces it.
      AnalyticsTracker.setChecker(DefaultFlagSupplier.INSTANCE);
      GameEvents.setListener(BaseAppCallback.INSTANCE);
      SettingsConfig.loadStoredValues(this);
    } else if (DateFormatUtils.isLanguageGroupFour(getApplicationContext())) {
      CacheData data = CacheData.getInstance(this);
      // Only reached when debugMode is false; in every other case progressRatio keeps the value
      // CacheData already holds.
      float f = 0.24F;
      data.progressRatio = f;
    }
    initConfig();
    // Chained calls add one in-app SKU and then two subscription SKUs to the same registry.
    SkuRegistry skuRegistry = SkuRegistry.INSTANCE.addInAppSkus(StringDecoder.decode("", ""));
    String str1 = StringDecoder.decode("", "");
    skuRegistry.addSubsSkus(new String[] { str1 }).addSubsSkus(StringDecoder.decode("", ""));
    // Runs last, so the background thread starts only after all setup above is done.
    initCallbacks();
  }

  private void initCallbacks() {
    // The fetcher is installed before startBackgroundTask launches the thread.
    GoogleFitDataManager.INSTANCE.setDataFetcher(new RecordListProvider());
    startBackgroundTask();
  }

  private void initSettings() {
    // Registers seventeen options, option0 through option16, in index order.
    LocaleHolder.setOptions(Arrays.asList(new LocaleOption[]{LocaleHolder.option0(), LocaleHolder.option1(), LocaleHolder.option2(), LocaleHolder.option3(), LocaleHolder.option4(), LocaleHolder.option5(), LocaleHolder.option6(), LocaleHolder.option7(), LocaleHolder.option8(), LocaleHolder.option9(), LocaleHolder.option10(), LocaleHolder.option11(), LocaleHolder.option12(), LocaleHolder.option13(), LocaleHolder.option14(), LocaleHolder.option15(), LocaleHolder.option16()}));
    LocaleHolder.setAutoDetect(true);
    LocaleHolder.setMode(1);
    // -1 is the default when nothing is stored.
    int i = SevenMinsPrefs.getIntPref(this, StringDecoder.decode("", ""), -1);
    // Schedules only when the stored boolean is false and i is 0 or more, then writes true to a
    // boolean preference; e.g. i = 3 with the flag false calls scheduleReminder(this, 3), while i
    // = -1 goes to cancelReminder.
    if (!SevenMinsPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false) && i > -1) {
      LocaleUpdater.scheduleReminder(this, i);
      SevenMinsPrefs.setBooleanPref(this, StringDecoder.decode("", ""), true);
    } else {
      LocaleUpdater.cancelReminder(this);
    }
  }

  private void initAnalytics() {
    // Collects a base name and numeric-key mappings, then is built once at the end of this method.
    WorkoutHelperConfig.Builder builder = new WorkoutHelperConfig.Builder();
    builder.setBaseName(StringDecoder.decode("", ""));
    // Each putKey pairs a numeric key with the string WorkoutCatalog.getStoredKey returns for a
    // separate lookup id.
    builder.putKey((long)55, WorkoutCatalog.getStoredKey(this, 100L));
    builder.putKey(56 , WorkoutCatalog.getStoredKey(this, 101L));
    builder.putKey(63 , WorkoutCatalog.getStoredKey(this, 102L));
    builder.putKey(64 , WorkoutCatalog.getStoredKey(this, 103L));
    builder.putKey(53 , WorkoutCatalog.getStoredKey(this, 110L));
    builder.putKey(52 , WorkoutCatalog.getStoredKey(this, 104L));
    builder.putKey(70 , WorkoutCatalog.getStoredKey(this, 114L));
    builder.putKey(59, WorkoutCatalog.getStoredKey(this, 112L));
    builder.putKey(60, WorkoutCatalog.getStoredKey(this, 113L));
    builder.putKey(50 , WorkoutCatalog.getStoredKey(this, 106L));
    builder.putKey(51 , WorkoutCatalog.getStoredKey(this, 107L));
    builder.putKey(57 , WorkoutCatalog.getStoredKey(this, 108L));
    builder.putKey(58, WorkoutCatalog.getStoredKey(this, 109L));
    // Using the local variable has the same effect as the inline calls above.
    String key = WorkoutCatalog.getStoredKey(this, 105L);
    builder.putKey(71 , key);
    key = WorkoutCatalog.getStoredKey(this, 111L);
    builder.putKey(54 , key);
    key = WorkoutCatalog.getStoredKey(this, 115L);
    builder.putKey(62 , key);
    key = WorkoutCatalog.getStoredKey(this, 116L);
    builder.putKey(61 , key);
    key = WorkoutCatalog.getStoredKey(this, 117L);
    builder.putKey(258 , key);
    key = WorkoutCatalog.getStoredKey(this, 118L);
    builder.putKey(259, key);
    key = WorkoutCatalog.getStoredKey(this, 119L);
    builder.putKey(260, key);
    key = WorkoutCatalog.getStoredKey(this, 121L);
    builder.putKey(884, key);
    key = WorkoutCatalog.getStoredKey(this, 122L);
    builder.putKey(965, key);
    key = WorkoutCatalog.getStoredKey(this, 123L);
    builder.putKey(966 , key);
    key = WorkoutCatalog.getStoredKey(this, 124L);
    builder.putKey(967, key);
    key = WorkoutCatalog.getStoredKey(this, 125L);
    builder.putKey(968, key);
    // Fixed to false here, while the callback's isDebug reads AppConfig.debugMode each time it is
    // called.
    builder.setDebug(false);
    // Each event goes both to GameEvents and to AppLogger as "key:param", e.g. ("open","home")
    // logs "open:home".
    builder.setEventListener(new CatalogManager.Callback() {
      @Override
      public boolean isDebug() {
        return AppConfig.debugMode;
      }

      @Override
      public void onEvent(String key, String param) {
        GameEvents.logCustomEvent(BaseApp.this, key, param);
        AppLogger.logWarning(key + ":" + param);
      }
    });
    // Receives the config built from all the keys added above.
    CatalogManager.start(this, builder.build());
  }

  private void initConfig() {
    // In the debug branch this runs after SettingsConfig.loadStoredValues.
    AppConfig.pendingSync = SettingsConfig.isFlagEnabled(this, StringDecoder.decode("", ""));
  }

  private void initTracking() {
    // The callback forwards events like the catalog callback does and also lets the loader get a
    // locale-wrapped context.
    ProgressLoader.loadProgress(this, StringDecoder.decode("", ""), new ProgressLoader.Callback() {
      @Override
      public void onEvent(String key, String param) {
        GameEvents.logCustomEvent(BaseApp.this, key, param);
        AppLogger.logWarning(key + ":" + param);
      }

      @Override
      public boolean isDebug() {
        return AppConfig.debugMode;
      }

      @Override
      public Context wrapContext(Context context) {
        return LocaleUpdater.wrap(context);
      }
    });
  }

  private void initFirebase() {
    // getInstance throws when no default FirebaseApp exists, which leads to the explicit
    // initializeApp below.
    try {
      FirebaseApp.getInstance();
    } catch (Exception exception) {
      try {
        FirebaseApp.initializeApp(this);
      } catch (Exception exception1) {
        // A failed init is only printed; the Crashlytics call below is in its own try block.
        exception1.printStackTrace();
      }
    }
    try {
      AnalyticsTracker.setChecker(new ParamFlagSupplier(true));
      FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    } catch (Exception exception) {
      exception.printStackTrace();
    } catch (Error error) {
      error.printStackTrace();
    }
    (new Thread(BaseAppRunner2.INSTANCE, StringDecoder.decode("", ""))).start();
  }

  private static final boolean resolveFlagValue(boolean flag) {
    return flag;
  }

  private static final boolean enabledByDefault() {
    return true;
  }

  /**
   * Starts an unnamed thread that runs BaseAppRunner with this application.
   */
  private final void startBackgroundTask() {
    (new Thread(new BaseAppRunner(this))).start();
  }

  /**
   * If initPreferences throws, the reminder call is skipped and the exception is only printed.
   */
  private static final void initAppSettings(BaseApp app) {
    try {
      app.initPreferences();
      ReminderHelper.schedule(app, (float)UserStatsRepository.getStoredValue(app), 0.0F);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private final void initPreferences() {
    // The migration marker is written before any values are copied, so a later throw does not
    // cause the copy to be retried, as long as hasMigratedGoogleFit reports that marker.
    if (!SevenMinsPrefs.hasMigratedGoogleFit(this)) {
      SevenMinsPrefs.markGoogleFitMigrated(this);
      // The defaults 0L, false and true apply when the keys are absent.
      Long l = SevenMinsPrefs.getLongPref(this, StringDecoder.decode("", ""), 0L);
      boolean bool1 = SevenMinsPrefs.getBooleanPref(this, StringDecoder.decode("", ""), false);
      boolean bool2 = SevenMinsPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true);
      GoogleFitPrefs.setAuthed(this, bool1);
      GoogleFitPrefs.setOptionEnabled(this, bool2);
      GoogleFitPrefs.setLastUpdateTime(this, l);
      // Converts the first stored stat value with toKilograms and passes it as a float.
      ReminderHelper.schedule(this, (float)UnitConverter.toKilograms(UserStatsRepository.getFirstValue(this), 1), 0.0F);
      ActivityResultDispatcher.instance.setEnabled(true);
    }
  }

  private static final void setCrashUserId() {
    try {
      String string = SevenMinsPrefs.getStringPref(ContextHolder.getContext(), StringDecoder.decode("", ""), "");
      String str = string;
      // An empty or null value leads to a new random token, which is then written to preferences.
      if (TextUtils.isEmpty(str)) {
        str = Md5Utils.randomToken();
        SevenMinsPrefs.setStringPref(ContextHolder.getContext(), StringDecoder.decode("", ""), str);
      }
      // The same id goes to Crashlytics and Analytics, so crash reports and analytics events share
      // it.
      FirebaseCrashlytics.getInstance().setUserId(str);
      FirebaseAnalytics.getInstance(ContextHolder.getContext()).setUserId(str);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private static final void logError(String tag, String param, String msg) {
    Log.e(StringDecoder.decode("", ""), tag + '|' + param + '|' + msg);
    AppLogger.logMessage(tag + '|' + param + '|' + msg);
  }

  /**
   * Each of the four calls pairs a preference key with a flag array and an id array, and stores
   * the resulting string in an AdPlacements field.
   */
  private final void loadSelectionStrings() {
    String key1 = StringDecoder.decode("", "");
    boolean[] flags1 = AdPlacements.bannerAdFlags;
    String[] ids1 = AdPlacements.bannerAdIds;
    AdPlacements.cardAdId = buildSelectedList(key1, flags1, ids1);
    String key2 = StringDecoder.decode("", "");
    boolean[] flags2 = AdPlacements.nativeAdFlags;
    String[] ids2 = AdPlacements.nativeBannerIds;
    AdPlacements.bannerAdId = buildSelectedList(key2, flags2, ids2);
    String key3 = StringDecoder.decode("", "");
    boolean[] flags3 = AdPlacements.listAdFlags;
    String[] ids3 = AdPlacements.restAdIdsExtra;
    AdPlacements.feedAdId = buildSelectedList(key3, flags3, ids3);
    String key4 = StringDecoder.decode("", "");
    boolean[] flags4 = AdPlacements.extraAdFlags;
    String[] ids4 = AdPlacements.extraAdIdsSecondary;
    String result = buildSelectedList(key4, flags4, ids4);
    AdPlacements.listAdId = result;
  }

  // Updates the flags from the stored value and joins the ids whose flag is set.
  private final String buildSelectedList(String prefKey, boolean[] flags, String[] ids) {
    // The result starts with a decoded prefix and ends with a decoded suffix added at the return.
    StringBuilder selList = new StringBuilder();
    selList.append(StringDecoder.decode("", ""));

    try {
      String stored = SevenMinsPrefs.getStringPref(getApplicationContext(), prefKey, "");
      StringSplitter splitter = new StringSplitter(StringDecoder.decode("", ""));
      Object[] parts = splitter.split(stored, 0).toArray(new String[0]);
      String[] selected = (String[]) parts;
      // Flags are overwritten only when there are 1 to flags.length parts; e.g. with 3 flags, 2
      // parts update flags[0] and flags[1] and leave flags[2], while 4 parts update none.
      if (selected.length > 0 && selected.length <= flags.length) {
        int length = selected.length;
        for (int i = 0; i < length; i++) {
          // A flag becomes true only when its part equals the decoded value.
          flags[i] = TextUtils.equals(StringDecoder.decode("", ""), selected[i]);
        }
      }
      // The loop indexes flags by the id count, so flags must be at least as long as ids;
      // otherwise the out-of-bounds exception is caught below and the text built so far is
      // returned.
      int length = ids.length;
      for (int i = 0; i < length; i++) {
        if (flags[i]) {
          selList.append(ids[i]);
          selList.append(StringDecoder.decode("", ""));
        }
      }
      // Drops a single trailing comma.
      if (selList.length() >= 1 && selList.charAt(selList.length() - 1) == ',')
        selList.deleteCharAt(selList.length() - 1);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // The suffix is appended whether or not an exception occurred.
    return selList.append(StringDecoder.decode("", "")).toString();
  }

  public static final class Companion {
    /**
     * Prevents any other instance being made.
     */
    private Companion() {}
  }
}
