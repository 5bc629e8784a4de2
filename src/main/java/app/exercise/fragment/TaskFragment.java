/*
 * Runs the screen for one exercise of a workout. It inflates the layout, wires the navigation and
 * info buttons to the hosting ExerciseActivity, sizes and starts the exercise animation, and shows
 * the remaining count and total remaining time. Counts and the task index are read from
 * SevenMinsPrefs cache keys ("left_counts", "total_counts", "current_task"). refreshCounts and
 * updateProgress reread them each time a RefreshEvent arrives on the event bus, while a CountEvent
 * drives the large countdown number. onCreateView must bind views before setupListeners, which
 * also decides timeBased, the flag that chooses between the bottom control bar and the floating
 * finish button.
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
import android.util.DisplayMetrics;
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

import app.common.ActionPlayer2;
import app.common.ExerciseUnlockPolicy;
import app.common.FadeSlideAnimations;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;
import app.widgets.MusicController;

import display.DimenUtil;
import event.CountEvent;
import event.RefreshEvent;
import app.ui.PrefsUtils;
import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;
import analytics.Analytics;
import app.model.Segment;
import app.model.Group;
import app.util.DebugFlags;
import listener.ClickAction;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.service.CountDownService;

/**
 * Uses members it does not declare, such as activity, workout, hasWorkout(), isCounting,
 * countPaused, countDownView, adContainer, startTimer() and refreshProgress(). These come from its
 * superclass chain, so changes there affect every path below.
 */
public class TaskFragment extends CountDownFragment {

    private LinearLayout countdownLayout;
    private TextView countdownText, totalTimeText, currTimeText;
    private TextView countText;
    private LinearLayout imageLayout, exerciseInfoLayout, musicLayout;
    private View dotView;
    private RelativeLayout fabLayout, bottomLayout;
    private TextView infoText;
    private ImageView exerciseImage;
    private ImageView soundButton, videoButton, infoButton;
    private ImageView preButton, nextButton, pre2Button, next2Button;
    private ImageView pauseButton;
    private MusicButton musicButton;
    private ProgressBar totalProgress;
    private LinearLayout progressBgLayout;
    private ProgressBar actionProgress;
    private ImageButton backButton;
    private ImageButton finishFab;

    private ActionPlayer2 exerciseAnimator;
    private MusicController musicController;
    private View rootView;

    /**
     * Holds the current segment's start value and is used as the key for workout.getSection inside
     * the image runnable. It is set in setupListeners and again after the finish button sends its
     * command.
     */
    private int exerciseId;
    private int currentDuration;
    /**
     * Set true only when the segment label equals "s" and false when the label is empty. It
     * selects the layout in updateButtonVisibility, the name markup in showExerciseName, and
     * whether updateProgress fills the secondary progress.
     */
    private boolean timeBased;
    /**
     * Gate for refreshCounts. It is cleared when next is tapped or the left count reaches zero,
     * and nothing in this class sets it back to true. After that, later RefreshEvents leave this
     * fragment's text unchanged.
     */
    private boolean countingEnabled = true;

    /**
     * Pixel sizes produced in onCreateView by DimenUtil.toPx from 55 and 38. They feed the
     * AbsoluteSizeSpans in refreshCounts, which take pixel sizes.
     */
    int titleTextSize;
    int subTitleTextSize;

