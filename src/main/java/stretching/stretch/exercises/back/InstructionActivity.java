/*
 * Shows the preparation screen for one workout: a collapsing header with artwork and titles, the
 * exercise list and a bottom start button. Pro and video workouts can sit behind a lock overlay
 * that a purchase, a rewarded ad or an unlock recorded for today removes. Video resources are then
 * downloaded through WorkoutManager, with progress arriving as WorkoutStateEvent. The fields
 * buttonState and trainingStatus share the state constants: buttonState drives the label in
 * updateBottomButton and the dispatch in onBottomButtonClick, and trainingStatus is logged on
 * exit. An edit mode lets the user reorder, replace and retime exercises, which are saved to
 * SevenMinsPrefs; starting the workout may show a full-screen ad before ExerciseActivity opens.
 */
package stretching.stretch.exercises.back;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.adapter.InstructionListAdapter;

import ads.manager.FullScreenAd2;
import ads.manager.FullScreenAdHelper;
import ads.manager.SplashAd;


import analytics.Analytics;
import analytics.RestEventLogger;

import app.util.DebugFlags;

import event.WorkoutStateEvent;
import events.PurchaseEvent;
import events.RewardAdEvent;

import dialog.ExerciseInfoDialog;

import app.common.AbTestConfig;
import app.common.AppLog;
import app.common.EventTracker;
import helper.PageHelper;
import app.common.PurchaseHelper;
import app.common.RewardAdHelper;
import app.swipe.SwipeCallback;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.common.WorkoutUnlockCache;
import helper.WorkoutUtils;

import app.widget.SafeClickListener;


import java.util.ArrayList;

import listener.AppBarStateChangeListener;
import listener.RecyclerItemTouchListener;

import training.ExerciseItem;
import training.WorkoutModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

import display.DimenUtil;

import app.imageloader.ImageLoader;
import app.explore.ExploreUtils;
import util.WorkoutEventLogger;

/**
 * Each implemented listener feeds back into this screen. A swipe clear refreshes the list, an app
 * bar offset change fades the header, and a value saved in the exercise info dialog changes an
 * item's duration and persists the plan at once.
 */
public class InstructionActivity extends ToolbarActivity implements SwipeCallback.ClearListener, AppBarLayout.OnOffsetChangedListener, ExerciseInfoDialog.OnValueSavedListener {
    private RecyclerView listView;
    private View cardStart;
    private TextView finishButton;
    private TextView titleText;
    private TextView unlockDesText;
    private TextView unlockTopText;
    private TextView titleNameText;
    private TextView titleNumText;
    private ProgressBar progressBar;
    private ImageView downloadIcon;
    private ImageView videoIcon;
    private ImageView titleIcon;
    private TextView errorText;
    private TextView routineText;
    private TextView lockWaitButton;
    /**
     * Set from the launching intent, then replaced by refreshWorkout after resources load and by a
     * plan reset; most methods return early when it is null.
     */
    private WorkoutModel workout;
    /**
     * Follows onResume and onPause, and lets reward ad event type 3 be ignored while the screen is
     * in the background. refreshWorkout checks the Activity's own isResumed() method, not this
     * field.
     */
    private boolean isResumed;
    private InstructionListAdapter adapter;
    /**
     * The result banner's full height (60dp plus the status bar height on Lollipop and later);
     * animateResultPanel uses it as the offset that hides the banner above the screen.
     */
    private int toolbarHeight;
    private LinearLayout replaceResultLayout;
    /**
     * Row last tapped in the list; replaceExercise writes the returned exercise at this index, and
     * the value survives recreation through the saved instance state.
     */
    private int selectedPos;
    private View workoutImageShadow;
    private ImageView workoutImage;
    /**
     * A value of -1 means no saved scroll exists; setupContent reapplies the saved filter mode,
     * description flag and scroll offset only when this differs from -1.
     */
    private int lastScrollY = -1;
    private int savedFilterMode = -1;
    private boolean savedShowDescription = false;
    private boolean isRestored = false;
    /**
     * Copy of the list as of the last setup, save or reset; hasPlanChanged compares the adapter's
     * items against it, and Cancel in the save dialog puts it back into the adapter.
     */
    private ArrayList<ExerciseItem> originalList = new ArrayList<>();
    /**
     * Makes the RestEventLogger lock display event fire at most once per activity instance, while
     * the Analytics page event fires on every setupContent call.
     */
    private boolean hasShownLockPage;
    /**
     * Becomes true once onSaveInstanceState runs, so onDestroy then keeps the splash ad and reward
     * presenter alive instead of destroying them.
     */
    private boolean isSavingState = false;
    /**
     * True in normal viewing and false in edit mode; it picks the options menu, the title text and
     * whether the start card saves edits or acts as the bottom button.
     */
    private boolean isShowEditOption = true;

    private Toolbar toolbar;
    private Toolbar closeToolbar;
    private AppBarLayout appBarLayout;
    private ImageButton backButton;
    private ImageView closeImage;
    private LinearLayout lockTopButton;
    private TextView cancelTipText;
    private LinearLayout loadingFailedLayout;
    private LinearLayout lockLayout;
    private ViewStub lockStub;
    private int pageTag;
    /**
     * The workout id as a long. Event ids and download checks are compared against it; it stays 0
     * when the intent carries no workout.
     */
    private long exerciseType;
    /**
     * Holds ChallengeBase.getSelectedDayIndex for this workout, assigned in setupContent before
     * bindHeaderAndTitle, which passes it to the cover image and day label lookups.
     */
    private int placeholderRes;
    /**
     * These constants are shared by two fields. buttonState takes only idle, download, start and
     * free, while trainingStatus also moves through downloading and downloaded for exit logging.
     */
    private final int stateIdle = 0;
    private final int stateDownload = 1;
    private final int stateStart = 2;
    private final int stateFree = 3;
    private final int stateDownloading = 4;
    private final int stateDownloaded = 5;

    private int buttonState;
    private LinearLayout lockBottomButton;
    /**
     * Starts at stateDownload and moves to downloading, downloaded, start or free as the user
     * acts; handleBackPress sends it with the exit event.
     */
    private int trainingStatus = stateDownload;
    /**
     * Created only once; the null check keeps a repeated setupAdapter call from stacking a second
     * touch listener on the RecyclerView.
     */
    private RecyclerView.OnItemTouchListener touchHelper;

