/*
 * Runs the app's main screen: a container whose content switches between home, report, reminder,
 * settings, my-training and library tabs, driven by the navigation drawer, toolbar menu, back key
 * and EventBus events. Every tab switch goes through setCurrentTab, which stores the tab in static
 * currentTab/previousTab and in the intent's "tab" extra, then hides all tab fragments and adds or
 * shows the chosen one. onCreate restores that tab from saved state, applies language and A/B
 * flags, seeds preferences, schedules ads and finally routes to the tab through routeToTab. The
 * login popup, app-wall popup, guide view and exit ad are layered on top and closed in a fixed
 * order by the back key.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.zj.lib.tts.TtsManager;
import com.zj.lib.tts.TtsSettings;

import adcache.AdCacheManager;
import adrequest.AdLoader;
import ads.manager.BannerAdListener;
import ads.manager.FullScreenAdHelper;
import ads.manager.SplashAd;
import analytics.Analytics;
import analytics.RestEventLogger;
import appwall.AppWallListener;
import appwall.AppWallPopup;
import app.util.DebugFlags;
import org.greenrobot.eventbus.Subscribe;
import consent.PrivacyConsent;
import event.SyncEvent;
import events.PurchaseEvent;
import event.WorkoutEvent;
import exitad.ExitAdManager;
import app.fitness.FitPermissionManager;
import app.exercise.fragment.BmiReportFragment;
import app.exercise.fragment.DiscoverFragment;
import app.exercise.fragment.LoginPopFragment;
import app.exercise.fragment.ReminderFragment;
import app.exercise.fragment.SettingFragment;
import app.exercise.fragment.WorkoutTabFragment;
import app.exercise.fragment.WorkoutTabFragment2;
import guide.GuideTracker;
import language.LanguageUpdater;
import listener.ClickAction;
import app.login.LoginManager2;
import training.DailyRecord;
import network.Connectivity;
import app.callback2.UpdateListener;
import app.reminder.ReminderScheduler;
import app.exercise2.ConfigFlags;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import toast.ToastHelper;
import app.training.MyTrainingFragment;
import app.common.AbTestConfig;
import app.common.ActivityCloser;
import app.common.AdConfig;
import app.common.AppLog;
import app.common.DatePickerCompat;
import app.util3.EventLogger3;
import app.common.EventTracker;
import app.util3.FeedbackDialog;
import app.common.FeedbackEmailSender;
import app.util3.FragmentTransactions;
import app.common.GoogleFitManager;
import app.common.LocaleUtil;
import app.common.PurchaseHelper;
import app.util3.RatingPrompt;
import app.util3.SoundPlayer;
import app.util3.AppLauncher;
import app.common.WorkoutManager;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;
import stretching.stretch.exercises.back.reminder.Reminder;
import stretching.stretch.exercises.back.view.GuideUserView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends ToolbarActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the value is shared by every instance and survives recreation of the activity.
     * Tab codes used here: 0 home, 1 report, 2 reminder, 3 settings, 6 my training, 7 library.
     */
    public static int currentTab = 0;
    public static int previousTab = 0;
    /**
     * Assigned in onCreate, true only when the A/B value "main_page_use_new_style" equals 1. It is
     * read by setupDrawer, showHome and onCreateOptionsMenu, so it must be set before any of them
     * runs.
     */
    public static boolean useNewStyle = false;
    public static boolean openBlacklistCountry = false;
    private AppWallPopup appWallPopup;
    /**
     * Set only in the old style when the app-wall item is visible, so it stays null otherwise.
     * Each start and stop site checks it for null first.
     */
    private AnimationDrawable lighthouseAnimation;
    private View viewLibrary;
    private TextView removeAdsText;
    private FrameLayout funnyAdLayout;
    private View discoverMoreLayout;
    private View loginPopLayout;
    private RelativeLayout rootLayout;
    private WorkoutTabFragment workoutTabFragment;
    private WorkoutTabFragment2 newHomeFragment;
    DiscoverFragment libraryFragment;
    private ReminderFragment reminderFragment;
    private BmiReportFragment reportFragment;
    private SettingFragment settingFragment;
    private MyTrainingFragment myTrainingFragment;
    private View startNowButton;
    private View subscriptionButton;
    private GuideUserView guideView;
    /**
     * Static handler shared by instances. It runs the delayed ad load, the delayed login-popup
     * removal and the stats refresh posted back from the worker thread.
     */
    private static Handler mainHandler = new Handler();

    private long lastActionTime = -1L;
    /**
     * Intent extra key. When the extra is absent, onCreate treats the launch as coming from the
     * desktop (default true), and that gates the rating prompt.
     */
    public static String fromDesktopKey = "tag_from_desktop";
    /**
     * Flipped once by markSessionCleared, so the ActivityCloser reference is cleared only on the
     * first call.
     */
    public boolean sessionCleared = false;
    /**
     * Set in onMenuOpened so that onPanelClosed refreshes the options menu only after a real open.
     */
    private boolean menuOpened;
    private Bundle savedState;
    private final int retryLimit = 100;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private boolean fromDesktopLaunch = true;

    private void setActionBarTitle(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(resId));
        }
    }

    /**
     * Also writes the tab into the current intent, so a later routeToTab or recreation lands on
     * the same tab. previousTab takes the old value even when the tab does not change; for
     * example, opening the library twice leaves both fields at 7.
     */
    private void setCurrentTab(int tab) {
        if (getIntent() != null) {
            getIntent().putExtra("tab", tab);
        }
        previousTab = currentTab;
        currentTab = tab;
    }

    /**
     * Rebuilds the drawer toggle on every call from onCreate, onResume, showLibrary and
     * showMyTraining, so the red dots follow the current preferences. If either dot preference is
     * true, the toggle's own indicator is disabled and a red-dot icon that opens the drawer takes
     * its place. If both are false, the toggle's default indicator stays.
     */
    private void setupDrawer() {
        this.drawerLayout = findViewById(R.id.drawer_layout);
        this.navigationView = findViewById(R.id.navigation_view);
        this.navigationView.setItemIconTintList(null);
        this.navigationView.setNavigationItemSelectedListener(this);
        // setup hamburger toggle
        ActionBarDrawerToggle mActionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Analytics.logEvent(MainActivity.this, "抽屉打开");
            }
        };
        // In the new style, the toolbar and the drawer's status-bar area share the new background
        // color.
        if (useNewStyle) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.workout_fragment_new_bg));
            drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.workout_fragment_new_bg));
        }
        // Both dot preferences default to true, so a first launch shows the dot until the matching
        // tab is opened.
        boolean showTrainingDot = SevenMinsPrefs.getBooleanPref(this, "show_menu_training_dot", true);
        boolean showLibraryDot = SevenMinsPrefs.getBooleanPref(this, "SHOW_LIBRARY_DOT", true);
        // One pending dot is enough: a false training dot with a true library dot still swaps in
        // the red-dot icon. Its click opens the drawer through the static accessor.
        if (showTrainingDot || showLibraryDot) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_menu_red_dot);
            toolbar.setNavigationOnClickListener(new ClickAction() {
                @Override
                public void onClickAction(View view) {
                    MainActivity.getDrawerLayout(MainActivity.this).openDrawer(8388611);
                }
            });
        }
        // syncState after registration aligns the toggle with the drawer's current open or closed
        // state.
        this.drawerLayout.setDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        updateTrainingMenuIcon(showTrainingDot);
        updateLibraryMenuIcon(showLibraryDot);
    }

    /**
     * Changes the icon only when the library item exists and is visible. Any lookup error is
     * printed and otherwise ignored.
     */
    private void updateLibraryMenuIcon(boolean showDot) {
        try {
            MenuItem findItem = this.navigationView.getMenu().findItem(R.id.drawer_action_library);
            if (findItem != null && findItem.isVisible()) {
                if (showDot) {
                    findItem.setIcon(R.drawable.ic_menu_library_red_dot);
                } else {
                    findItem.setIcon(R.drawable.ic_menu_library);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as updateLibraryMenuIcon, applied to the my-training drawer item.
     */
    private void updateTrainingMenuIcon(boolean showDot) {
        try {
            MenuItem findItem = this.navigationView.getMenu().findItem(R.id.drawer_action_my_training);
            if (findItem != null && findItem.isVisible()) {
                if (showDot) {
                    findItem.setIcon(R.drawable.ic_menu_my_training_red_dot);
                } else {
                    findItem.setIcon(R.drawable.ic_menu_my_training);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let the anonymous Runnables and listeners below read and replace
     * instance fields through an explicit MainActivity reference.
     */
    static AnimationDrawable getLighthouseAnimation(MainActivity mainActivity) {
        return mainActivity.lighthouseAnimation;
    }

    static DrawerLayout getDrawerLayout(MainActivity mainActivity) {
        return mainActivity.drawerLayout;
    }

    static AppWallPopup getAppWallPopup(MainActivity mainActivity) {
        return mainActivity.appWallPopup;
    }

    static View getLoginPopLayout(MainActivity mainActivity) {
        return mainActivity.loginPopLayout;
    }

    static void setAppWallPopup(MainActivity mainActivity, AppWallPopup appWallPopup) {
        mainActivity.appWallPopup = appWallPopup;
    }

    // Recomputes the stored total when it has grown implausibly large and drops records without a date
    private void syncTotalExerciseTime() {
        long totalTime = SevenMinsPrefs.getLongPref(this, "total_exercise_time", 0L);
        // The threshold is 60,000,000,000 ms, and any stored total at or below it causes no work.
        // Above it, a new thread reloads every record from WorkoutDao.
        if (totalTime > 60000000000L) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<DailyRecord> workouts = WorkoutDao.getWorkouts(MainActivity.this, true);
                        ArrayList<DailyRecord> deleteRecords = new ArrayList<>();
                        long total = 0;
                        // Null records are skipped. Every other record adds its sumDurations, and
                        // records whose date is 0 are collected for deletion.
                        for (DailyRecord record : workouts) {
                            if (record != null) {
                                total += record.sumDurations();
                                if (record.date == 0L) {
                                    deleteRecords.add(record);
                                }
                            }
                        }
                        // If the recomputed sum still exceeds the threshold, it is reduced modulo
                        // the current time in ms. For example, a sum of 1,500,000,000,000 with a
                        // current time of 1,000,000,000,000 is stored as 500,000,000,000.
                        if (total > 60000000000L) {
                            total %= System.currentTimeMillis();
                        }
                        // The preference is written before the dateless records are deleted, so
                        // their durations are part of the stored total. An exception before this
                        // point leaves the old total in place.
                        SevenMinsPrefs.setLongPref(MainActivity.this, "total_exercise_time", total);
                        for (DailyRecord r : deleteRecords) {
                            WorkoutDao.deleteWorkout(MainActivity.this, r.recordId);
                        }
                        // The logged label is "old-new", for example "70000000000-1234567".
                        EventLogger3.logEvent(MainActivity.this, "TIME_ERROR_RESULT", totalTime + "-" + total);
                        EventLogger3.logEvent(MainActivity.this, "TIME_ERROR", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Acts only when the intent carries show_back_full_ad set to true. Called from onNewIntent.
     */
    private void handleFullAdIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("show_back_full_ad", false)) {
            FullScreenAdHelper.instance.showFullAd(this, "exe.quit", null);
        }

    }

    /**
     * Takes an index into the drawer menu, not a tab code: 0 home, 1 library, 2 my training, 3
     * report, 4 reminder, 6 settings. An out-of-range index throws inside the try and is only
     * printed.
     */
    private void checkMenuItem(int i) {
        try {
            this.navigationView.getMenu().getItem(i).setChecked(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through logoutAndRestart after an exit ad. finish() only schedules the close, so the
     * CacheData and workout-cache resets that follow still run. TTS is re-initialised only for
     * cached status 0 or 5, and markSessionCleared drops the ActivityCloser link.
     */
    private void resetAppState() {
        finish();
        CacheData.getInstance(this).flagY = false;
        CacheData.getInstance(this).round = 0;
        CacheData.getInstance(this).exercise = 0;
        CacheData.getInstance(this).flagW = true;
        CacheData.getInstance(this).newUser = false;
        WorkoutManager.getInstance().clearCache();
        initTtsIfNeeded();
        markSessionCleared();
    }

    /**
     * Called in onCreate just before setupClickListeners, which needs guideView, viewLibrary and
     * both buttons to be non-null.
     */
    private void bindViews() {
        discoverMoreLayout = findViewById(R.id.discover_more_exercise_rl);
        startNowButton = findViewById(R.id.btn_start_now);
        subscriptionButton = findViewById(R.id.btn_subscription);
        removeAdsText = findViewById(R.id.tv_remove_ads);
        viewLibrary = findViewById(R.id.view_library);
        guideView = findViewById(R.id.guideUserView);
    }

    /**
     * Runs right after super.onCreate. loginPopLayout must be set before onKeyDown reads its
     * visibility.
     */
    private void bindPopViews() {
        loginPopLayout = findViewById(R.id.ly_pop);
        rootLayout = findViewById(R.id.ly_root);
    }

    /**
     * Hides every tab fragment created so far in one transaction, committed allowing state loss so
     * a switch after the state is saved does not throw. The caller then adds or shows exactly one
     * fragment.
     */
    private void hideAllFragments() {
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (workoutTabFragment != null) {
                ft.hide(workoutTabFragment);
            }
            if (newHomeFragment != null) {
                ft.hide(newHomeFragment);
            }
            if (myTrainingFragment != null) {
                ft.hide(myTrainingFragment);
            }
            if (reminderFragment != null) {
                ft.hide(reminderFragment);
            }
            if (libraryFragment != null) {
                ft.hide(libraryFragment);
            }
            if (reportFragment != null) {
                ft.hide(reportFragment);
            }
            if (settingFragment != null) {
                ft.hide(settingFragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setPackage limits delivery to this app's own receivers. The broadcast carries command 11 and
     * is sent from onCreate, onNewIntent and onResume.
     */
    private void sendCountdownResetBroadcast() {
        Intent countdownIntent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        countdownIntent.putExtra("command", 11);
        countdownIntent.setPackage(getPackageName());
        sendBroadcast(countdownIntent);
    }

    /**
     * Reads the "tab" extra, defaulting to 0. Codes 4, 5 and any other value match no case, so no
     * fragment is shown. A saved 3, for example, calls showSettings.
     */
    private void routeToTab() {
        if (getIntent() != null) {
            int tab = getIntent().getIntExtra("tab", 0);
            switch (tab) {
                case 0:
                    showHome();
                    break;
                case 1:
                    showReport();
                    break;
                case 2:
                    showReminder();
                    break;
                case 3:
                    showSettings();
                    break;
                case 6:
                    showMyTraining();
                    break;
                case 7:
                    showLibrary();
                    break;
            }
        }

    }

    /**
     * Runs 5000 ms after onCreate on the shared handler. It first touches the SoundPlayer
     * singleton, then loads card ads into ExitAdManager only when in-app purchase is off and no
     * exit ad is already held. Reaching the impression limit clears and destroys that ad, and the
     * callback casts its context to Activity.
     */
    private void scheduleDelayedAds() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SoundPlayer.getInstance(MainActivity.this);
                    if (!PurchaseHelper.isIapEnabled(MainActivity.this) && !ExitAdManager.getInstance().hasAd(MainActivity.this)) {
                        AdLoader loader = new AdLoader(new BannerAdListener() {
                            @Override
                            public void onImpressionLimit(Context context) {
                                try {
                                    ExitAdManager.getInstance().clearAd();
                                    ExitAdManager.getInstance().destroy((Activity) context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        loader.addAll(AdConfig.loadCardAds(MainActivity.this));
                        ExitAdManager.getInstance().loadAd(MainActivity.this, loader, false, DebugFlags.enabled);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000L);
    }

    /**
     * The guide bubble appears over the library view only for a returning user who has done an
     * exercise and has not had guide_is_show set. showLibrary sets that flag, so the bubble stops
     * appearing once the library has been opened.
     */
    private void setupClickListeners() {
        if (!CacheData.getInstance(this).newUser && SevenMinsPrefs.getBooleanPref(this, "has_do_exercise", false)
                && !SevenMinsPrefs.getBooleanPref(this, "guide_is_show", false)) {
            guideView.showAt(viewLibrary);
        }
        startNowButton.setOnClickListener(v -> onStartNowClick(v));
        subscriptionButton.setOnClickListener(v -> onSubscriptionClick(v));
        RestEventLogger.logMainPage(this);
    }

    private static void releaseAdCache() {
        AdCacheManager.getInstance().release();
    }

    /**
     * Finds the fragment by the tag "WorkOutTabFragment" and casts it to WorkoutTabFragment.
     * Nothing happens when it is missing or not added.
     */
    private void refreshWorkoutTab() {
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("WorkOutTabFragment");
            if (fragment != null && fragment.isAdded()) {
                ((WorkoutTabFragment) fragment).refreshTopCard();
            }
        }
    }

    /**
     * Once the has_get_all_work flag is set, later calls return immediately. It sums durations and
     * counts items over all records; for example, two records with 3 and 2 items store
     * total_workout 5. A null list stores zeros. It runs on a worker thread, so the tab refresh is
     * posted to mainHandler.
     */
    private void loadWorkoutStats() {
        if (SevenMinsPrefs.getBooleanPref(this, "has_get_all_work", false)) {
            return;
        }
        List<DailyRecord> workouts = WorkoutDao.getWorkouts(this, true);
        long totalTime = 0L;
        int i = 0;
        if (workouts != null) {
            for (DailyRecord item : workouts) {
                if (item != null) {
                    totalTime += item.sumDurations();
                    i += item.getItems().size();
                }
            }
        }

        SevenMinsPrefs.setLongPref(this, "total_exercise_time", totalTime);
        SevenMinsPrefs.setIntPref(this, "total_workout", i);
        SevenMinsPrefs.setBooleanPref(this, "has_get_all_work", true);
        mainHandler.post(() -> refreshWorkoutTab());
    }

    @Override
    protected String getPageName() {
        return "主界面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
    }

    /**
     * Both panel buttons set has_show_dis_info, one of the conditions showLibrary checks before
     * showing the panel. They then hide the panel and log a page event: 6 here, 7 for the
     * subscription button.
     */
    private void onStartNowClick(View v) {
        SevenMinsPrefs.setBooleanPref(this, "has_show_dis_info", true);
        discoverMoreLayout.setVisibility(View.GONE);
        EventTracker.logNewPageShown(this, 6);
    }

    /**
     * Also opens PayNewActivity with argument 3.
     */
    private void onSubscriptionClick(View v) {
        SevenMinsPrefs.setBooleanPref(this, "has_show_dis_info", true);
        discoverMoreLayout.setVisibility(View.GONE);
        PayNewActivity.launch(this, 3);
        EventTracker.logNewPageShown(this, 7);
    }

    private void showPromotion() {
        // Used as the TTS feedback callback. It sends a feedback email with an empty body
        // argument.
        FeedbackEmailSender.sendFeedbackEmail(this, "");
    }

    /**
     * Shrinks the text to 14 once it wraps past one line. showLibrary posts this to the view so
     * the line count is read after layout.
     */
    private void shrinkRemoveAdsText() {
        if (this.removeAdsText.getLineCount() > 1) {
            this.removeAdsText.setTextSize(2, 14.0f);
        }
    }

    /**
     * Completion callback of the exit ad: destroys that ad, then finishes and resets state through
     * resetAppState.
     */
    private void logoutAndRestart() {
        ExitAdManager.getInstance().destroy(this);
        resetAppState();
    }

    /**
     * Makes the container visible first, then replaces its content with a new LoginPopFragment
     * under the tag that hideLoginPop looks up.
     */
    public void showLoginPop() {
        loginPopLayout.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.ly_pop, new LoginPopFragment(), "LoginPopFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns true when ExitAdManager showed an ad, which consumes the back press. With in-app
     * purchase enabled it returns false, so default back handling runs.
     */
    public boolean showExitAd() {
        if (PurchaseHelper.isIapEnabled(this)) {
            return false;
        }
        return ExitAdManager.getInstance().showAd(this, () -> logoutAndRestart());
    }

    public void showLogoutToast() {
        try {
            ToastHelper.show(this, rootLayout, getString(R.string.log_out_google_account), R.drawable.icon_toast_success, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status comes from the SM cache key current_status, default 0. Only 0 and 5 initialise
     * TtsSettings.
     */
    public void initTtsIfNeeded() {
        int status = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        if (status == 0 || status == 5) {
            TtsSettings.getInstance().init(this);
        }
    }

    public void releaseAdsAsync() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(() -> releaseAdCache());
    }

    /**
     * The first call clears ActivityCloser's mainActivity, which onCreate set, and marks the
     * session cleared. Later calls from onDestroy or resetAppState return at once.
     */
    public void markSessionCleared() {
        if (this.sessionCleared) {
            return;
        }
        ActivityCloser.getInstance().mainActivity = null;
        this.sessionCleared = true;
    }

    /**
     * Each tab item logs an event, switches tab and sets an ad tag, and a non-empty tag then
     * requests a full-screen ad with that tag. Unknown ids leave the tag empty, so no ad is
     * requested. Drawers are always closed, and true is returned so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        String tag = "";
        switch (menuItem.getItemId()) {
            case R.id.drawer_action_training_plan:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击training");
                showHome();
                tag = "home.tab";
                break;
            case R.id.drawer_action_my_training:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击my training");
                showMyTraining();
                tag = "training.tab";
                break;
                case R.id.drawer_action_report:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击report");
                showReport();
                tag = "report.tab";
                break;
                case R.id.drawer_action_reminder:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击reminder");
                showReminder();
                tag = "rem.tab";
                break;
                case R.id.drawer_action_settings:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击setting");
                showSettings();
                tag = "setting.tab";
                break;
                case R.id.drawer_action_library:
                Analytics.logEventWithLabel(this, "dis", "点击抽屉中的入口");
                showLibrary();
                tag = "dis.tab";
                break;
            case R.id.drawer_action_language:
                Analytics.logEvent(this, "MainActivity-抽屉菜单-点击language");
                // A default of -1 leaves no entry checked in the single-choice list.
                int curLanguageIndex = SevenMinsPrefs.getIntPref(this, "langage_index", -1);
                try {
                    new ThemedAlertDialog.Builder(this).setSingleChoiceItems(LocaleUtil.languageNames, curLanguageIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            LocaleUtil.applyLanguage(MainActivity.this, i);
                            dialogInterface.dismiss();
                            WorkoutManager.getInstance().clearCache();
                            TtsSettings.getInstance().init(MainActivity.this);
                            TtsManager.reset(MainActivity.this);
                            MainActivity.this.finish();
                            MainActivity.this.startActivity(new Intent(MainActivity.this, SplashActivity.class));
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Assigned as soon as the dialog is shown, so showFullAd is called with lang.tab
                // before the user picks anything.
                tag = "lang.tab";
                break;
        }
        if (!TextUtils.isEmpty(tag)) {
            FullScreenAdHelper.instance.showFullAd(this, tag, null);
        }
        drawerLayout.closeDrawers();

        return true;
    }

    /**
     * Lets LoginPopFragment run dismissPopup first, then removes the fragment and hides its
     * container 300 ms later. Without a fragment under that tag nothing changes, including the
     * container's visibility.
     */
    public void hideLoginPop() {
        try {
            Fragment f = getSupportFragmentManager().findFragmentByTag("LoginPopFragment");
            if (f != null) {
                ((LoginPopFragment) f).dismissPopup();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(f);
                            ft.commitAllowingStateLoss();
                            MainActivity.getLoginPopLayout(MainActivity.this).setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts loadWorkoutStats on a new plain thread. It is called once from onCreate, before
     * super.onCreate.
     */
    public void loadStatsAsync() {
        new Thread(() -> loadWorkoutStats()).start();
    }

    /**
     * Every result goes to the login, TTS and fitness-permission managers regardless of code. If
     * the application context and this activity report different locale languages, the application
     * language is updated and logged. Request 101 re-shows settings with force set to true,
     * because showSettingsPage would otherwise return while tab 3 is current; that code skips
     * super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager2.INSTANCE.onActivityResult(requestCode, resultCode, data);
        try {
            Locale appLocale = getApplicationContext().getResources().getConfiguration().locale;
            String activityLang = getResources().getConfiguration().locale.getLanguage();
            if (!appLocale.getLanguage().equalsIgnoreCase(activityLang)) {
                LanguageUpdater.updateLanguage(getApplicationContext());
                AppLog.log("rwj", "mainActivity 中的activityResult执行updateLanguage，ApplicationContext local = " + appLocale.getLanguage() + "；activity local = " + activityLang);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TtsManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
        FitPermissionManager.INSTANCE.onActivityResult(this, requestCode, resultCode);
        if (requestCode == 101) {
            showSettingsPage(true);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
       new AsyncTask< Integer, Integer, String>(){
            @Override
            protected String doInBackground(Integer... params) {
                return null;
            }
        };
        // Other tracked activities are finished and the stats load is started before
        // super.onCreate runs.
        ActivityCloser.getInstance().finishActivities();
        pendingRestore = false;
        loadStatsAsync();
        // For example, recreating with a saved tab 2 sets currentTab to 2 and the "tab" extra to
        // 2, so routeToTab later calls showReminder. A saved 0 leaves the intent alone, and
        // routeToTab defaults to 0 anyway.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("tab", 0);
            Intent intent = getIntent();
            if (currentTab != 0 && intent != null) {
                intent.putExtra("tab", currentTab);
            }
        }
        // The splash ad is considered only on a fresh start, never on recreation.
        if (savedInstanceState == null && SplashAd.getInstance().isReady("rwj", this)) {
            SplashAd.getInstance().show("rwj", this, "home");
        }
        super.onCreate(savedInstanceState);
        bindPopViews();
        releaseAdsAsync();
        DatePickerCompat.init(this);
        // A/B values are read here into AbTestConfig statics, before setupDrawer and routeToTab
        // use useNewStyle.
        AbTestConfig.abValueA = AbTestConfig.getValue(this, "main_page_use_new_style");
        useNewStyle = AbTestConfig.abValueA == 1;
        AbTestConfig.abValueF = AbTestConfig.getValue(this, "main_page_item_new_style") == 1;
        EventTracker.logSalesPageEvent(this, 8, AbTestConfig.abValueA);
        // Needs both the remote flag (default true) and LocaleUtil.isSpecialLanguage.
        openBlacklistCountry = AbTestConfig.isOpen(this, "open_blacklist_country", true) && LocaleUtil.isSpecialLanguage(this);
        savedState = savedInstanceState;
        ActivityCloser.getInstance().mainActivity = this;
        // Applies the saved language index before anything reads the locale. The returned Locale
        // supplies the country used for default units below.
        Locale locale = LocaleUtil.applyLanguage(this, SevenMinsPrefs.getIntPref(this, "langage_index", -1));
        int status = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        // Cached status 1 to 4 restores CacheData from storage. Any other value keeps the current
        // instance.
        if (status == 1 || status == 2 || status == 3 || status == 4) {
            CacheData.restore(this);
        }
        // Runs once per new user, guarded by has_change_default_unit. Both checks use the same
        // country list: listed countries get height_unit 3 and weight_unit 0, all others get 0 and
        // 1. For example, "GB" lowercases to "gb" and gets 3 and 0, while "de" gets 0 and 1.
        // first_use_day is then stamped with the current time.
        if (CacheData.getInstance(this).newUser && !SevenMinsPrefs.getBooleanPref(this, "has_change_default_unit", false)) {
            SevenMinsPrefs.setBooleanPref(this, "has_change_default_unit", true);
            String country = locale.getCountry().toLowerCase();
            if (country.equals("us") || country.equals("gb") || country.equals("ca") || country.equals("au") || country.equals("nz") || country.equals("ie") || country.equals("in") || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                SevenMinsPrefs.setIntPref(this, "height_unit", 3);
            } else {
                SevenMinsPrefs.setIntPref(this, "height_unit", 0);
            }
            if (country.equals("us") || country.equals("gb") || country.equals("ca") || country.equals("au") || country.equals("nz") || country.equals("ie") || country.equals("in") || country.equals("my") || country.equals("lk") || country.equals("hk")) {
                SevenMinsPrefs.setIntPref(this, "weight_unit", 0);
            } else {
                SevenMinsPrefs.setIntPref(this, "weight_unit", 1);
            }
            SevenMinsPrefs.setLongPref(this, "first_use_day", System.currentTimeMillis());
        }
        // A missing extra counts as a desktop launch.
        fromDesktopLaunch = getIntent().getBooleanExtra(fromDesktopKey, true);
        new Reminder(this).cancelReminderNotification();
        sendCountdownResetBroadcast();
        GoogleFitManager.syncInBackground(this);
        // The rating prompt is considered only when showIfNeeded returns false, ConfigFlags allows
        // rating and the launch came from the desktop. The passed text quotes the settings and
        // privacy-policy strings.
        if (!PrivacyConsent.showIfNeeded(this, "\"" + getString(R.string.setting) + "\" - \"" + getString(R.string.privacy_policy) + "\"", false)) {
            if (ConfigFlags.isShowRate(this)) {
                if (fromDesktopLaunch) {
                    RatingPrompt rateAppHelper = new RatingPrompt();
                    // onResult logs label s1:s2 under event s. onProgress opens the app's listing
                    // URL and sets rate_count to 10. onStatus sets rate_count to 10 and shows the
                    // feedback dialog. The remaining callbacks are empty.
                    rateAppHelper.showPrompt(this, new UpdateListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onResult(String s, String s1, String s2) {
                            Analytics.logEventWithLabel(MainActivity.this, s, s1 + ":" + s2);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onProgress(int i) {
                            AppLauncher.getInstance().openUrl(MainActivity.this, "https://play.google.com/store/apps/details?id=stretching.stretch.exercises.back");
                            SevenMinsPrefs.setIntPref(MainActivity.this, "rate_count", 10);
                        }

                        @Override
                        public void onStatus(int i) {
                            SevenMinsPrefs.setIntPref(MainActivity.this, "rate_count", 10);
                            FeedbackDialog.showFeedbackDialog(MainActivity.this);
                        }
                    });
                }
            }
        }
        // Container in which the app-wall popup is shown.
        funnyAdLayout = findViewById(R.id.ly_funny_ad);
        setupDrawer();
        // Re-reads the cached status. Only status 0 sends the countdown start broadcast.
        if (SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0) == 0) {
            sendCountdownStartBroadcast();
        }
        syncTotalExerciseTime();
        ReminderScheduler.setDefaultReminder(this);
        bindViews();
        setupClickListeners();
        // Routing comes after bindViews and setupClickListeners because showLibrary touches
        // discoverMoreLayout and removeAdsText.
        routeToTab();
        scheduleDelayedAds();
        if (TextUtils.equals(getIntent().getStringExtra("from"), "FROM_NOTIFICATION")) {
            Analytics.logNotificationClick(this);
        }
        TtsSettings.getInstance().setFeedbackCallback(this, () -> showPromotion());
        try {
            // Retitles the library drawer item with the discover string. A failure is only
            // printed.
            MenuItem libraryItem = this.navigationView.getMenu().findItem(R.id.drawer_action_library);
            if (libraryItem != null) {
                libraryItem.setTitle(R.string.discover);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The library action is visible only on the home tab, and every show method calls
     * invalidateOptionsMenu, so the menu is rebuilt on each switch. The app-wall item is hidden
     * when in-app purchase is on or either app-wall flag is off. Otherwise, in the old style only,
     * its icon is cast to AnimationDrawable, set to loop and started 500 ms later if not already
     * running. A failed cast is printed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem appWallItem = menu.findItem(R.id.action_appwall);
        MenuItem libraryItem = menu.findItem(R.id.action_library);
        if (appWallItem != null) {
            appWallItem.setIcon(useNewStyle ? R.drawable.ad_lighthouse : R.drawable.light_house);
            if (PurchaseHelper.isIapEnabled(this) || !ConfigFlags.isAppWallEnabled(this) || !SevenMinsPrefs.isMobvistaAppWallEnabled(this)) {
                appWallItem.setVisible(false);
            } else if (!useNewStyle) {
                try {
                    lighthouseAnimation = (AnimationDrawable) appWallItem.getIcon();
                    lighthouseAnimation.setOneShot(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getLighthouseAnimation(MainActivity.this) != null && !getLighthouseAnimation(MainActivity.this).isRunning()) {
                                getLighthouseAnimation(MainActivity.this).start();
                            }
                        }
                    }, 500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (libraryItem != null) {
            libraryItem.setIcon(useNewStyle ? R.drawable.ic_library_new_style : R.drawable.ic_library);
            if (currentTab == 0) {
                libraryItem.setVisible(true);
            } else {
                libraryItem.setVisible(false);
            }
        }
        return true;
    }

    /**
     * Dismisses and drops any app-wall popup, clears the ActivityCloser link and empties Glide's
     * memory cache before the superclass teardown.
     */
    protected void onDestroy() {
        if (appWallPopup != null) {
            appWallPopup.dismiss(this);
            appWallPopup = null;
        }
        markSessionCleared();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only LOGIN_SUCCESS shows a toast; other sync types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent events) {
        if (events.type == SyncEvent.Type.LOGIN_SUCCESS) {
            try {
                ToastHelper.show(this, rootLayout, getString(R.string.toast_log_in_account), R.drawable.icon_toast_success, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Any purchase event rebuilds the options menu, so the app-wall item re-checks the in-app
     * purchase state.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent bean) {
        invalidateOptionsMenu();
    }

    /**
     * Type 0 opens the library tab and type 1 starts RecentListActivity. Other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutEvent we) {
        int i = we.type;
        if (i == 0) {
            Analytics.logEventWithLabel(this, "dis", "点击首页列表中的入口");
            showLibrary();
        } else if (i == 1) {
            Analytics.logEvent(this, "点击首页View All");
            startActivity(new Intent(this, RecentListActivity.class));
        }
    }

    /**
     * For key code 4, layers are closed in a fixed order, and each step that acts returns true:
     * the login popup, then the guide view. An open discover panel is hidden but handling
     * continues to the app-wall popup, then back from my training to the library, then any
     * non-home tab to home. On home an exit ad is tried, and if none shows, default handling runs.
     * Other keys go straight to super.
     */
    public boolean onKeyDown(int i, KeyEvent keyEvent) {

        if (i == 4) {
            if (loginPopLayout.getVisibility() == View.VISIBLE) {
                hideLoginPop();
                return true;
            } else if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
                return true;
            } else if (discoverMoreLayout != null && discoverMoreLayout.getVisibility() == View.VISIBLE) {
                discoverMoreLayout.setVisibility(View.GONE);
            }
            if (appWallPopup != null) {
                appWallPopup.dismiss(this);
                appWallPopup = null;
                return true;
            } else if (currentTab == 6 && previousTab == 7) {
                showLibrary();
                return true;
            } else if (currentTab != 0) {
                lastActionTime = -1L;
                showHome();
                invalidateOptionsMenu();
                return true;
            } else if (showExitAd()) {
                return true;
            } else {
                return super.onKeyDown(i, keyEvent);
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Replaces the activity's intent so later getIntent calls see the new extras. The full-ad
     * check runs before super, and the tab is not re-routed. Each new intent cancels the reminder
     * notification and sends the countdown reset. A notification launch also sets
     * MyTrainingActionIntroActivity.editState to 0.
     */
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (intent != null) {
            handleFullAdIntent(intent);
        }
        super.onNewIntent(intent);
        new Reminder(this).cancelReminderNotification();
        sendCountdownResetBroadcast();
        if (TextUtils.equals(intent.getStringExtra("from"), "FROM_NOTIFICATION")) {
            MyTrainingActionIntroActivity.editState = 0;
        }

    }

    /**
     * The app-wall popup is created lazily and reused. Its close listener dismisses it and nulls
     * the field through the static accessors, the same cleanup onKeyDown and onDestroy perform.
     * Every item still falls through to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_appwall:
                if (appWallPopup == null) {
                    appWallPopup = new AppWallPopup(this, new AppWallListener() {
                        @Override
                        public void onClose() {
                            if (getAppWallPopup(MainActivity.this) != null) {
                                getAppWallPopup(MainActivity.this).dismiss(MainActivity.this);
                                setAppWallPopup(MainActivity.this, null);
                            }

                        }
                    });
                }
                this.appWallPopup.show(this, funnyAdLayout);
                Analytics.logEvent(this, "主界面-点击灯塔");
                break;
            case R.id.action_library:
                Analytics.logEventWithLabel(this, "dis", "点击首页右上角入口");
                showLibrary();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPanelClosed(int i, Menu menu) {
        super.onPanelClosed(i, menu);
        // Rebuilds the menu only for feature 108 with a non-null menu after onMenuOpened set the
        // flag. The flag is then cleared, so one open gives one refresh.
        if (i == 108 && menu != null && menuOpened) {
            invalidateOptionsMenu();
            menuOpened = false;
        }

    }

    /**
     * The animation stop is posted to a new handler, so super.onPause runs first and the stop
     * follows later.
     */
    protected void onPause() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (getLighthouseAnimation(MainActivity.this) != null && getLighthouseAnimation(MainActivity.this).isRunning()) {
                        getLighthouseAnimation(MainActivity.this).stop();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Calls setupDrawer again so the red dots reflect preferences changed elsewhere. It also posts
     * the lighthouse restart, calls loadAd, cancels the tip notification and sends the countdown
     * reset, all before super.onResume.
     */
    protected void onResume() {
        setupDrawer();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getLighthouseAnimation(MainActivity.this) != null && !getLighthouseAnimation(MainActivity.this).isRunning()) {
                    getLighthouseAnimation(MainActivity.this).start();
                }
            }
        });
        loadAd();
        new Reminder(this).cancelTipNotification();
        sendCountdownResetBroadcast();
        super.onResume();
    }

    /**
     * Saves currentTab under "tab", which onCreate reads back to route to the same tab.
     */
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("tab", currentTab);
        super.onSaveInstanceState(bundle);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Library tab: code 7, drawer index 1.
     */
    public void showLibrary() {
        setupDrawer();
        setCurrentTab(7);
        checkMenuItem(1);
        hideAllFragments();
        // Each tab fragment is created at most once per activity instance. Later visits hand the
        // existing instance to FragmentTransactions.
        if (this.libraryFragment == null) {
            this.libraryFragment = new DiscoverFragment();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.libraryFragment);
        } else {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.libraryFragment);
        }
        // The panel appears when the A/B value is 1 and either the device is connected, or the
        // library dot is pending, the panel was never dismissed and in-app purchase is off. For
        // example, a connected device sees it even after dismissal.
        if (AbTestConfig.getValue(this, "show_dis_info_page") == 1) {
            if ((SevenMinsPrefs.getBooleanPref(this, "SHOW_LIBRARY_DOT", true)
                    && !SevenMinsPrefs.getBooleanPref(this, "has_show_dis_info", false) && !PurchaseHelper.isIapEnabled(this))
                    || Connectivity.isConnected(this)) {
                removeAdsText.post(() -> shrinkRemoveAdsText());
                discoverMoreLayout.setVisibility(View.VISIBLE);
                EventTracker.logNewPageShown(this, 5);
            }
        }
        // The flag is logged before it is set, so the first library visit logs false and later
        // visits log true.
        boolean showLibraryGuideFlag = SevenMinsPrefs.getBooleanPref(this, "guide_is_show", false);
        GuideTracker.logGuideState(this, showLibraryGuideFlag);
        if (!showLibraryGuideFlag) {
            SevenMinsPrefs.setBooleanPref(this, "guide_is_show", true);
        }
        RestEventLogger.logDiscoverPage(this);
        setActionBarTitle(R.string.discover);
        // The dot is cleared after setupDrawer has already run, so the drawer icons drop it on the
        // next setupDrawer call.
        SevenMinsPrefs.setBooleanPref(this, "SHOW_LIBRARY_DOT", false);
        invalidateOptionsMenu();
    }

    /**
     * Clears the training dot before setupDrawer, so the drawer icon updates at once. Tab code 6,
     * drawer index 2.
     */
    public void showMyTraining() {
        SevenMinsPrefs.setBooleanPref(this, "show_menu_training_dot", false);
        setupDrawer();
        setCurrentTab(6);
        checkMenuItem(2);
        hideAllFragments();
        if (this.myTrainingFragment == null) {
            this.myTrainingFragment = new MyTrainingFragment();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.myTrainingFragment);
        } else {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.myTrainingFragment);
        }
        setActionBarTitle(R.string.my_training);
        invalidateOptionsMenu();
    }

    /**
     * Tab code 2, drawer index 4. Only a revisit calls loadReminders on the existing fragment.
     */
    void showReminder() {
        setCurrentTab(2);
        checkMenuItem(4);
        hideAllFragments();
        if (this.reminderFragment == null) {
            this.reminderFragment = ReminderFragment.newInstance();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.reminderFragment);
        } else {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.reminderFragment);
            this.reminderFragment.loadReminders();
        }
        setActionBarTitle(R.string.remind_time_setting);
        invalidateOptionsMenu();
    }

    /**
     * Tab code 1, drawer index 3. The report-page event is logged after the menu refresh.
     */
    void showReport() {
        setCurrentTab(1);
        checkMenuItem(3);
        hideAllFragments();
        if (this.reportFragment == null) {
            this.reportFragment = new BmiReportFragment();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.reportFragment);
        } else {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.reportFragment);
        }
        setActionBarTitle(R.string.report);
        invalidateOptionsMenu();
        RestEventLogger.logReportPage(this);
    }

    void showSettings() {
        showSettingsPage(false);
    }

    /**
     * Returns early when settings is already current, unless force is true; onActivityResult
     * passes true for request 101. Tab code 3, drawer index 6.
     */
    void showSettingsPage(boolean force) {
        if (currentTab == 3 && !force) {
            return;
        }
        setCurrentTab(3);
        checkMenuItem(6);
        hideAllFragments();
        if (this.settingFragment == null) {
            this.settingFragment = new SettingFragment();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.settingFragment);
        } else {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.settingFragment);
        }
        setActionBarTitle(R.string.setting);
        invalidateOptionsMenu();
        RestEventLogger.logSettingPage(this);
    }

    /**
     * Shows WorkoutTabFragment2 when useNewStyle is true and WorkoutTabFragment otherwise, each
     * created once per instance. Unlike the other tabs, the drawer item at index 0 is checked
     * after the fragment switch.
     */
    void showHome() {
        setCurrentTab(0);
        hideAllFragments();
        if (useNewStyle) {
            if (this.newHomeFragment != null) {
                FragmentTransactions.showFragment(getSupportFragmentManager(), this.newHomeFragment);
            } else {
                this.newHomeFragment = new WorkoutTabFragment2();
                FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.newHomeFragment);
            }
        } else if (this.workoutTabFragment != null) {
            FragmentTransactions.showFragment(getSupportFragmentManager(), this.workoutTabFragment);
        } else {
            this.workoutTabFragment = new WorkoutTabFragment();
            FragmentTransactions.addFragment(getSupportFragmentManager(), R.id.container, this.workoutTabFragment);
        }
        setActionBarTitle(R.string.app_name);
        checkMenuItem(0);
        invalidateOptionsMenu();
    }

    /**
     * Uses the same action and package restriction as the reset broadcast, but with command 2.
     * onCreate sends it only when the cached status is 0.
     */
    public void sendCountdownStartBroadcast() {
        Intent countdownIntent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        countdownIntent.putExtra("command", 2);
        countdownIntent.setPackage(getPackageName());
        sendBroadcast(countdownIntent);
    }
}