    /**
     * Returns a new listener on each call, so next and next2 get separate instances.
     * countingEnabled is cleared before the activity is told the countdown finished, so
     * RefreshEvents arriving afterwards no longer redraw this fragment.
     */
    private ClickAction createNextListener() {
        return new ClickAction() {

            @Override
            public void onClickAction(View v) {
                Analytics.logEvent(activity, "运动界面 点击next");
                if (!isAdded()) return;
                try {
                    // The instanceof check makes the tap a no-op under any other host, and any
                    // exception from the activity call is only printed.
                    if (getActivity() instanceof ExerciseActivity) {
                        countingEnabled = false;
                        ((ExerciseActivity) getActivity()).onCountdownFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Stops CountDownService before asking the activity for the previous task, so the running
     * countdown does not keep ticking while the activity moves back.
     */
    private ClickAction createPreListener() {
        return new ClickAction() {

            @Override
            public void onClickAction(View v) {
                Analytics.logEvent(activity, "运动界面 点击pre");
                if (!isAdded()) return;
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).backToPreviousTask();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reads the left count, the total remaining time and the total count from the cache and
     * renders them as two styled parts, then updates the bars. It returns without doing anything
     * when the fragment is detached or counting has been disabled.
     */
    private void refreshCounts() {

        if(!isAdded()) return;
        if(!countingEnabled) return;
        int count = SevenMinsPrefs.getIntFromSmCache(activity,
                "left_counts",
                0);

        int totalTime = SevenMinsPrefs.getTotalLeftExerciseTime(getActivity());

        // When the keys are absent, the left count defaults to 0 and the total to 10. A left count
        // of 0 also disables counting at the end of this method.
        int totalCounts = SevenMinsPrefs.getIntFromSmCache(activity,
                "total_counts",
                10);
        totalTimeText.setText(UiUtils.formatTimeMmSs(totalTime) + "");
        String quote = "\"";
        try {
            SpannableString spanString = new SpannableString(count + quote + "/" + totalCounts + quote);
            // The first part is the left count plus its quote mark. For count 12 and total 30 the
            // text is 12"/30", titleLength is 3, the characters 12" get the first color and title
            // size, and /30" gets the second color and subtitle size.
            int titleLength = (count + quote).length();
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#00C062")), 0, titleLength, spanString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#1B263A")), titleLength, spanString.length(), spanString.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(titleTextSize), 0, titleLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(subTitleTextSize), titleLength, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currTimeText.setText(spanString);
        } catch (Exception e) {
            e.printStackTrace();
            // Used only if building the spans throws: the same two parts are styled with font tags
            // through Html.fromHtml, and the smaller total part is wrapped in a small tag.
            String addExHtml = "<font color= '#00C062'> " + count + quote + "</font><font color= '#1B263A'><small>/" + totalCounts + quote + "</small></font>";
            currTimeText.setText(Html.fromHtml(addExHtml));
        }

        updateProgress();
        // Checked after updateProgress, so the bar still shows the final zero state before further
        // refreshes are blocked.
        if (count == 0) {
            countingEnabled = false;
        }
    }
    /**
     * Rep-based exercises hide the bottom bar and the counter and show the finish button;
     * time-based ones do the reverse. The result is only correct after setupListeners has set
     * timeBased.
     */
    private void updateButtonVisibility() {
        if(!isAdded()) return;
        if(!timeBased) {
            bottomLayout.setVisibility(View.GONE);
            currTimeText.setVisibility(View.GONE);
            fabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            currTimeText.setVisibility(View.VISIBLE);
            fabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The total bar is scaled by 100 per task so that the secondary progress can show part of a
     * task. For example, task 2 of 5 gives max 500 and progress 200. The task index here comes
     * from workout.getIndex, not from the cached "current_task".
     */
    private void buildProgressSegments() {
        if(!hasWorkout()) return;
        int currTask = workout.getIndex();
        int totalTask = workout.questions.size();
        totalProgress.setMax(totalTask * 100);
        totalProgress.setProgress(currTask * 100);

        float width =  (float)(getResources().getDisplayMetrics().widthPixels);
        // Each background cell gets screen width divided by task count, and the last cell takes
        // the rounding remainder. With 1080 px and 7 tasks, cells are 154 px and the last is 1080
        // - 6*154 = 156 px, so the row fills the screen exactly.
        int itemBgViewWidth = (int)(width / totalTask);

        // Up to 20 tasks get one inflated cell each, and the first cell hides its divider line.
        // With more tasks no cells are made and the layout just gets a flat background color.
        // Cells are appended without clearing the layout, so this runs once per inflated view,
        // from setupListeners.
        if(totalTask <= 20) {
            for (int i = 0; i < totalTask; i++) {

                View bgView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
                if (i == 0) {
                    bgView.setLayoutParams(new ViewGroup.LayoutParams(itemBgViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                    bgView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == (totalTask - 1)) {
                    bgView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - (totalTask - 1) * itemBgViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    bgView.setLayoutParams(new ViewGroup.LayoutParams(itemBgViewWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                progressBgLayout.addView(bgView);
            }
        } else {
            int progressBgStart = 0xD0D8D8D8;
            progressBgLayout.setBackgroundColor(progressBgStart);

        }
    }

    /**
     * The action bar's progress is elapsed = duration - left. With duration 30 and 12 left it
     * shows 18 of 30. For time-based exercises the total bar's secondary progress becomes
     * currentTask*100 + 18*100/30, which is currentTask*100 + 60. Any exception is printed, and
     * the bars then keep their previous values.
     */
    private void updateProgress() {
        try {
            if(!isAdded()) return;
            int currTask = SevenMinsPrefs.getIntFromSmCache(activity,
                    "current_task", 0);
            int leftCounts = SevenMinsPrefs.getIntFromSmCache(activity,
                    "left_counts",
                    0);
            if (timeBased) {
                totalProgress.setSecondaryProgress(currTask * 100 + (int) ((currentDuration - leftCounts) * 100.0f / currentDuration));
            }
            actionProgress.setMax(currentDuration);
            actionProgress.setProgress(currentDuration - leftCounts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rep-based exercises get " x N" appended in the accent color through HTML, while time-based
     * ones show the name alone. The runnable is posted so the line count is read after layout. If
     * the combined text needs more than two lines, the count moves to countText and the name is
     * capped at two lines as plain text.
     */
    private void showExerciseName(final String name, final String count) {
        if (!isAdded()|| countText == null || infoText== null)return;
        String addExHtml;
        if (timeBased) {
            addExHtml = name;
        } else {
            addExHtml = name + "<font color= '#00C062'>&nbsp;<small>x</small> " + count + "</font>";
        }

        // countText is hidden first, so each call starts from the combined single-view form before
        // the post-layout check may split it again.
        countText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(addExHtml)) {
            infoText.setText(Html.fromHtml(addExHtml));
        }

        infoText.post(new Runnable() {
            @Override
            public void run() {
                // The same guards are repeated because the posted runnable runs later, when the
                // fragment may already be detached.
                if (!isAdded()|| countText == null || infoText== null)return;
                int lineCount = infoText.getLineCount();
                if (lineCount > 2) {
                    String addExCountHtml;
                    if (timeBased) {
                        addExCountHtml = "";
                    } else {
                        addExCountHtml = "<font color= '#00C062'>&nbsp;<small>x</small> " + count + "</font>";
                    }

                    infoText.setText(name);
                    infoText.setMaxLines(2);

                    countText.setText(Html.fromHtml(addExCountHtml));
                    countText.setVisibility(View.VISIBLE);
                }
                Log.e("--name line count--","--"+infoText.getLineCount());
            }
        });
    }

    /**
     * Must run before setupListeners and refreshCounts, which use every field bound here. The
     * music dot is hidden when the "music_button_show_dot" preference is false; it defaults to
     * true. next2Button is wired here rather than in setupListeners, so it works even when no
     * workout is present and setupListeners returns early.
     */
    private void bindViews(View root) {
        countdownLayout = root.findViewById(R.id.ly_countdown);
        countdownText = root.findViewById(R.id.tv_countdown);
        imageLayout = root.findViewById(R.id.ly_img);
        totalTimeText = root.findViewById(R.id.tv_total_time);
        currTimeText = root.findViewById(R.id.tv_curr_time);
        infoText = root.findViewById(R.id.tv_info);
        exerciseImage = root.findViewById(R.id.iv_exercise);
        soundButton = root.findViewById(R.id.btn_sound);
        videoButton = root.findViewById(R.id.btn_video);
        infoButton = root.findViewById(R.id.iv_info);
        preButton = root.findViewById(R.id.btn_pre);
        nextButton = root.findViewById(R.id.btn_next);
        pre2Button = root.findViewById(R.id.btn_pre2);
        next2Button = root.findViewById(R.id.btn_next2);
        pauseButton = root.findViewById(R.id.btn_pause);
        totalProgress = root.findViewById(R.id.td_progress);
        progressBgLayout = root.findViewById(R.id.td_progress_bg_layout);
        actionProgress = root.findViewById(R.id.progress_action);
        backButton = root.findViewById(R.id.btn_back);
        fabLayout = root.findViewById(R.id.ly_fab);
        finishFab = root.findViewById(R.id.fab_finish);
        bottomLayout = root.findViewById(R.id.bottom_layout);
        countText = root.findViewById(R.id.tv_count);
        exerciseInfoLayout = root.findViewById(R.id.ly_exercise_info);
        musicLayout = root.findViewById(R.id.ly_music);
        dotView = root.findViewById(R.id.view_dot);
        boolean showMusicDot = SevenMinsPrefs.getBooleanPref(activity, "music_button_show_dot", true);
        if (!showMusicDot) {
            dotView.setVisibility(View.GONE);
        }
        musicButton = root.findViewById(R.id.btn_music);
        next2Button.setVisibility(View.VISIBLE);
        next2Button.setOnClickListener(createNextListener());
    }
    /**
     * Without a workout it returns at once, leaving timeBased false, currentDuration 0 and only
     * next2 wired. Otherwise it wires the buttons, loads the current segment, sets timeBased and
     * currentDuration, and builds the progress row and visibility. It then posts image sizing and
     * animator start, sets up music and refreshes counts. timeBased and currentDuration must be
     * set before the progress, visibility and count steps that read them.
     */
    private void setupListeners() {
        if(!hasWorkout()) return;

        videoButton.setOnClickListener(new ClickAction() {

            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                Analytics.logEvent(activity, "运动界面 点击watchvideo");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        // Only the video button sets countPaused. The pause, info and name-area
                        // taps stop the service but leave it unchanged.
                        countPaused = true;
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseVideo(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        preButton.setOnClickListener(createPreListener());
        pre2Button.setOnClickListener(createPreListener());

        nextButton.setOnClickListener(createNextListener());

        pauseButton.setOnClickListener(new ClickAction() {

            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                Analytics.logEvent(activity, "运动界面 点击pause");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseVideo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starts the activity's result flow with an empty callback, so the outcome is not handled
        // in this fragment.
        soundButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View btn_sound) {
                if (!isAdded()) return;
                try {
                    ((ExerciseActivity) activity).startResultFlow((done, abort) -> {

                    });
                    Analytics.logEvent(activity, "运动界面 点击sound");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        infoButton.setOnClickListener(new ClickAction() {

            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                Analytics.logEvent(activity, "运动界面 点击说明");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseVideo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Does the same as the pause and info buttons: it stops the countdown service and opens
        // the exercise video view with false. isAdded is checked both before and after logging.
        exerciseInfoLayout.setOnClickListener(new ClickAction() {

            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                Analytics.logEvent(activity, "运动界面 点击动作名称");
                if (!isAdded()) return;
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseVideo(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(new ClickAction() {

            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                try {
                    Analytics.logEvent(activity, "运动界面 点击返回");
                    if(getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity)getActivity()).handleBackPress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only reachable for rep-based exercises, since the floating button is shown only then. It
        // marks the time in CacheData before the activity sends the finish command, and then
        // rereads exerciseId from the segment that is current afterwards.
        finishFab.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                if (!isAdded()) return;
                try {
                    Analytics.logEvent(activity, "运动界面 点击结束fab");
                    CacheData.markTime();
                    if(getActivity() instanceof ExerciseActivity){
                        ((ExerciseActivity)getActivity()).sendFinishCommand();
                    }
                    if(hasWorkout()) {
                        exerciseId = workout.getCurrentQuestion().start;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // This id drives the name and duration lookups, the unlock check for music and the
        // fallback animation data.
        long workoutId = SevenMinsPrefs.getCurrentType(activity);

        int currTask = SevenMinsPrefs.getIntFromSmCache(activity, "current_task", 0);

        // On the first task (index 0) both previous buttons are hidden, so there is no earlier
        // task to go back to.
        if (currTask == 0) {
            preButton.setVisibility(View.GONE);
            pre2Button.setVisibility(View.GONE);
        } else {
            preButton.setVisibility(View.VISIBLE);
            pre2Button.setVisibility(View.VISIBLE);
        }
        // The segment's start value is used as the exercise id, its end value as the count shown
        // beside the name, and its label as the unit flag.
        Segment exerciseInfo = workout.getCurrentQuestion();
        exerciseId = exerciseInfo.start;
        String videoUrl = workout.getVideoUrl(getActivity());
        if (TextUtils.isEmpty(videoUrl)) {
            videoButton.setVisibility(View.GONE);
        } else {
            videoButton.setVisibility(View.VISIBLE);
        }

        // An empty label means rep-based and "s" means time-based. Any other label leaves
        // timeBased at its current value, which is false on a fresh fragment.
        String timeBasedStr = exerciseInfo.label;
        if (TextUtils.isEmpty(timeBasedStr)) {
            timeBased = false;
        } else if (TextUtils.equals("s", timeBasedStr)) {
            timeBased = true;
        }
        String[] nameArray = WorkoutHelper.getActionNames(activity, workoutId);
        // A null name list ends setup here, so the name, duration, progress row, visibility,
        // animation, music wiring and count refresh are all skipped.
        if (nameArray == null) return;

        // Clamps a stale index and writes it back so that other readers of "current_task" agree.
        // With 8 names and a stored 9, both become 7.
        if (currTask >= nameArray.length) {
            currTask = nameArray.length - 1;
            SevenMinsPrefs.setExerciseInt(activity, "current_task", currTask);
        }

        String name = nameArray[currTask];
        String count = exerciseInfo.end + "";
        showExerciseName(name, count);
        int[] durations = WorkoutHelper.getActionDurations(getActivity(), workoutId);
        // currentDuration is taken from the getActionDurations array at the current task index.
        // updateProgress later uses it as both the action bar's maximum and the divisor.
        currentDuration = durations[currTask];
        buildProgressSegments();
        updateButtonVisibility();
        // Posted so that imageLayout and exerciseInfoLayout have measured sizes. The image keeps a
        // 1.41 width-to-height ratio within the space left below the info area. At 1080 wide the
        // target height is 766: with 900 px free the image is 1080x766, and with 600 free it
        // becomes 846x600.
        imageLayout.post(new Runnable() {

            @Override
            public void run() {
                int layoutWidth = imageLayout.getWidth();
                int layoutHeight = imageLayout.getHeight()-exerciseInfoLayout.getHeight();
                int targetWidth = (int) (layoutWidth / 1.41f);
                int theWidth;
                int theHeight;
                if (targetWidth > layoutHeight) { // 宽屏，强制满屏
                    theWidth = (int) (layoutHeight * 1.41f);
                    theHeight = layoutHeight;
                } else { // 窄屏
                    theWidth = layoutWidth;
                    theHeight = targetWidth;
                }

                ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();
                layoutParams.height = theHeight;
                layoutParams.width = theWidth;
                exerciseImage.setLayoutParams(layoutParams);

                try {
                    if(hasWorkout()) {
                        // Uses the workout's own group data when it has items and otherwise falls
                        // back to WorkoutHelper. If the constructor throws OutOfMemoryError, the
                        // error is only printed and exerciseAnimator stays null, so the lifecycle
                        // hooks skip it.
                        Group info = workout.getSection(exerciseId);
                        if (info == null || info.getItemCount() == 0) {
                                info = WorkoutHelper.getActionInfo(activity, workoutId, exerciseId);
                        }
                        // use the width from layout params
                        exerciseAnimator = new ActionPlayer2(activity, exerciseImage, info, layoutParams.width, layoutParams.height, "task");
                        exerciseAnimator.restart();
                        exerciseAnimator.setPaused(false);
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }

            }
        });

        // Music toggling is stored through PrefsUtils only for unlocked workouts; for locked ones
        // the button is hidden. The MusicController is still created in both cases.
        if (ExerciseUnlockPolicy.isUnlocked(activity,workoutId)) {
            musicButton.setOnMusicButtonClickListener(new MusicButton.OnMusicButtonClickListener() {
                @Override
                public void onPlayingChanged(boolean start) {
                    PrefsUtils.setEnabled(getActivity(), start);
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }
        musicController = new MusicController(getActivity(), musicButton, dotView);
        musicController.attachTo(musicLayout);
        // Runs last so that timeBased, currentDuration and the progress bar maximums are already
        // in place when the counts are drawn.
        refreshCounts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity field is set before anything else, because bindViews, setupListeners and
        // the cache helpers all read it.
        activity = getActivity();
        titleTextSize = DimenUtil.toPx(activity, 55.0f);
        subTitleTextSize = DimenUtil.toPx(activity, 38.0f);
        int layout = R.layout.fragment_task_male;
        rootView = inflater.inflate(layout, null);
        bindViews(rootView);
        setupListeners();
        // Registration is per view and is paired with the unregister in onDestroyView.
        // RefreshEvent and CountEvent only reach the fragment once its views are bound.
        EventBusManager.getInstance().register(this);

        // 屏幕高度过小时隐藏，否则会影响布局
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screens 320 px tall or shorter hide the ad container, if one exists.
        if(dm.heightPixels <= 320) {
            if(adContainer!=null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        // The timer starts only after the views, durations and event registration are ready.
        startTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The "before_exercise_time" cache value is reset only when an animator was created. The
        // music listener is released separately.
        if (exerciseAnimator != null) {
            exerciseAnimator.stop();
            SevenMinsPrefs.setExerciseInt(activity, "before_exercise_time", 0);
        }
        if(musicController!=null) {
            musicController.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    /**
     * Pausing and resuming follow the fragment's visibility, and resume also refreshes the music
     * controller's state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(exerciseAnimator!=null) {
            exerciseAnimator.setPaused(true);
        }
    }

    @Override
    protected String pageTitle() {
        return "FragmentReady";
    }

    @Override
    public void onResume() {
        super.onResume();
        if(exerciseAnimator!=null) {
            exerciseAnimator.setPaused(false);
        }
        if (musicController != null) {
            musicController.refresh();
        }
    }

    @Override
    public void resetCountdown() {
        isCounting = false;
        if (countDownView != null) {
            countDownView.setElapsedSeconds(SevenMinsPrefs.getIntFromSmCache(activity,
                    "total_counts", 10)
                    - SevenMinsPrefs.getIntFromSmCache(activity,
                            "left_counts", 0));
        }
        startTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void refreshProgress() {

        // In debug mode, for rep-based exercises, it broadcasts the left count with command 18
        // instead of the superclass update. setPackage limits the broadcast to this app, and in
        // every other case the superclass handles progress.
        if (activity != null && DebugFlags.enabled && !timeBased) {
            try {
                int count = SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0);
                Intent it = new Intent("com.workouthome.stretch.mianactivity.receiver");
                it.putExtra("command", 18);
                it.putExtra("COMMAND_DEBUG_COUNT_DOWN_TEXT", count);
                it.setPackage(activity.getPackageName());
                activity.sendBroadcast(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.refreshProgress();
        }

    }


    // ---------------------------------------------CountDownEvent-----------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountEvent event) {
        // Runs on the main thread. A count of zero or less hides the countdown overlay; a positive
        // count shows the number and starts a fade-slide animation offset by half the screen
        // height.
        try {
            if (event.count <= 0) {
                countdownLayout.setVisibility(View.GONE);
            } else {
                countdownText.setText(event.count + "");
                int yOffset = getActivity().getResources().getDisplayMetrics().heightPixels / 2;
                FadeSlideAnimations.createFadeSlide(countdownText, countdownText.getTextSize(), yOffset).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Delegates to refreshCounts, which does nothing once the fragment is detached or counting is
     * disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        refreshCounts();
    }

}