    /**
     * Loads and shows rewarded ads, and results come back as RewardAdEvent. Its needReward flag
     * also decides whether startWorkoutWithAd tries a full-screen ad.
     */
    private RewardAdHelper presenter = new RewardAdHelper(this);

    /**
     * Slides the replace-result banner in from above over 1000 ms, holds it for 1000 ms, then
     * slides it back up over 1000 ms, about three seconds in all. At the end it hides the banner
     * and clears the row highlight set by replaceExercise.
     */
    private void animateResultPanel() {
        // On Lollipop and later the banner's height equals toolbarHeight, so a Y of -toolbarHeight
        // starts it fully above the visible area.
        replaceResultLayout.setY(-toolbarHeight);
        replaceResultLayout.setVisibility(View.VISIBLE);
        replaceResultLayout.animate().translationY(0).setDuration(1000).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                replaceResultLayout.animate().translationY(-toolbarHeight).setDuration(1000).setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        try {
                                            replaceResultLayout.setVisibility(View.GONE);
                                            if (adapter != null) {
                                                // Position -1 clears the selection highlight, and
                                                // the full refresh redraws the row that had it.
                                                adapter.setSelectedPosition(-1);
                                                adapter.notifyDataSetChanged();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * Static launcher. A null workout returns without starting anything; otherwise the model goes
     * into the "model" extra and the tag into "page_tag", both read back by readIntentExtras.
     */
    public static void start(Context context, WorkoutModel workout, int pageTag) {
        if (workout == null) {
            return;
        }
        Intent intent = new Intent(context, InstructionActivity.class);
        intent.putExtra("model", workout);
        intent.putExtra("page_tag", pageTag);
        context.startActivity(intent);
    }

    /**
     * Resources not yet downloaded: logs the start, stamps downloadStartTime for the duration log
     * on DOWNLOAD_SUCCESS, and sets the button to stateStart, which updateBottomButton shows as
     * downloading with the progress bar. Already downloaded: marks trainingStatus downloaded and
     * sets the button straight to Start.
     */
    private void startDownload() {
        if (!WorkoutManager.isDownloaded(this, exerciseType)) {
            RestEventLogger.logDownloadStart(this, WorkoutUtils.getTypeName(exerciseType));
            trainingStatus = stateDownloading;
            downloadStartTime = System.currentTimeMillis();
            WorkoutManager.getInstance().startDownload(this, exerciseType);
            buttonState = stateStart;
        } else {
            trainingStatus = stateDownloaded;
            buttonState = stateIdle;
        }
        updateBottomButton();
    }

    /**
     * Sums the durations of the non-null items and passes whole minutes to the adapter. For
     * example, 30 + 45 + 60 = 135 seconds gives "2", because the integer division drops the
     * remainder; any exception, such as a null adapter, is printed and ignored.
     */
    private void updateTotalDuration() {
        try {
            int duration = 0;
            for (ExerciseItem item : adapter.getItems()) {
                if (item != null) {
                    duration += item.getDuration();
                }
            }
            String result = "" + duration / 60;
            adapter.setWorkoutName(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs which lock variant the tap came from (abValueC == 1 or not), then requests a rewarded
     * ad as a non-retry.
     */
    private void onWatchAdClick() {
        Analytics.logEvent(this, "class", AbTestConfig.abValueC == 1 ? "点击激励视频按钮-B" : "点击激励视频按钮-A");
        startTraining(false);
    }

    /**
     * The retry path skips the page-level click event but still logs the reward click. startTime
     * is recorded so RewardAdEvent type 1 can log how long the ad took to load. The third
     * loadReward argument reports whether resources for this workout still need downloading.
     */
    private void startTraining(boolean isRetry) {
        if (workout != null) {
            if (!isRetry) {
                Analytics.logEvent(this, getPageName(), WorkoutUtils.getTypeName(workout.getId()) + "点击激励视频按钮");
            }
            RestEventLogger.logRewardClick(this, WorkoutUtils.getTypeName(workout.getId()));
        }
        startTime = System.currentTimeMillis();
        trainingStatus = stateStart;
        presenter.loadReward(isRetry, !isRetry, !WorkoutManager.isDownloaded(this, exerciseType));
    }

    /**
     * In replace mode, back only leaves edit mode and the screen stays. Otherwise it logs the exit
     * with the current trainingStatus and finishes, and the finish override cancels pending loads.
     */
    private void handleBackPress() {
        if (adapter != null && adapter.isReplaceMode()) {
            exitEditMode();
        } else {
            if (workout != null && workout.getSource() != null) {
                WorkoutEventLogger.logExit(this, WorkoutHelper.getKey(workout.getSource().getId()), trainingStatus);
            }
            finish();
        }
    }

    /**
     * Reverses what entering edit mode does: the edit option returns to the rebuilt menu, the
     * button reads Start again, and the app bar goes back to the dp_218 height with the header
     * image shown.
     */
    private void exitEditMode() {
        isShowEditOption = true;
        adapter.setReplaceMode(false);
        invalidateOptionsMenu();
        finishButton.setText(R.string.start);
        try {
            ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
            try {
                params.height = getResources().getDimensionPixelSize(R.dimen.dp_218);
                workoutImage.setVisibility(View.VISIBLE);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            appBarLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks only when in edit mode and the list differs from originalList. OK saves and Cancel
     * restores the snapshot, and both then call handleBackPress. Because replace mode is still on
     * at that point, either button leaves edit mode rather than the screen.
     */
    private void confirmDiscardEdits() {
        if (!isShowEditOption && hasPlanChanged()) {
            AlertDialog.Builder dialog = new ThemedAlertDialog.Builder(InstructionActivity.this);
            dialog.setMessage(getString(R.string.save_changes));
            dialog.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveWorkoutEdits();
                    handleBackPress();
                }
            });
            dialog.setNegativeButton(R.string.ttslib_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (adapter != null) {
                        adapter.setItems(originalList);
                    }
                    handleBackPress();
                }
            });
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handleBackPress();
        }
    }

    /**
     * Dispatches on buttonState. Download starts the download, Start launches the workout
     * (possibly after a full-screen ad) and Free requests a rewarded ad. stateStart has no branch,
     * so taps while a download is in progress do nothing.
     */
    private void onBottomButtonClick() {
        if (buttonState == stateDownload) {
            if (workout != null) {
                WorkoutEventLogger.logDownloadClick(this, WorkoutHelper.getKey(workout.getId()));
            }
            startDownload();
        } else if (buttonState == stateIdle) {
            if (workout != null) {
                startWorkoutWithAd(workout.getId());
            }
        } else if (buttonState == stateFree) {
            if (workout != null) {
                WorkoutEventLogger.logFreeClick(this, WorkoutHelper.getKey(workout.getId()));
            }
            onWatchAdClick();
        }
    }

    /**
     * Picks the lock layout from AbTestConfig.abValueC before inflating the stub, and inflates it
     * before the lookups below so ids inside the chosen layout can be found.
     */
    private void initViews() {
        lockStub = findViewById(R.id.viewStub);
        String abName = "A";
        // abValueC 1 uses layout b and logs "B"; 0 logs "A" and any other value logs "A_default",
        // and both of those use layout a.
        if (AbTestConfig.abValueC == 1) {
            abName = "B";
            lockStub.setLayoutResource(R.layout.layout_video_lock_b);
        } else {
            if (AbTestConfig.abValueC == 0) {
                abName = "A";
            } else {
                abName = "A_default";
            }
            lockStub.setLayoutResource(R.layout.layout_video_lock_a);
        }
        Analytics.logEvent(this, "视频解锁页面", abName);
        lockStub.inflate();
        listView = findViewById(R.id.listview);
        cardStart = findViewById(R.id.card_start);
        finishButton = findViewById(R.id.btn_finish);
        replaceResultLayout = findViewById(R.id.ly_replace_result);
        closeToolbar = findViewById(R.id.toolbar_layout_close);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        workoutImage = findViewById(R.id.image_workout);
        workoutImageShadow = findViewById(R.id.image_workout_shadow);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        lockLayout = findViewById(R.id.ly_lock);
        closeImage = findViewById(R.id.iv_close);
        lockTopButton = findViewById(R.id.ly_lock_top_btn);
        loadingFailedLayout = findViewById(R.id.ly_loading_failed);
        unlockDesText = findViewById(R.id.tv_unlock_des);
        unlockTopText = findViewById(R.id.tv_unlock_top);

        lockBottomButton = findViewById(R.id.ly_lock_bottom_btn);
        lockWaitButton = findViewById(R.id.ly_lock_wait_btn);
        cancelTipText = findViewById(R.id.tv_cancel_tip);
        errorText = findViewById(R.id.tv_error);
        routineText = findViewById(R.id.tv_routine);
        progressBar = findViewById(R.id.progressbar);
        downloadIcon = findViewById(R.id.iv_download);
        videoIcon = findViewById(R.id.iv_video);
        titleNameText = findViewById(R.id.title_name_tv);
        titleNumText = findViewById(R.id.title_num_tv);
        titleIcon = findViewById(R.id.title_icon_iv);
        try {
            // On Lollipop and later the status bar height is added to the banner height and used
            // as the top margin of both toolbars and the routine label. For example, a 60dp bar at
            // density 2 (120px) plus a 48px status bar gives toolbarHeight 168. Older versions use
            // a plain 60dp and a fixed 14dp label margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = DimenUtil.getStatusBarHeight(getBaseContext());
                ViewGroup.LayoutParams params = replaceResultLayout.getLayoutParams();
                toolbarHeight = DimenUtil.dpToPx(this, 60) + statusBarHeight;
                params.height = toolbarHeight;
                replaceResultLayout.setLayoutParams(params);
                DimenUtil.setMargins(closeToolbar, 0, statusBarHeight, 0, 0);
                DimenUtil.setMargins(toolbar, 0, statusBarHeight, 0, 0);
                DimenUtil.setMargins(routineText, 0, statusBarHeight + DimenUtil.dpToPx(this, 10), DimenUtil.dpToPx(this, 20), 0);
            } else {
                toolbarHeight = DimenUtil.dpToPx(this, 60);
                DimenUtil.setMargins(routineText, 0, DimenUtil.dpToPx(this, 14), DimenUtil.dpToPx(this, 20), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In debug builds a tap on the title jumps straight to the result screen and closes this
        // one.
        if (DebugFlags.enabled) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(InstructionActivity.this, ExerciseResultActivity.class));
                    finish();
                }
            });
        }
    }

    private void openPremiumPage() {
        // Passes type 1 and the workout id, or -1 when no workout is loaded.
        PayNewActivity.launchWithType(this, 1, workout != null ? workout.getId() : -1);
    }

    /**
     * Walks originalList by index and reports a change at the first position whose id or duration
     * differs. For example, swapping two rows with different ids returns true at index 0. Pairs
     * with a null entry are skipped, and any exception during the walk ends in false.
     */
    private boolean hasPlanChanged() {
        try {
            if (adapter != null && adapter.getItems() != null) {
                for (int i = 0; i < originalList.size(); i++) {
                    ExerciseItem originalItem = originalList.get(i);
                    ExerciseItem newListItem = adapter.getItems().get(i);
                    if (originalItem != null && newListItem != null) {
                        if (originalItem.getId() != newListItem.getId() || originalItem.getDuration() != newListItem.getDuration()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns whether WorkoutUnlockCache records this workout as unlocked today; false when no
     * workout is loaded. setupContent uses it to skip the lock, and onCreate uses it to resume the
     * download after recreation.
     */
    private boolean isDownloaded() {
        if (workout == null) {
            return false;
        }

        return WorkoutUnlockCache.getInstance().isUnlockedToday(this, workout.getId());
    }

    /**
     * Records today's unlock in WorkoutUnlockCache; the reward ad handler calls it, and
     * isDownloaded then reads the same record.
     */
    private void markDownloadStarted() {
        if (workout == null) {
            return;
        }

        WorkoutUnlockCache.getInstance().markUnlocked(this, workout.getId());
    }

    /**
     * Must run before initViews. Besides reading the extras, it loads the A/B values into static
     * AbTestConfig fields that initViews, onCreate and the reward handler read, and it preloads a
     * full-screen ad when none is cached for startWorkoutWithAd.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            workout = (WorkoutModel) intent.getSerializableExtra("model");
            // A missing "page_tag" extra defaults to 1.
            pageTag = getIntent().getIntExtra("page_tag", 1);
            if (workout != null) {
                SevenMinsPrefs.setLongPref(this, "current_type", workout.getId());
                exerciseType = workout.getId();
            }
            // Runs even when the extra held no workout, in which case exerciseType is still 0.
            Analytics.logWorkoutType(this, pageTag, exerciseType);
            SevenMinsPrefs.setIntPref(this, "workout_from_page_type", pageTag);
        }
        AbTestConfig.abValueC = AbTestConfig.getValue(this, "use_new_lock_style");
        AbTestConfig.abValueD = AbTestConfig.getLoadingDialogStyle(this);
        AbTestConfig.abValueE = AbTestConfig.getValue(this, "show_ads_retain_dialog") == 1;
        if (!FullScreenAdHelper.instance.hasFullAd(this)) {
            FullScreenAd2.getInstance().load("rwj", this, null);
        }
    }

    private void expandAppBar() {
        // Expands without animation, so the header appears already open.
        appBarLayout.setExpanded(true, false);
    }

    /**
     * Header source, checked in order: a non-empty display name is loaded as an image; otherwise
     * int values draw a gradient with an optional source icon; otherwise a bundled cover is chosen
     * by workout id. Image errors are printed and ignored, so the method returns true whenever a
     * workout exists.
     */
    private boolean bindHeaderImage() {
        if (workout == null) {
            return false;
        }
        try {
            if (!TextUtils.isEmpty(workout.getDisplayName())) {
                ImageLoader.load(this, workout.getDisplayName()).into(workoutImage);
                if (!WorkoutUtils.isVideoWorkout(workout.getId())) {
                    workoutImageShadow.setVisibility(View.VISIBLE);
                }
            } else if (workout.getIntValues() != null) {
                ExploreUtils.applyGradientBackground(workoutImage, workout.getIntValues(), 0.0F);
                if (!TextUtils.isEmpty(workout.getSource().getIcon())) {
                    titleIcon.setVisibility(View.VISIBLE);
                    ImageLoader.load(this, workout.getSource().getIcon()).into(titleIcon);
                }
            } else {
                Glide.with(this).load(WorkoutUtils.getCoverImage(workout.getId(), placeholderRes)).centerCrop().into(workoutImage);
                workoutImageShadow.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A day challenge shows its day set text and replaces the model's subtitle with the
        // uppercased day label; other non-custom workouts show their own subtitle; custom workouts
        // leave the line unchanged.
        if (WorkoutUtils.isDayChallenge(workout.getId())) {
            String daySet = WorkoutUtils.getDaySetText(this, workout.getId());
            workout.setSubtitle(ChallengeBase.getDayLabel(this, placeholderRes).toUpperCase());
            titleNumText.setText(daySet);
        } else if (!WorkoutUtils.isCustomWorkout(workout.getId())) {
            titleNumText.setText(workout.getSubtitle());
        }

        titleNameText.setText(workout.getName());
        // Posted so the checks run after layout, when getLineCount reflects the real wrapping. A
        // name of three or more lines drops to 20sp, screens narrower than 720px get 30dp side
        // margins on the subtitle, and a subtitle of three or more lines shrinks both texts.
        titleNameText.post(new Runnable() {
            @Override
            public void run() {
                if (titleNameText.getLineCount() >= 3) {
                    titleNameText.setTextSize(20);
                }
                if (DimenUtil.getScreenWidth(InstructionActivity.this) < 720) {
                    DimenUtil.setMargins(titleNumText, DimenUtil.dpToPx(InstructionActivity.this, 30), 0, DimenUtil.dpToPx(InstructionActivity.this, 30), DimenUtil.dpToPx(InstructionActivity.this, 10));
                }

                if (titleNumText.getLineCount() >= 3) {
                    titleNameText.setTextSize(20);
                    titleNumText.setTextSize(12);
                }
            }
        });
        return true;
    }

    private void updateEditTitle() {
        // Normal mode clears the title so the collapse listener can show the name; edit mode shows
        // the uppercased edit-plan label.
        titleText.setText(isShowEditOption ? "" : getString(R.string.edit_plan).toUpperCase());
    }

    private boolean isPremium;

    /**
     * Wires the screen once views exist: lock overlay, bottom button state, click handlers, list
     * adapter, any restored list state and the header. It is called only from onCreate, after any
     * saved state has been read.
     */
    private void setupContent() {
        if (workout == null) {
            return;
        }
        // The routine label only belongs to this one workout type
        if (workout.getId() == 122L) {
            routineText.setVisibility(View.VISIBLE);
        } else {
            routineText.setVisibility(View.GONE);
        }
        isPremium = PurchaseHelper.isPurchaseAvailable(this);
        if (MainActivity.openBlacklistCountry) {
            unlockDesText.setVisibility(View.GONE);
            unlockTopText.setText(R.string.go_premium);
        } else {
            unlockDesText.setVisibility(View.VISIBLE);
        }

        // Counts a lock display when the workout is pro or video, the user is not premium and it
        // is not unlocked today. A video workout is excluded only when it is both completed and
        // locked. In this branch the overlay keeps its layout visibility; the else branch hides
        // the overlay and close toolbar.
        if ((WorkoutUtils.isProWorkout(workout.getId()) || WorkoutUtils.isVideoWorkout(workout.getId())) && !isPremium && !isDownloaded() && (!WorkoutUtils.isVideoWorkout(workout.getId()) || (!workout.isCompleted() || !workout.isLocked()))) {
            Analytics.logEvent(this, getPageName(), WorkoutUtils.getTypeName(workout.getId()) + "lock页面展示数");
            if (!hasShownLockPage) {
                hasShownLockPage = true;
                RestEventLogger.logLockShown(this, WorkoutUtils.getTypeName(workout.getId()));
            }
        } else {
            lockLayout.setVisibility(View.GONE);
            closeToolbar.setVisibility(View.GONE);
        }
        Analytics.logEvent(this, getPageName(), WorkoutUtils.getTypeName(workout.getId()) + "页面pv");


        lockTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPremiumPage();
            }
        });
        // With in-app purchase enabled, the reward button and cancel tip are hidden and pro
        // workouts drop the lock entirely. Otherwise the bottom lock button requests a rewarded
        // ad.
        if (PurchaseHelper.isIapEnabled(this)) {
            lockBottomButton.setVisibility(View.GONE);
            cancelTipText.setVisibility(View.GONE);
            if (WorkoutUtils.isProWorkout(workout.getId())) {
                lockLayout.setVisibility(View.GONE);
                closeToolbar.setVisibility(View.GONE);
            }
        } else {
            lockBottomButton.setOnClickListener(this::onLockButtonClick);
        }


        // Only a video workout whose resources are missing starts in the Download state; every
        // other workout starts as Start.
        if (WorkoutUtils.isVideoWorkout(exerciseType) && !WorkoutManager.isDownloaded(this, exerciseType)) {
            buttonState = stateDownload;
        } else {
            buttonState = stateIdle;
        }
        updateBottomButton();

        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getSupportActionBar() != null && workout != null) {
            updateEditTitle();
        }


        // Applies only outside edit mode: the workout name appears when the bar is fully
        // collapsed, and the title is cleared when expanded or in between. In edit mode the
        // edit-plan title stays put.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                if (InstructionActivity.this.isShowEditOption) {
                    if (state == State.EXPANDED) {
                        setTitleText("");
                    } else if (state == State.COLLAPSED) {
                        if (workout != null) {
                            setTitleText(workout.getName());
                        }
                    } else {
                        setTitleText("");
                    }
                }
            }
        });

        PageHelper.setup(this);
        setupAdapter();
        cardStart.setVisibility(View.VISIBLE);
        if (adapter == null) {
            return;
        }
        // Assigned here, before bindHeaderAndTitle at the end of this method, which passes it on
        // to the cover image and day label lookups.
        placeholderRes = ChallengeBase.getSelectedDayIndex(this, workout.getId());
        appBarLayout.addOnOffsetChangedListener(this);
        listView.setAdapter(adapter);
        cardStart.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // In edit mode the start card acts as Save, persisting the list and leaving edit
                // mode; otherwise it behaves as the bottom button.
                if (!InstructionActivity.this.isShowEditOption) {
                    saveWorkoutEdits();
                    InstructionActivity.this.exitEditMode();
                } else {
                    onBottomButtonClick();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logClick(InstructionActivity.this, "app_back");
                confirmDiscardEdits();
            }
        });

