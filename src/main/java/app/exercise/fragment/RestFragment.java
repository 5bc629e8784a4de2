/*
 * Shows the rest screen between exercises: a preview of the next action with its name, its 1-based
 * position, its target count, a progress bar, a banner ad and a seconds countdown read from the
 * cached "left_counts". onCreateView binds views, runs setupContent and starts the inherited
 * timer, and refreshProgress redraws the countdown on each tick until the count hits zero or
 * countPaused is set. Users can skip through a broadcast, add 20 to both the cached left and total
 * counts, or tap the bottom area to stop the countdown service, open the exercise info and pause
 * the workout. resetCountdown restarts the timer and animation and asks the ad manager to show an
 * ad again.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.AppLog;

import app.common.CenteredImageSpan;
import app.common.EventTracker;
import app.common.ActionPlayer2;
import app.common.ExerciseIds;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;
import ads.manager.BannerAdManager;
import display.DimenUtil;
import analytics.Analytics;
import analytics.RestEventLogger;
import listener.ClickAction;
import app.model.Segment;
import app.model.Group;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.service.CountDownService;

public class RestFragment extends CountDownFragment {
    private View rootView;
    private ActionPlayer2 exerciseAnimator;
    private ProgressBar progressBar;
    private TextView nextIndexText;
    private TextView countdownText;
    private TextView skipButton;
    private TextView exerciseText;
    private ImageView exerciseImage;
    private String exerciseName;
    private CardView adLayout;

    private int restSeconds = 30;
    /**
     * Holds the last left count read in refreshProgress; addRestTime also writes total minus left
     * into it.
     */
    private int leftCounts = 10;
    /**
     * Amount added to both the cached left and total counts on each add-time tap.
     */
    private final int addTimeStep = 20;
    private ConstraintLayout bottomLayout;
    private TextView nextText;
    private TextView exerciseCountText;
    private Segment currentTaskInfo;
    private TextView addTimeText;


    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.td_progress);
        nextIndexText = view.findViewById(R.id.tv_next_index);
        countdownText = view.findViewById(R.id.tv_countdown);
        skipButton = view.findViewById(R.id.btn_skip);
        exerciseText = view.findViewById(R.id.tv_exercise);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        adLayout = view.findViewById(R.id.ly_native_ad);
        bottomLayout = view.findViewById(R.id.ly_bottom);
        nextText = view.findViewById(R.id.tv_next);
        exerciseCountText = view.findViewById(R.id.tv_exercise_count);
        addTimeText = view.findViewById(R.id.tv_add_time);
    }

    private void setupContent() {
        // The name is cleared first so it is empty, not stale, if the early return below is taken.
        exerciseName = "";
        long type = SevenMinsPrefs.getCurrentType(activity);
        int task = SevenMinsPrefs.getIntFromSmCache(activity, "current_task", 0);
        String[] strings = WorkoutHelper.getActionNames(activity, type);
        if (strings == null) {
            return;
        }
        // Same clamp as on the ready screen: an index past the end becomes the last index and is
        // written back.
        if (task >= strings.length) {
            task = strings.length - 1;
            SevenMinsPrefs.setExerciseInt(activity, "current_task", task);
        }

        exerciseName = strings[task];
        ViewGroup.LayoutParams params = exerciseImage.getLayoutParams();
        // The preview height comes from a dimen and the width is 1.41 times it. For example, 100
        // px gives 141 px.
        int height = (int) getResources().getDimension(R.dimen.rest_pause_bottom_height);
        double width = height * 1.41D;
        params.height = (int) height;
        params.width = (int) width;
        exerciseImage.setLayoutParams(params);

        try {
            // Only out-of-memory errors are caught here; other exceptions from building the
            // animator propagate.
            if (hasWorkout()) {
                currentTaskInfo = workout.getCurrentQuestion();
                Group info = workout.getSection(currentTaskInfo.start);
                if (info == null || info.getItemCount() == 0) {
                    info = WorkoutHelper.getActionInfo(activity, type, currentTaskInfo.start);
                }
                exerciseAnimator = new ActionPlayer2(activity, exerciseImage, info, params.width, params.height, "rest");
                exerciseAnimator.restart();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The total defaults to the length of the default id list, and the position is 1-based.
        // For example, task 2 of 8 shows "3/8".
        int totalTaskCounts = SevenMinsPrefs.getIntFromSmCache(activity, "current_total_task", ExerciseIds.defaultIds.length);
        exerciseText.setText(exerciseName);
        nextIndexText.setText((task + 1) + "/" + String.valueOf(totalTaskCounts));

        if (currentTaskInfo != null) {
            String countStr;
            // A label of "s" formats the end value as a time; any other label shows it as a
            // repetition count such as "x 12".
            if (TextUtils.equals("s", currentTaskInfo.label)) {
                countStr = UiUtils.formatTimeMmSs(currentTaskInfo.end);
            } else {
                countStr = "x " + currentTaskInfo.end;
            }
            exerciseCountText.setText(countStr);
        }


        updateProgress();

        // The ad layout is made visible only when showAd reports that it placed an ad.
        if (BannerAdManager.getInstance().showAd(activity, adLayout)) {
            adLayout.setVisibility(View.VISIBLE);
        }
        RestFragment restFragment = this;
        // The ad manager holds this fragment through the callback. refreshAd checks isAdded() before
        // touching views.
        BannerAdManager.getInstance().setCallback(() -> {
            restFragment.refreshAd();
        });
        // Like the ready screen's next button: it pauses the count, then broadcasts command 16 to
        // this app's countdown receiver.
        skipButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                if (!isAdded()) {
                    return;
                }
                countPaused = true;
                Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
                intent.putExtra("command", 16);
                intent.setPackage(activity.getPackageName());
                getActivity().sendBroadcast(intent);
            }
        });
        bottomLayout.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(activity, "休息界面 点击底部");
                EventTracker.logPreExerciseInfo(activity, "rest_page");
                // Logs the tap, then stops the service, opens the info view and pauses the
                // workout.
                goToNextExercise();
            }
        });
        addTimeText.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                addRestTime("left_new");
            }
        });

        // Replaces the plain name set above with the name followed by the rest icon.
        setExerciseNameWithIcon();
    }

    /**
     * Called from the ad manager's callback, possibly after the fragment is gone. It shows the
     * layout and requests the ad, swallowing any exception.
     */
    private void refreshAd() {
        try {
            if (!isAdded()) {
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            BannerAdManager.getInstance().showAd(activity, adLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addRestTime(String from) {
        if (!isAdded()) {
            return;
        }
        // Both the left and total counts grow by the step, so the elapsed part stays the same. For
        // example, 8 left of 30 becomes 28 of 50, and the field gets 50 - 28 = 22.
        int leftCounts = SevenMinsPrefs.getIntFromSmCache(getActivity(), "left_counts", 0);
        leftCounts += addTimeStep;
        SevenMinsPrefs.setExerciseInt(getActivity(), "left_counts", leftCounts);
        int totalCounts = SevenMinsPrefs.getIntFromSmCache(activity, "total_counts", 10);
        totalCounts += addTimeStep;
        SevenMinsPrefs.setExerciseInt(activity, "total_counts", totalCounts);
        this.leftCounts = totalCounts - SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0);
        int addTimeCount = SevenMinsPrefs.getIntFromSmCache(getActivity(), "cache_add_rest_time_count", 0);
        // The counter is read before it is incremented, so the tip appears from the fourth tap on,
        // while stored counts 0, 1 and 2 pass silently.
        if (addTimeCount >= 3) {
            Toast.makeText(getActivity(), getString(R.string.tip_add_rest_time), Toast.LENGTH_SHORT).show();
        }
        addTimeCount++;
        SevenMinsPrefs.setExerciseInt(getActivity(), "cache_add_rest_time_count", addTimeCount);
        // Marks that rest time was added during the current exercise.
        SevenMinsPrefs.setExerciseBoolean(getActivity(), "has_add_rest_time_curr_exercise", true);
        // Analytics need the current segment and chapter, so they are skipped without a workout.
        if (hasWorkout()) {
            Analytics.logEventWithDetail(getActivity(), "点击增加休息时间按钮", workout.getCurrentQuestion().start + "");
            Analytics.logEventWithDetail(getActivity(), "点击增加休息时间按钮位置", from);
            RestEventLogger.logAddRestTime(getActivity(), WorkoutHelper.buildKey(workout.chapter.getTimestamp()), workout.getIndex());
        }
    }

    private void setExerciseNameWithIcon() {
        if (!isAdded()) {
            return;
        }
        try {
            int size = DimenUtil.dpToPx(getActivity(), 14);
            // The drawable needs explicit 14 dp bounds because the span draws it at its bounds.
            Drawable smilingFace = getResources().getDrawable(R.drawable.ic_icon_rest_detail);
            smilingFace.setBounds(0, 0, size, size);
            CenteredImageSpan span = new CenteredImageSpan(smilingFace);

            // Two spaces are appended and the span covers only the last one, so the icon replaces
            // it and one space remains as a gap.
            String preText = exerciseName + "  ";
            int length = preText.length();
            SpannableString s = new SpannableString(preText);
            s.setSpan(span, length - 1, length, 1);
            exerciseText.setText(s);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void updateProgress() {
        // Uses the same 100-units-per-exercise scale as the ready screen's progress bar.
        if (!hasWorkout()) return;
        int currTaskIndex = workout.getIndex();
        int totalTaskCount = workout.questions.size();
        progressBar.setMax(totalTaskCount * 100);
        progressBar.setProgress(currTaskIndex * 100);
    }

    private void goToNextExercise() {
        try {
            if (getActivity() instanceof ExerciseActivity) {
                // Clears the ad views and stops the countdown service before showing the info
                // view, then pauses the rest.
                adLayout.removeAllViews();
                getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                ((ExerciseActivity) getActivity()).showExerciseVideo(false);
                pauseRest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_rest_male_new_2, null);
        bindViews(rootView);
        setupContent();

        // Screens 320 px tall or shorter hide the ad card.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
        startTimer();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (exerciseAnimator != null) {
            exerciseAnimator.stop();
        }
        // Removes the skip listener so a late tap cannot send the skip broadcast from a destroyed
        // fragment.
        if (skipButton != null) {
            skipButton.setOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }

    @Override
    protected String pageTitle() {
        return "FragmentRestMaleNew2";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
    }

    @Override
    public void resetCountdown() {
        // Returns early when detached, since the ad call below needs a live activity and layout.
        if (!isAdded()) {
            return;
        }
        isCounting = false;
        startTimer();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(false);
        }
        BannerAdManager.getInstance().showAd(activity, adLayout);
    }

    @Override
    public void refreshProgress() {
        // Once paused, the text stays frozen at its last value. Reading zero sets the pause, so
        // the display stops at zero.
        if (countPaused) {
            return;
        }
        leftCounts = SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0);
        if (leftCounts == 0) {
            countPaused = true;
        }

        countdownText.setText(UiUtils.formatSecondsClock(leftCounts));
    }

    public void pauseRest() {
        // Marks counting as true, then casts the stored activity to ExerciseActivity to pause the
        // workout, and freezes the preview.
        isCounting = true;
        AppLog.log("CountDownService", "pause  rest");
        ((ExerciseActivity) activity).pauseWorkout();
        if (exerciseAnimator != null) {
            exerciseAnimator.setPaused(true);
        }
    }
}
