/*
 * Runs the exercise screen of a workout. It binds the layout's views and wires buttons that hand
 * control to ExerciseActivity: next, previous, info, video, back and finish. It fills in the
 * current exercise's name, image slideshow, segmented progress bar and timing text from cacheData
 * and Prefs. onCreateView calls bindViews, then setupListeners, then registers with the event bus
 * and starts the countdown; setupListeners calls showExerciseInfo, setupProgressBar and
 * updateBottomLayout, and defers image sizing to a posted runnable. Countdown and state events
 * arrive on the main thread and update the countdown digits and the time text. isTextMode, chosen
 * from the current segment's label, switches between the bottom panel with time text and the
 * floating finish layout.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrobex.musiclib.view.MusicButton;

import event.CountdownEvent;
import event.StateEvent;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.service.CountDownService;

import app.analytics.GameEvents;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.model.Group;
import app.model.Segment;
import app.stats.Prefs;
import app.ui.PrefsUtils;
import app.ui2.MusicController;
import app.util3.AnimationHelper;
import app.util3.AppUtils;
import app.util3.FeatureGate;
import app.util3.ImageSlideshow;
import app.util3.WorkoutCatalog;

import display.DisplayUtils;

import click.DebouncedClickListener;

import eventbus.EventBus;
import eventbus.Subscribe;

public class ExerciseFragment extends TimerFragment {

    /**
     * Index of the exercise whose images the slideshow shows; set from the current segment's start
     * in setupListeners and again by the finish button.
     */
    private int exerciseIndex;

    private View rootView;

    private LinearLayout countdownLayout;
    private TextView countdownTextView;

    private TextView totalTimeTextView;
    private TextView currentTimeTextView;

    private LinearLayout imageLayout;

    private ImageView exerciseImageView;
    private TextView infoTextView;
    private View dotView;

    private TextView countTextView;
    private ImageView soundButton;
    private ImageView videoButton;
    private ImageView infoButton;
    private ImageSlideshow gifPlayer;
    private ProgressBar progressBar;
    private LinearLayout progressContainer;
    private ProgressBar actionProgressBar;
    private ImageButton backButton;
    private LinearLayout exerciseInfoLayout;
    private RelativeLayout fabLayout;
    private ImageButton finishButton;
    private RelativeLayout bottomLayout;
    private LinearLayout musicLayout;
    /**
     * Value read for the current round from WorkoutCatalog.getExerciseIds; it is the max of
     * actionProgressBar and the divisor of the per-round percent in updateActionProgress.
     */
    private int totalExerciseSeconds;
    /**
     * Set in setupListeners from the segment label; it drives showExerciseInfo,
     * updateBottomLayout, updateActionProgress and refreshCountDown.
     */
    private boolean isTextMode;
    private MusicController musicController;
    private MusicButton musicButton;
    private ImageView preButton;
    private ImageView nextButton;
    private ImageView pre2Button;
    private ImageView next2Button;
    private ImageView pauseButton;

    /**
     * Gate for updateTimeText: starts true, and is cleared when a next button is pressed or once
     * the round count read from Prefs is zero, after which the time text no longer refreshes.
     */
    private boolean shouldShowStats = true;

    /**
     * Pixel sizes computed in onCreateView from 55dp and 38dp, used as absolute-size spans in
     * updateTimeText.
     */
    int titleTextSize;
    int subTitleTextSize;

    /**
     * Puts the exercise name as HTML into infoTextView and hides countTextView; outside text mode
     * the description, wrapped in decoded strings, is appended. The line count is only known after
     * layout, so a posted runnable checks it later.
     */
    private void showExerciseInfo(String exerciseName, String description) {
        if (!i0()) {
            return;
        }
        // Without both views there is nothing to fill, so the runnable is never posted.
        if (countTextView == null || infoTextView == null) return;
        String text = isTextMode ? exerciseName
                : exerciseName + StringDecoder.getEncryptDataResult("", "") + description
                + StringDecoder.getEncryptDataResult("", "");

        countTextView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            infoTextView.setText(Html.fromHtml(text));
        }
        infoTextView.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after layout, by which time i0() may be false or the views may
                // be gone, so the guards are repeated.
                if (!i0() || countTextView == null) {
                    return;
                }
                if (infoTextView == null) {
                    return;
                }
                // If the combined text wraps past two lines, infoTextView keeps only the name,
                // capped at two lines, and the wrapped description moves into countTextView, which
                // is shown again.
                if (infoTextView.getLineCount() > 2) {
                    String tip = isTextMode ? "" :
                            StringDecoder.getEncryptDataResult("", "") + description + StringDecoder.getEncryptDataResult("", "");
                    infoTextView.setText(exerciseName);
                    infoTextView.setMaxLines(2);
                    countTextView.setText(Html.fromHtml(tip));
                    countTextView.setVisibility(View.VISIBLE);
                }
                Log.e(StringDecoder.getEncryptDataResult("", ""), StringDecoder.getEncryptDataResult("", "") + infoTextView.getLineCount());
            }
        });
    }

    /**
     * Looks up every view by id; it must run before setupListeners, which dereferences these
     * fields.
     */
    private void bindViews(View rootView) {
        countdownLayout = rootView.findViewById(R.ViewIds.ly_countdown);
        countdownTextView = rootView.findViewById(R.ViewIds.tv_countdown);
        imageLayout = rootView.findViewById(R.ViewIds.ly_img);
        totalTimeTextView = rootView.findViewById(R.ViewIds.tv_total_time);
        currentTimeTextView = rootView.findViewById(R.ViewIds.tv_curr_time);
        infoTextView = rootView.findViewById(R.ViewIds.tv_info);
        exerciseImageView = rootView.findViewById(R.ViewIds.iv_exercise);
        soundButton = rootView.findViewById(R.ViewIds.btn_sound);
        videoButton = rootView.findViewById(R.ViewIds.btn_video);
        infoButton = rootView.findViewById(R.ViewIds.iv_info);
        preButton = rootView.findViewById(R.ViewIds.btn_pre);
        nextButton = rootView.findViewById(R.ViewIds.btn_next);
        pre2Button = rootView.findViewById(R.ViewIds.btn_pre2);
        next2Button = rootView.findViewById(R.ViewIds.btn_next2);
        pauseButton = rootView.findViewById(R.ViewIds.btn_pause);

        progressBar = rootView.findViewById(R.ViewIds.td_progress);
        progressContainer = rootView.findViewById(R.ViewIds.td_progress_bg_layout);
        actionProgressBar = rootView.findViewById(R.ViewIds.progress_action);
        backButton = rootView.findViewById(R.ViewIds.btn_back);
        fabLayout = rootView.findViewById(R.ViewIds.ly_fab);
        finishButton = rootView.findViewById(R.ViewIds.fab_finish);
        bottomLayout = rootView.findViewById(R.ViewIds.bottom_layout);
        countTextView = rootView.findViewById(R.ViewIds.tv_count);
        exerciseInfoLayout = rootView.findViewById(R.ViewIds.ly_exercise_info);
        musicLayout = rootView.findViewById(R.ViewIds.ly_music);
        dotView = rootView.findViewById(R.ViewIds.view_dot);
        // The dot view is hidden when a boolean pref, default true, reads false.
        if (!Prefs.getBoolean(activity, StringDecoder.getEncryptDataResult("", ""), true)) {
            dotView.setVisibility(View.GONE);
        }
        musicButton = rootView.findViewById(R.ViewIds.btn_music);

        // next2Button gets its listener here rather than in setupListeners, so it still works when
        // setupListeners returns early because the cache is not ready.
        next2Button.setVisibility(View.VISIBLE);
        next2Button.setOnClickListener(createNextClickListener());
    }

    /**
     * Returns at once unless the cache is ready, leaving every other button without a listener.
     * Otherwise it wires clicks, shows or hides the previous and video buttons, fills in exercise
     * info, progress and layout, sizes the image, sets up music, and then refreshes the time text.
     */
    private void setupListeners() {
        if (!isCacheReady()) {
            return;
        }

        // The video button stops CountDownService and opens the info screen with true.
        videoButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!i0()) {
                    return;
                }
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                try {
                    if (B() instanceof ExerciseActivity) {
                        // Only this path sets the inherited hidden flag; pause, info and the info
                        // layout leave it unchanged.
                        hidden = true;
                        B().stopService(new Intent(B(), CountDownService.class));
                        ((ExerciseActivity) B()).openInfoScreen(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        preButton.setOnClickListener(createPreClickListener());
        pre2Button.setOnClickListener(createPreClickListener());
        nextButton.setOnClickListener(createNextClickListener());
        // The pause button, the info button and the info layout all do the same thing: stop
        // CountDownService and open the info screen with false.
        pauseButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (!i0()) {
                    return;
                }
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                try {
                    if (B() instanceof ExerciseActivity) {
                        B().stopService(new Intent(B(), CountDownService.class));
                        ((ExerciseActivity) B()).openInfoScreen(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The sound button's handler is a separate class that holds this fragment.
        soundButton.setOnClickListener(new SoundClickListener(this));

        infoButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!i0()) {
                    return;
                }
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                try {
                    if (B() instanceof ExerciseActivity) {
                        B().stopService(new Intent(B(), CountDownService.class));
                        ((ExerciseActivity) B()).openInfoScreen(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        exerciseInfoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!i0()) {
                    return;
                }
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                if (!i0()) {
                    return;
                }
                try {
                    if (B() instanceof ExerciseActivity) {
                        B().stopService(new Intent(B(), CountDownService.class));
                        ((ExerciseActivity) B()).openInfoScreen(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!i0()) {
                    return;
                }
                try {
                    GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                    if (B() instanceof ExerciseActivity) {
                        ((ExerciseActivity) B()).handleBackPress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Finish touches the cache timestamp, asks the activity to broadcast progress, then
        // re-reads exerciseIndex from the cache's current segment.
        finishButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!i0()) {
                    return;
                }
                try {
                    GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                    CacheData.touchTimestamp();
                    if (B() instanceof ExerciseActivity) {
                        ((ExerciseActivity) B()).sendProgressBroadcast();
                    }
                    if (isCacheReady()) {
                        exerciseIndex = cacheData.getCurrentSegment().start;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        long workoutId = Prefs.getWorkoutId(activity);

        // Round index from Prefs, default 0; at 0 both previous buttons are hidden.
        int roundIndex = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
        if (roundIndex == 0) {
            preButton.setVisibility(View.GONE);
            pre2Button.setVisibility(View.GONE);
        } else {
            preButton.setVisibility(View.VISIBLE);
            pre2Button.setVisibility(View.VISIBLE);
        }
        Segment segment = cacheData.getCurrentSegment();
        exerciseIndex = segment.start;
        // The video button is shown only when the cache returns a non-empty video URL.
        if (TextUtils.isEmpty(cacheData.getVideoUrl(B()))) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        String exerciseStepName = segment.label;

        // An empty label makes isTextMode false, and a label equal to the decoded string makes it
        // true. Any other label leaves it at its prior value, which is false on a new fragment.
        if (TextUtils.isEmpty(exerciseStepName)) {
            isTextMode = false;
        } else {
            if (TextUtils.equals(StringDecoder.getEncryptDataResult("", ""), exerciseStepName)) {
                isTextMode = true;
            }
        }
        String[] exercise = WorkoutCatalog.getExerciseNames(activity, workoutId);
        // With no names from the catalog the method stops here, skipping progress, image sizing
        // and music setup.
        if (exercise == null) return;
        // Clamps a stored index past the end and writes it back: with 12 names and a stored 15,
        // roundIndex becomes 11.
        if (roundIndex >= exercise.length) {
            roundIndex = exercise.length - 1;
            Prefs.putInt(activity, StringDecoder.getEncryptDataResult("", ""), roundIndex);
        }
        // The segment's end value, turned into a string, is passed as the description.
        showExerciseInfo(exercise[roundIndex], segment.end + "");

        int[] exerciseSeconds = WorkoutCatalog.getExerciseIds(B(), workoutId);
        // The clamped index is reused on this second array, so it must be at least as long as the
        // names array.
        totalExerciseSeconds = exerciseSeconds[roundIndex];

        setupProgressBar();
        updateBottomLayout();

        // Posted so that imageLayout and exerciseInfoLayout have measured sizes when it runs.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
                // Fit the exercise image into the space above the info panel at a 1.41 aspect ratio
                int iw = imageLayout.getWidth();
                // Example: width 1080, layout height 1200, info panel 490 gives ih 710 and nh 765;
                // 765 > 710, so the width becomes 1001 and the height stays 710. With an info
                // panel of 400, ih is 800, so the height becomes 765 and the width stays 1080.
                int ih = imageLayout.getHeight() - exerciseInfoLayout.getHeight();
                int nh = (int) (iw / 1.41F);
                if (nh > ih) {
                    iw = (int) (ih * 1.41F);
                } else {
                    ih = nh;
                }
                ViewGroup.LayoutParams layoutParams = exerciseImageView.getLayoutParams();
                layoutParams.height = ih;
                layoutParams.width = iw;
                exerciseImageView.setLayoutParams(layoutParams);

                try {
                    if (isCacheReady()) {
                        // The group comes from the cache; when it is null or has no items, the
                        // catalog's exercise detail is used instead.
                        Group data = cacheData.getGroup(exerciseIndex);
                        if (data == null || data.getItemCount() == 0) {
                            data = WorkoutCatalog.getExerciseDetail(activity, workoutId, exerciseIndex);
                        }
                        gifPlayer = new ImageSlideshow(activity, exerciseImageView, data, layoutParams.width, layoutParams.height, StringDecoder.getEncryptDataResult("", ""));
                        gifPlayer.loadCurrent();
                        // Called with false, as in T0 and updateCountdown.
                        gifPlayer.stopLoading(false);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });

        // The music button gets a click listener only when FeatureGate allows this workout, and is
        // hidden otherwise; the MusicController is created in both cases.
        if (FeatureGate.isAllowed(activity, workoutId)) {
            musicButton.setOnMusicButtonClickListener(new MusicButton.OnMusicButtonClickListener() {
                @Override
                public void onMusicButtonClick(boolean show) {
                    PrefsUtils.setNotify(B(), show);
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }

        musicController = new MusicController(B(), musicButton, dotView);
        musicController.attachTo(musicLayout);
        updateTimeText();
    }

    /**
     * Builds a fresh listener on each call, so next and next2 get separate instances. Unlike most
     * handlers, it logs the click before the i0() check. It clears shouldShowStats, so the time
     * text stops updating, then asks the activity to notify progress.
     */
    private DebouncedClickListener createNextClickListener() {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                if (!i0()) {
                    return;
                }
                try {
                    if (B() instanceof ExerciseActivity) {
                        shouldShowStats = false;
                        ((ExerciseActivity) B()).notifyProgressSafe();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Used for both previous buttons: stops CountDownService, then moves the activity to the
     * previous exercise.
     */
    private DebouncedClickListener createPreClickListener() {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                GameEvents.logClick(activity, StringDecoder.getEncryptDataResult("", ""));
                if (!i0()) {
                    return;
                }
                try {
                    if (B() instanceof ExerciseActivity) {
                        B().stopService(new Intent(B(), CountDownService.class));
                        ((ExerciseActivity) B()).previousExercise();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shows the total time in minutes, then a two-part spanned text of round count and round time.
     * The prefix up to refText's length takes one color and titleTextSize; the rest takes another
     * color and subTitleTextSize.
     */
    private void updateTimeText() {
        if (!i0()) {
            return;
        }
        if (!shouldShowStats) {
            return;
        }
        int roundCount = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
        final int totalTime = Prefs.getTotalTime(B());
        // The round time defaults to 10 when the pref is unset.
        int roundTime = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 10);

        totalTimeTextView.setText(AppUtils.formatMinutes(totalTime) + "");

        try {
            String srt = roundCount + StringDecoder.getEncryptDataResult("", "") + roundTime + StringDecoder.getEncryptDataResult("", "");
            SpannableString ss_1 = new SpannableString(srt);
            String refText = roundCount + StringDecoder.getEncryptDataResult("", "");
            int refTextLength = refText.length();
            ss_1.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.getEncryptDataResult("", ""))), 0, refTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss_1.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.getEncryptDataResult("", ""))), refTextLength, ss_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss_1.setSpan(new AbsoluteSizeSpan(titleTextSize), 0, refTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss_1.setSpan(new AbsoluteSizeSpan(subTitleTextSize), refTextLength, ss_1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentTimeTextView.setText(ss_1);
        } catch (Exception e) {
            e.printStackTrace();
            String newText = (StringDecoder.getEncryptDataResult("", "") + roundCount + StringDecoder.getEncryptDataResult("", "") + roundTime + StringDecoder.getEncryptDataResult("", ""));
            currentTimeTextView.setText(Html.fromHtml(newText));
        }

        updateActionProgress();
        // A round count of 0 turns off later refreshes, but only after this one has been drawn.
        if (roundCount == 0) {
            shouldShowStats = false;
        }
    }

    /**
     * Text mode shows the bottom panel and time text and hides the finish layout; otherwise the
     * reverse.
     */
    private void updateBottomLayout() {
        if (!i0()) {
            return;
        }
        if (!isTextMode) {
            bottomLayout.setVisibility(View.GONE);
            currentTimeTextView.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            currentTimeTextView.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Progress values are scaled by 100 so that updateActionProgress can add a percent inside the
     * current item. Example: 5 items with 2 finished gives a max of 500 and a progress of 200.
     */
    private void setupProgressBar() {
        if (!isCacheReady()) {
            return;
        }
        int finished = cacheData.getCurrentIndex();
        int total = cacheData.dirty.size();
        progressBar.setMax(total * 100);
        progressBar.setProgress(finished * 100);

        // Example: a 1080 px wide screen with 7 items gives an itemWidth of 154.
        int itemWidth = (int) (V().getDisplayMetrics().widthPixels / (total * 1F));
        if (total <= 20) {
            for (int i = 0; i < total; i++) {
                View itemProgressView = LayoutInflater.from(B()).inflate(R.layout.td_item_progress_bg, null);
                // The first segment hides its divider line.
                if (i == 0) {
                    itemProgressView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    itemProgressView.findViewById(R.ViewIds.td_divide_line).setVisibility(View.GONE);
                } else if (i == total - 1) {
                    // The last segment takes the leftover width, so the segments fill the screen:
                    // 1080 - 154 * 6 = 156.
                    itemProgressView.setLayoutParams(new ViewGroup.LayoutParams(V().getDisplayMetrics().widthPixels - itemWidth * (total - 1), ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    itemProgressView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressContainer.addView(itemProgressView);
            }
        } else {
            // With more than 20 items no segments are inflated; the container only gets a flat
            // background color.
            progressContainer.setBackgroundColor(0xD0D8D8D8);
        }
    }

    /**
     * Reads the round count and the remaining seconds from Prefs. Example: with 30 total and 12
     * remaining, 18 seconds have elapsed, which is 60 percent; with round 2 the secondary progress
     * becomes 260, and actionProgressBar shows 18 of 30.
     */
    private void updateActionProgress() {
        try {
            if (!i0()) {
                return;
            }
            int roundCount = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
            int currentActionTotalTime = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
            if (isTextMode) {
                int progress = (int) ((totalExerciseSeconds - currentActionTotalTime) * 100.0F / totalExerciseSeconds);
                progressBar.setSecondaryProgress(roundCount * 100 + progress);
            }
            actionProgressBar.setMax(totalExerciseSeconds);
            actionProgressBar.setProgress(totalExerciseSeconds - currentActionTotalTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returned by getScreenName.
     */
    public static final String pageName = StringDecoder.getEncryptDataResult("", "");

    @Override
    protected String getScreenName() {
        return pageName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be set before bindViews and setupListeners, which read Prefs through it.
        activity = B();
        titleTextSize = DisplayUtils.dpToPx(activity, 55.0F);
        subTitleTextSize = DisplayUtils.dpToPx(activity, 38.0F);
        rootView = inflater.inflate(R.layout.fragment_task_male, null);
        bindViews(rootView);
        setupListeners();
        EventBus.c().o(this);
        // On screens 320 px tall or less the inherited adContainer is hidden.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }
        startCountDown();
        return rootView;
    }

    /**
     * The slideshow is destroyed and a pref reset to 0 only when a slideshow was created; the
     * music controller is unregistered before super.D0().
     */
    @Override
    public void D0() {
        if (gifPlayer != null) {
            gifPlayer.destroy();
            Prefs.putInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
        }
        if (musicController != null) {
            musicController.unregister();
        }
        super.D0();
    }

    @Override
    public void F0() {
        EventBus.c().q(this);
        super.F0();
    }

    @Override
    public void O0() {
        // Passes true to stopLoading, where T0 passes false and also refreshes the music list.
        super.O0();
        if (gifPlayer != null) {
            gifPlayer.stopLoading(true);
        }
    }

    @Override
    public void T0() {
        super.T0();
        if (gifPlayer != null) {
            gifPlayer.stopLoading(false);
        }
        if (musicController != null) {
            musicController.onMusicListChanged();
        }
    }

    /**
     * Clears started and sets the countdown view's elapsed seconds to one pref (default 10) minus
     * another (default 0). For example, 30 and 12 give 18. It then restarts the countdown and the
     * slideshow.
     */
    @Override
    public void updateCountdown() {
        started = false;
        if (countDownView != null) {
            countDownView.setElapsedSeconds(Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 10) - Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0));
        }
        startCountDown();
        if (gifPlayer != null) {
            gifPlayer.stopLoading(false);
        }
    }

    /**
     * Defers to the superclass unless activity is set, debug mode is on and text mode is off. In
     * that case it broadcasts an intent limited by setPackage to this app's own package, carrying
     * an extra of 18 and the current index from Prefs.
     */
    @Override
    public void refreshCountDown() {
        if (activity == null || !AppConfig.debugMode || isTextMode) {
            super.refreshCountDown();
        } else {
            try {
                int currentIndex = Prefs.getInt(activity, StringDecoder.getEncryptDataResult("", ""), 0);
                Intent intent = new Intent(StringDecoder.getEncryptDataResult("", ""));
                intent.putExtra(StringDecoder.getEncryptDataResult("", ""), 18);
                intent.putExtra(StringDecoder.getEncryptDataResult("", ""), currentIndex);
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A count of 0 or less hides the countdown layout. A positive count, for example 3, shows "3"
     * and runs the hint animation with half the screen height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountdownEvent messageEvent) {
        try {
            if (messageEvent.count <= 0) {
                countdownLayout.setVisibility(View.GONE);
            } else {
                countdownTextView.setText(messageEvent.count + "");
                int screenHeight = B().getResources().getDisplayMetrics().heightPixels;
                AnimationHelper.createHintAnimator(countdownTextView, countdownTextView.getTextSize(), screenHeight / 2).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every state event refreshes the time text, subject to the shouldShowStats gate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent event) {
        updateTimeText();
    }

}