        // Restores the list's display state saved before recreation; the filter mode and
        // description flag must be set before notifyDataSetChanged so the rows rebind with them.
        if (lastScrollY != -1) {
            adapter.setShowDescription(savedShowDescription);
            adapter.setFilterMode(savedFilterMode);
            adapter.notifyDataSetChanged();
            listView.setScrollY(lastScrollY);
        }
        // The download progress bar uses a maximum of 120 here; LOAD_SUCCESS changes it to 100.
        progressBar.setMax(120);
        bindHeaderAndTitle();
    }

    private void onLockButtonClick(View v) {
        onWatchAdClick();
    }

    /**
     * Acts only while the activity is resumed. It sets the button to Start and rebuilds the model
     * from its source so the list shows the freshly loaded exercises; otherwise the button state
     * is left as it was.
     */
    private void refreshWorkout() {
        if (isResumed()) {
            buttonState = stateIdle;
            updateBottomButton();
            workout = WorkoutModel.fromSource(this, workout.getSource());
            if (adapter != null && workout != null) {
                adapter.setItems(workout.getExercises());
            }
        }
    }

    /**
     * Puts the returned exercise in place of the row at selectedPos, marks it completed,
     * highlights the row and plays the banner. Nothing is persisted until saveWorkoutEdits runs.
     */
    private void replaceExercise(ExerciseItem replaceItem) {
        if (adapter == null) {
            return;
        }
        ExerciseItem newItem = adapter.getItems().get(selectedPos);
        if (newItem != null) {
            replaceItem.setCompleted(true);
            adapter.getItems().remove(selectedPos);
            adapter.getItems().add(selectedPos, replaceItem);
            adapter.setSelectedPosition(selectedPos);
            adapter.notifyDataSetChanged();
            animateResultPanel();
        }
    }

    /**
     * Stores the selected items as JSON under the current key and takes a new snapshot, so
     * hasPlanChanged reports false until the next edit. It then clears both caches, refreshes the
     * minute total and sets the CacheData finished flag.
     */
    private void saveWorkoutEdits() {
        if (adapter != null && adapter.getItems() != null) {
            SevenMinsPrefs.putExerciseStringWithTime(this, SevenMinsPrefs.getCurrentKey(this), WorkoutUtils.toJson(adapter.getSelectedItems()), true);
            adapter.notifyDataSetChanged();
            originalList = new ArrayList<>(adapter.getItems());
            WorkoutUtils.cache.clear();
            WorkoutManager.getInstance().clearCache();
            updateTotalDuration();
            CacheData.getInstance(this).isFinished = true;
        }
    }

    private void setTitleText(String text) {
        // Null text is ignored, and everything shown is uppercased.
        if (titleText != null && text != null) {
            titleText.setText(text.toUpperCase());
        }
    }

    /**
     * Builds the adapter from the workout and snapshots its items. It also attaches swipe and drag
     * handling through ItemTouchHelper, with this activity as the clear listener, and installs the
     * tap and long-press listener that drives replace, info and drag actions.
     */
    private void setupAdapter() {
        if (workout == null) {
            return;
        }
        adapter = new InstructionListAdapter(this, workout);
        originalList = new ArrayList<>(adapter.getItems());
        adapter.setListener(new InstructionListAdapter.ActionListener() {
        });
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);

        final ItemTouchHelper helper = new ItemTouchHelper(new SwipeCallback(adapter).setClearListener(this));
        helper.attachToRecyclerView(listView);
        if (touchHelper == null) {
            touchHelper = new RecyclerItemTouchListener(listView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, float x, float y) {
                    if (adapter != null) {
                        try {
                            if (viewHolder instanceof InstructionListAdapter.ExerciseViewHolder) {
                                InstructionListAdapter.ExerciseViewHolder holder = (InstructionListAdapter.ExerciseViewHolder) viewHolder;
                                // The row's adapter position is read from the item view's tag; the
                                // bounds check below keeps a stale tag from indexing past the
                                // list.
                                int adapterPosition = (int) holder.itemView.getTag();
                                selectedPos = adapterPosition;
                                LinearLayout replaceLayout = holder.replaceLayout;
                                ExerciseItem item = null;
                                if (adapter != null && adapter.getItems() != null && adapterPosition < adapter.getItems().size()) {
                                    item = adapter.getItems().get(adapterPosition);
                                }
                                if (item == null) {
                                    return;
                                }
                                float offsetX = replaceLayout.getTranslationX();
                                // The replace area's bounds are shifted by its current
                                // translationX before the hit test. For example, left 600, right
                                // 700 and translation -100 accept touches from 500 to 600. A hit
                                // opens the replace screen with request code 100, handled in
                                // onActivityResult.
                                if (adapter.isReplaceMode() && (x >= (replaceLayout.getLeft() + offsetX) && x <= (replaceLayout.getRight() + offsetX))) {
                                    Intent intent = new Intent(InstructionActivity.this, ReplaceExerciseActivity.class);
                                    intent.putExtra("curr_action_id", item.getId());
                                    intent.putExtra("curr_action_time", item.getDuration());
                                    intent.putExtra("curr_action_unit", item.getHint());
                                    intent.putExtra("curr_action_item", item);
                                    intent.putExtra("type", SevenMinsPrefs.getCurrentType(InstructionActivity.this));
                                    startActivityForResult(intent, 100);
                                } else if (buttonState == stateIdle) {
                                    ArrayList<ExerciseItem> items = adapter.getItems();
                                    long workoutType = workout.getId();
                                    adapter.isReplaceMode();
                                    ExerciseInfoDialog.newInstance(items, adapterPosition, workoutType, 2).show(getSupportFragmentManager(), "DialogExerciseInfo");
                                    // The logged id is taken from the model's original exercise
                                    // list at selectedPos, not from the adapter's possibly edited
                                    // list.
                                    int actionId = workout.getExercises().get(selectedPos).getId();
                                    Analytics.logEvent(InstructionActivity.this, getPageName(), "点击列表item " + actionId);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder viewHolder, float x, float y) {
                    if (adapter == null) {
                        return;
                    }
                    if (adapter.isReplaceMode() && viewHolder != null && viewHolder instanceof InstructionListAdapter.ExerciseViewHolder) {
                        View imageView = ((InstructionListAdapter.ExerciseViewHolder) viewHolder).barView;
                        // Dragging starts only when the long press lands within the handle view's
                        // width from the row's left edge, and only in replace mode.
                        if (x <= imageView.getWidth() && workout != null) {
                            try {
                                helper.startDrag(viewHolder);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            };
            listView.addOnItemTouchListener(touchHelper);
        }
    }

    /**
     * Clears all indicators first so only the current state's icon remains. The start, downloading
     * and downloaded values all show the downloading label with the progress bar; any other value
     * leaves the label unchanged.
     */
    private void updateBottomButton() {
        progressBar.setVisibility(View.GONE);
        downloadIcon.setVisibility(View.GONE);
        videoIcon.setVisibility(View.GONE);
        if (buttonState == stateStart || buttonState == stateDownloading || buttonState == stateDownloaded) {
            finishButton.setText(getString(R.string.downloading));
            progressBar.setVisibility(View.VISIBLE);
        } else if (buttonState == stateDownload) {
            finishButton.setText(getString(R.string.action_download));
            downloadIcon.setVisibility(View.VISIBLE);
        } else if (buttonState == stateIdle) {
            finishButton.setText(getString(R.string.start));
        } else if (buttonState == stateFree) {
            videoIcon.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.free));
        }
    }

    /**
     * The app bar is expanded only when a header was bound, and binding succeeds whenever a
     * workout exists.
     */
    private void bindHeaderAndTitle() {
        if (workout == null) {
            return;
        }
        boolean hasImg = bindHeaderImage();
        if (hasImg) {
            expandAppBar();
        }
    }

    private void startWorkoutWithAd(final long workOutType) {
        // The exercise starts at once when full-screen ads are off or showFullAd() returns false. When
        // the ad is shown, the shown flag makes onResume start the exercise after the ad closes.
        if (!this.presenter.needReward || !FullScreenAdHelper.instance.showFullAd(this, "exe.star", shown -> {
                // Inside the callback, shown == false starts the exercise right away, and a shown
                // ad instead saves the flag that onResume consumes.
                AppLog.d("rwj", "全屏广告展示成功。workOutType = " + workOutType);
                if (!shown) {
                    startExercise(workOutType);
                } else {
                    // The workout is started from onResume once the ad is closed
                    FullScreenAdHelper.instance.saveShowResult(InstructionActivity.class.getSimpleName(), true);
                }
        })) {
            startExercise(workOutType);
        }
    }

    /**
     * Dedicated to the loading-failed banner, so showLoadingFailed can cancel a pending hide by
     * clearing all of its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Slides the failure banner up from below over 500 ms and hides it 2500 ms later by sliding it
     * down by its height. A second failure cancels the pending hide, so the 2.5-second timer
     * restarts.
     */
    private void showLoadingFailed() {
        errorText.setText(getString(R.string.loading_failed));
        handler.removeCallbacksAndMessages(null);
        loadingFailedLayout.setY(loadingFailedLayout.getY() + loadingFailedLayout.getHeight());
        loadingFailedLayout.setVisibility(View.VISIBLE);
        loadingFailedLayout.animate().translationY(0).setDuration(500).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingFailedLayout.animate().translationYBy(loadingFailedLayout.getHeight()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                // The listener is removed at the end so later animations on the
                                // same view do not hide it again.
                                loadingFailedLayout.animate().setListener(null);
                                loadingFailedLayout.setVisibility(View.INVISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).setDuration(500).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2500);
    }

    @Override
    protected String getPageName() {
        return "运动准备界面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_instruction;
    }

    //运作训练
    public void startExercise(long workOutType) {
        // The value passed to the start log is the current day index for this workout type.
        int totalGoldCoin = ChallengeBase.getCurrentDayIndex(this, workOutType);
        EventTracker.track(this, 10, AbTestConfig.abValueB);
        Analytics.logWorkoutStart(this, 0, workOutType, totalGoldCoin);
        Analytics.logWorkoutType(this, WorkoutUtils.getTypeName(workOutType));
        WorkoutEventLogger.logStart(this, WorkoutHelper.getKey(workOutType));
        RestEventLogger.logStart(this, WorkoutUtils.getTypeName(workOutType));
        // The activity finishes after starting ExerciseActivity, so back from the workout does not
        // return here; finish also cancels pending loads.
        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("type", workOutType);
        startActivity(intent);
        SplashAd.getInstance().destroy(null);
        finish();

    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public void onClear() {
        if (adapter != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit path, including back, close, workout start and LOAD_FAILED, cancels pending
        // WorkoutManager loads before the activity goes.
        WorkoutManager.getInstance().cancelLoads();
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from a tap on a row's replace area. The returned exercise is read
        // under the key exactly as spelled here, and the log records the replaced row index and
        // the new id.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ExerciseItem replaceItem = (ExerciseItem) data.getSerializableExtra("replalce_id");
            if (replaceItem != null) {
                replaceExercise(replaceItem);
                Analytics.logEvent(this, "替换成功", selectedPos + "->" + replaceItem.getId());
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ExerciseInfoDialog) {
            ((ExerciseInfoDialog) fragment).setValueSavedListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntentExtras must run before initViews, which picks the lock layout from
        // AbTestConfig.abValueC loaded there.
        readIntentExtras();
        initViews();
        if (savedInstanceState != null) {
            isRestored = true;
            // The key names do not match their contents: "lastSelectedPos" holds the adapter
            // filter mode and "lastImgMode" holds the description flag, as written by
            // onSaveInstanceState.
            lastScrollY = savedInstanceState.getInt("lastScrollY", -1);
            savedFilterMode = savedInstanceState.getInt("lastSelectedPos", -1);
            savedShowDescription = savedInstanceState.getBoolean("lastImgMode", false);
            isShowEditOption = savedInstanceState.getBoolean("isShowEditOption", true);
            selectedPos = savedInstanceState.getInt("selectedPos", 0);
        }
        setupContent();
        // Recreated while editing: the saved list replaces the adapter items and the edit layout
        // is rebuilt the same way the edit menu item builds it, with Save text and a 55dp bar plus
        // the status bar.
        if (isRestored) {
            if (!isShowEditOption) {
                if (savedInstanceState != null) {
                    try {
                        ArrayList<ExerciseItem> items = (ArrayList<ExerciseItem>) savedInstanceState.getSerializable("listData");
                        adapter.updateItems(items);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    adapter.setReplaceMode(true);
                    finishButton.setText(getString(R.string.save));
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int statusBarHeight = DimenUtil.getStatusBarHeight(getBaseContext());
                        params.height = DimenUtil.dpToPx(this, 55) + statusBarHeight;
                    } else {
                        params.height = DimenUtil.dpToPx(this, 55);
                    }
                    workoutImage.setVisibility(View.GONE);
                    appBarLayout.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // After recreation, a workout already unlocked today goes through startDownload again,
            // which either resumes the download or sets the button to Start.
            if (isDownloaded()) {
                startDownload();
            }
        } else {
            // The open events are logged only on a fresh start, not after recreation.
            if (workout != null && workout.getSource() != null) {
                WorkoutEventLogger.logOpen(this, WorkoutHelper.getKey(workout.getSource().getId()));
                WorkoutEventLogger.logOpenSource(this, workout.getSource().getName());
            }
            EventTracker.track(this, 9, AbTestConfig.abValueB);
        }

        // In lock variant B the rewarded ad starts loading at creation through the retry path,
        // which skips the page click event and sets trainingStatus to stateStart.
        if (AbTestConfig.abValueC == 1) {
            startTraining(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Pro and video workouts get no edit menu. Otherwise isShowEditOption chooses between the
        // two menu resources, and invalidateOptionsMenu calls when edit mode changes rebuild it.
        if (workout != null && !WorkoutUtils.isProWorkout(workout.getId()) && !WorkoutUtils.isVideoWorkout(workout.getId())) {
            if (isShowEditOption) {
                getMenuInflater().inflate(R.menu.menu_instruction, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_instruction_edit_page, menu);
            }
            updateEditTitle();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.releaseAll();
        }
        Glide.get(this).clearMemory();
        // A destroy that follows onSaveInstanceState keeps the splash ad and reward presenter; any
        // other destroy releases both.
        if (!isSavingState) {
            SplashAd.getInstance().destroy(null);
            presenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * startTime measures reward ad load time for the type 1 event, and downloadStartTime measures
     * download time for DOWNLOAD_SUCCESS.
     */
    long startTime;
    long downloadStartTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutStateEvent event) {
        switch (event.type) {
            // A matching LOAD_SUCCESS refreshes the model and list; LOAD_FAILED finishes the
            // screen whatever the event id is.
            case LOAD_SUCCESS:
                if (event.id == exerciseType) {
                    progressBar.setMax(100);
                    refreshWorkout();
                }
                break;
            case LOAD_FAILED:
                finish();
                break;
            // Success starts an asynchronous load of the event's workout, whose LOAD_SUCCESS later
            // refreshes the screen, then falls into the progress update. A progress of 0 is
            // skipped so the bar never jumps back to empty.
            case DOWNLOAD_SUCCESS:
                RestEventLogger.logDownloadSuccess(this, WorkoutUtils.getTypeName(exerciseType));
                WorkoutManager.getInstance().loadAsync(this, event.id);
                WorkoutEventLogger.logDownloadDuration(this, System.currentTimeMillis() - downloadStartTime);
                trainingStatus = stateDownloaded;
                // falls through to apply the final progress
            case DOWNLOADING:
                if (event.progress != 0) {
                    progressBar.setProgress(event.progress);
                }
                break;
            // The banner reports the failure and the button returns to Download so the user can
            // retry.
            case DOWNLOAD_FAILED:
                showLoadingFailed();
                buttonState = stateDownload;
                updateBottomButton();
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        super.onEventMainThread(event);
        // After a purchase with in-app purchase enabled, the lock is removed and startDownload
        // runs, which either downloads the resources or sets the button to Start.
        if (PurchaseHelper.isIapEnabled(this)) {
            lockLayout.setVisibility(View.GONE);
            closeToolbar.setVisibility(View.GONE);
            startDownload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RewardAdEvent event) {
        // Type 1 logs the ad's load time, marks the status Free and, in variant B, swaps the wait
        // button for the bottom lock button, without unlocking. Type 2 logs an error and type 3 is
        // handled only while resumed; both then unlock. Any other type is ignored.
        if (event.type == 2) {
            RestEventLogger.logRewardError(this, WorkoutUtils.getTypeName(exerciseType));
        } else if (event.type == 3) {
            if (!isResumed) {
                return;
            }
        } else if (event.type == 1) {
            WorkoutEventLogger.logRewardAdDuration(this, System.currentTimeMillis() - startTime);
            trainingStatus = stateFree;
            if (AbTestConfig.abValueC == 1) {
                lockBottomButton.setVisibility(View.VISIBLE);
                if (lockWaitButton != null) {
                    lockWaitButton.setVisibility(View.GONE);
                }
                return;
            }
            return;
        } else {
            return;
        }
        // Unlocking hides the overlay, records today's unlock so later opens skip the lock, and
        // starts or skips the download.
        lockLayout.setVisibility(View.GONE);
        closeToolbar.setVisibility(View.GONE);
        markDownloadStarted();
        startDownload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and goes through the same save prompt as the toolbar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logClick(this, "phone_back");
            confirmDiscardEdits();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String name = null;
        // Entering edit mode: replace mode is turned on, the menu is swapped, the button reads
        // Save, and the app bar shrinks to 55dp plus the status bar on Lollipop and later with the
        // header image hidden.
        if (item.getItemId() == R.id.action_edit_plan) {
            name = "点击编辑动作";
            if (adapter != null) {
                adapter.setReplaceMode(true);
                isShowEditOption = false;
                invalidateOptionsMenu();
                finishButton.setText(getString(R.string.save));
                try {
                    ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int statusBarHeight = DimenUtil.getStatusBarHeight(getBaseContext());
                        params.height = DimenUtil.dpToPx(this, 55) + statusBarHeight;
                    } else {
                        params.height = DimenUtil.dpToPx(this, 55);
                    }
                    workoutImage.setVisibility(View.GONE);
                    appBarLayout.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (item.getItemId() == android.R.id.home) {
            Analytics.logClick(this, "app_back");
            handleBackPress();
            return true;
        } else if (item.getItemId() == R.id.action_reset_plan) {
            name = "点击重置动作";
            if (adapter != null && workout != null) {
                SevenMinsPrefs.putExerciseString(this, SevenMinsPrefs.getCurrentKey(this), "");
                WorkoutUtils.cache.put(SevenMinsPrefs.getCurrentKey(this), null);
                workout = WorkoutModel.loadById(this, workout.getId());
                adapter.setItems(workout.getExercises());
                originalList = new ArrayList<>(adapter.getItems());
                SevenMinsPrefs.putExerciseStringWithTime(this, SevenMinsPrefs.getCurrentKey(this), WorkoutUtils.toJson(adapter.getSelectedItems()), true);
                WorkoutUtils.cache.clear();
                WorkoutManager.getInstance().clearCache();
                updateTotalDuration();
                CacheData.getInstance(this).isFinished = true;
            }
        }
        if (name != null) {
            Analytics.logClick(this, name);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Stopping the reward ad here pairs with requestAd in onResume.
        isResumed = false;
        presenter.stopRewardAd();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Marks the screen resumed before the reward presenter requests an ad, since type 3 events
        // are dropped while this field is false.
        isResumed = true;
        if (adapter != null) {
            adapter.resumeAll();
            adapter.notifyDataSetChanged();
        }
        presenter.requestAd();
        super.onResume();
        FullScreenAdHelper instance = FullScreenAdHelper.instance;
        String simpleName = InstructionActivity.class.getSimpleName();
        // The flag is set in startWorkoutWithAd when a full-screen ad was shown. Returning from
        // that ad starts the exercise once, and the flag is then removed so it cannot fire again.
        if (instance.getShowResult(simpleName)) {
            final long workOutType = workout.getId();
            AppLog.d("rwj", "已经展示过全屏广告。开始锻炼,exerciseType = " + workOutType);
            startExercise(workOutType);
            instance.removeShowResult(simpleName);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag set here tells onDestroy to keep the ads. The full item list is saved as well,
        // so an edit in progress survives recreation; onCreate reads it only when edit mode was
        // active.
        isSavingState = true;
        outState.putInt("selectedPos", selectedPos);
        outState.putBoolean("isShowEditOption", isShowEditOption);
        super.onSaveInstanceState(outState);
        if (adapter != null && listView != null) {
            outState.putInt("lastSelectedPos", adapter.getFilterMode());
            outState.putBoolean("lastImgMode", adapter.isShowDescription());
            outState.putInt("lastScrollY", listView.getScrollY());
            outState.putSerializable("listData", adapter.getItems());
        }
    }

    @Override
    protected void onStop() {
        // Players stop when the screen is hidden and resume in onResume.
        if (adapter != null) {
            adapter.stopAllPlayers();
        }
        super.onStop();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The fraction of the bar collapsed is the absolute offset over the total scroll range,
        // and the header elements fade to one minus that. For example, an offset of -150 over a
        // range of 300 gives alpha 0.5.
        float v = Math.abs((float) i / appBarLayout.getTotalScrollRange());
        workoutImage.setAlpha(0.0F + 1.0F - v);
        titleNameText.setAlpha(0.0F + 1.0F - v);
        titleNumText.setAlpha(0.0F + 1.0F - v);
        titleIcon.setAlpha(0.0F + 1.0F - v);
    }

    @Override
    public void onValueSaved(int position, int sets, int duration) {
        // Only the duration is applied, and the sets argument is not used; an out-of-range
        // position is ignored. Every accepted change is saved to preferences at once.
        if (adapter != null && adapter.getItems() != null && position < adapter.getItems().size()) {
            adapter.getItems().get(position).setDuration(duration);
            saveWorkoutEdits();
        }
    }
}
