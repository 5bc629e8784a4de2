/*
 * Shows the get-ready screen before an exercise. It reads the workout type and task index from the
 * prefs cache and shows the action name, an animated preview, a segmented progress bar and a
 * countdown whose value comes from the cached "left_counts". onCreateView binds views, then runs
 * setupContent, which calls setupProgressBar and then setupCountDown, and only then starts the
 * inherited timer. The countPaused flag from CountDownFragment is set when the user opens the
 * video or info view, taps next, or the count reaches zero; resetCountdown clears it and restarts
 * the timer. The lifecycle callbacks pause, resume and release the animator and music controller
 * that setupContent creates.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrobex.musiclib.view.MusicButton;

import app.common.ActionPlayer2;
import app.common.EventLogger;
import app.common.ExerciseUnlockPolicy;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;
import app.widgets.MusicController;

import app.ui.PrefsUtils;
import analytics.Analytics;
import listener.ClickAction;
import app.model.Segment;
import app.model.Group;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.service.CountDownService;
import stretching.stretch.exercises.back.view.CountDownView;

public class ReadyFragment extends CountDownFragment {

    private View rootView;
    private TextView currTimeText;
    private TextView totalTimeText;
    private TextView infoText;
    private ImageView exerciseImage;
    private ImageView soundButton;
    private ImageView videoButton;
    private ImageView infoButton;
    private ActionPlayer2 exerciseAnimator;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private ImageButton backButton;
    private LinearLayout countdownLayout;
    private ImageView nextButton;
    private MusicController musicController;
    private LinearLayout musicLayout;
    private MusicButton musicButton;
    private View dotView;


    /**
     * Only looks up views; content and listeners are set later in setupContent.
     */
    private void bindViews(View view) {
        currTimeText = view.findViewById(R.id.tv_curr_time);
        totalTimeText = view.findViewById(R.id.tv_total_time);
        infoText = view.findViewById(R.id.tv_info);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        soundButton = view.findViewById(R.id.btn_sound);
        videoButton = view.findViewById(R.id.btn_video);

        progressBar = view.findViewById(R.id.td_progress);
        progressBgLayout = view.findViewById(R.id.td_progress_bg_layout);
        backButton = view.findViewById(R.id.btn_back);
        countdownLayout = view.findViewById(R.id.ly_countdown);
        nextButton = view.findViewById(R.id.btn_next);
        infoButton = view.findViewById(R.id.iv_info);

        musicLayout = view.findViewById(R.id.ly_music);
        musicButton = view.findViewById(R.id.btn_music);
        dotView = view.findViewById(R.id.view_dot);
        // The pref defaults to true, so the dot shows until something stores false under this key.
        boolean show = SevenMinsPrefs.getBooleanPref(activity, "music_button_show_dot", true);
        if (!show) {
            dotView.setVisibility(View.GONE);
        }
    }

    private void setupContent() {
        long type = SevenMinsPrefs.getCurrentType(activity);
        // The cached task index picks the action name from the names list for the current workout
        // type.
        int task = SevenMinsPrefs.getIntFromSmCache(activity, "current_task", 0);
        String[] strings = WorkoutHelper.getActionNames(activity, type);
        // With no names, setupContent returns before any listener, animator, progress bar or
        // countdown view is created, but onCreateView still starts the timer afterwards.
        if (strings == null) {
            return;
        }
        // An index past the end is clamped to the last name and written back so later reads agree.
        // For example, with 5 names and a cached task of 7, task becomes 4.
        if (task >= strings.length) {
            task = strings.length - 1;
            SevenMinsPrefs.setExerciseInt(activity, "current_task", task);
        }
        String action = strings[task];

        infoText.setText(action);


        videoButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View view) {
                Analytics.logEvent(activity, "准备界面 点击watchvideo");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        // Marks the count as paused and stops CountDownService before the video
                        // opens, so the countdown does not run on behind it.
                        countPaused = true;
                        getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                        ((ExerciseActivity) getActivity()).showExerciseVideo(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        soundButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View view) {
                // Does nothing without a workout; otherwise it starts the result flow with a
                // callback that ignores both values.
                if (!hasWorkout()) return;
                try {
                    ((ExerciseActivity) activity).startResultFlow((first, second) -> {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        infoButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View view) {
                Analytics.logEvent(activity, "准备界面 点击info按钮");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        // Same pause-and-stop sequence as the video button, but showExerciseVideo
                        // gets false instead of true.
                        countPaused = true;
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
            public void onClickAction(View view) {
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).handleBackPress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        nextButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                // Guards against taps after the fragment is detached, when activity and
                // getActivity() could no longer be used.
                if (!isAdded()) {
                    return;
                }
                // The count is marked paused before the broadcast so this screen stops driving its
                // countdown.
                countPaused = true;
                // The intent carries command 16 and is limited to this app's package, so only this
                // app's receivers get it.
                Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
                intent.putExtra("command", 16);
                intent.setPackage(activity.getPackageName());
                getActivity().sendBroadcast(intent);
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        // Usable height is the screen height minus 25 dp. The image takes 4.5/13 of it, scaled by
        // the zoom-in dimen, and the width keeps a 480:420 ratio. For example, 1920 px at density
        // 3 gives 1845, then a height of 638 and a width of 729 at factor 1.
        int imageHeight = activity.getResources().getDisplayMetrics().heightPixels - (int) (25 * density);
        ViewGroup.LayoutParams params = exerciseImage.getLayoutParams();
        float height = imageHeight * 4.5f / 13;
        height *= activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor);
        params.height = (int) height;
        params.width = (int) (params.height * 480f / 420);
        exerciseImage.setLayoutParams(params);

        // The threshold is in pixels of the reduced height, so only short screens get the smaller
        // text sizes.
        if (imageHeight < 720) {
            currTimeText.setTextSize(20);
            infoText.setTextSize(16);
        }


        // Catching Throwable also covers out-of-memory errors from loading frames. On any failure
        // the preview stays empty and the video button keeps its layout visibility.
        try {
            Segment parcel = workout.getCurrentQuestion();
            Group info = workout.getSection(parcel.start);
            // Falls back to the helper's action info when the workout has no section, or an empty
            // one, for this segment's start id.
            if (info == null || info.getItemCount() == 0) {
                info = WorkoutHelper.getActionInfo(activity, type, parcel.start);
            }
            exerciseAnimator = new ActionPlayer2(activity, exerciseImage, info, params.width, params.height, "ready");
            exerciseAnimator.restart();
            // The video button is shown only when the workout reports a non-empty video URL.
            if (TextUtils.isEmpty(workout.getVideoUrl(getActivity()))) {
                videoButton.setVisibility(View.GONE);
            } else {
                videoButton.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }


        setupProgressBar();
        setupCountDown();

        // The music toggle writes its state to prefs only for unlocked types; for other types the
        // button is hidden. The controller below is created either way.
        if (ExerciseUnlockPolicy.isUnlocked(activity, type)) {
            musicButton.setOnMusicButtonClickListener(new MusicButton.OnMusicButtonClickListener() {
                @Override
                public void onPlayingChanged(boolean enable) {
                    PrefsUtils.setEnabled(getActivity(), enable);
                }
            });
        } else {
            musicButton.setVisibility(View.GONE);
        }

        musicController = new MusicController(getActivity(), musicButton, dotView);
        musicController.attachTo(musicLayout);
    }

    private void setupCountDown() {
        // The countdown diameter is 3.5/12 of the screen width, scaled by the zoom-out dimen. For
        // example, 1080 px at factor 1 gives 315 px.
        int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
        float factor = activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor);
        countDownView = new CountDownView(activity, (int) (displayWidth * 3.5F / 12 * factor));
        countDownView.setTextColor(R.color.colorPrimary);
        countDownView.setCountChangeListener(new CountDownView.CountChangeListener() {
            @Override
            public int getCount() {
                // The view polls this for its value. Reading zero marks the count paused, and a
                // detached fragment reports 0.
                if (activity != null) {
                    int left = SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0);
                    if (left == 0) {
                        countPaused = true;
                    }
                    return left;
                } else {
                    return 0;
                }
            }
        });
        countDownView.setLayoutParams(new LinearLayout.LayoutParams((int) ViewGroup.LayoutParams.WRAP_CONTENT, (int) ViewGroup.LayoutParams.WRAP_CONTENT));

        countdownLayout.addView(countDownView);

        // The speed comes from the cached total (default 10), and the elapsed value is total minus
        // left. For example, a total of 10 with 7 left starts the view at 3 elapsed.
        int totalCounts = SevenMinsPrefs.getIntFromSmCache(activity, "total_counts", 10);
        countDownView.setSpeed(totalCounts);
        int leftSeconds = SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0);
        countDownView.setElapsedSeconds(totalCounts - leftSeconds);
    }

    private void setupProgressBar() {
        if (!hasWorkout()) return;
        int currTaskIndex = workout.getIndex();
        int totalTaskCount = workout.questions.size();
        int progressWidth = (int) (getResources().getDisplayMetrics().widthPixels);
        // Each exercise is worth 100 units, so completed exercises fill whole segments. For
        // example, index 3 of 12 gives 300 of 1200.
        progressBar.setMax(totalTaskCount * 100);
        progressBar.setProgress(currTaskIndex * 100);

        // Segment widths are truncated, so the last segment takes the remainder to fill the screen
        // exactly. For example, 1080 px over 7 exercises gives 154 each and a last segment of 1080
        // - 154 × 6 = 156.
        int eachWidth = (int) (progressWidth / (float) totalTaskCount);
        if (totalTaskCount > 20) {
            // too many exercises for separate segments, tint the whole background instead
            progressBgLayout.setBackgroundColor(0xd0d8d8d8);
            return;
        }

        View divideLineView;
        for (int i = 0; i < totalTaskCount; i++) {
            divideLineView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
            // The first segment hides its divider so no line is drawn at the left edge.
            if (i == 0) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(eachWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                divideLineView.setLayoutParams(layoutParams);
                divideLineView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
            } else if (i == (totalTaskCount - 1)) {
                int restWidth = getResources().getDisplayMetrics().widthPixels - eachWidth * (totalTaskCount - 1);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(restWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                divideLineView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(eachWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                divideLineView.setLayoutParams(layoutParams);
            }
            progressBgLayout.addView(divideLineView);
        }

    }


    /**
     * The order matters: setupContent must create the countdown view before startTimer begins
     * updating it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        EventLogger.logMessage(activity, "准备界面");
        rootView = inflater.inflate(R.layout.fragment_ready, null);
        bindViews(rootView);
        setupContent();
        // Screens 320 px tall or shorter drop the inherited ad container to leave room for the
        // exercise content.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        startTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the animator and unregisters the music listener before the base class tears down.
        if (exerciseAnimator != null) {
            exerciseAnimator.stop();
        }
        if (musicController != null) {
            musicController.unregisterListener();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exerciseAnimator != null) {
            // Freezes the preview animation while the fragment is not visible; onResume unpauses
            // it.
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
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
        if (musicController != null) {
            // Refreshes the music button so it reflects any change made while this screen was
            // hidden.
            musicController.refresh();
        }
    }

    @Override
    public void resetCountdown() {
        // Clears the counting state, resyncs the elapsed value from the cache (total minus left),
        // clears countPaused and restarts the timer. The flag must be cleared first or the next
        // tick would stay paused.
        isCounting = false;
        if (countDownView != null) {
            countDownView.setElapsedSeconds(SevenMinsPrefs.getIntFromSmCache(activity, "total_counts", 10) - SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0));
        }
        countPaused = false;
        startTimer();

        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }


    @Override
    public void refreshProgress() {
        super.refreshProgress();
        if (!isAdded()) {
            return;
        }

        // After the base update, shows the remaining time of the whole workout, formatted as
        // minutes and seconds.
        totalTimeText.setText("" + UiUtils.formatTimeMmSs(SevenMinsPrefs.getTotalLeftExerciseTime(getActivity())));
    }
}
