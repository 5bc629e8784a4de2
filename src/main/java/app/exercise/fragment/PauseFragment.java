/*
 * Pause screen shown during a workout. setupContent reads the current task index and action names
 * from prefs, sizes the exercise image, and starts an ActionPlayer2 animation for the current
 * question's group. It also fills the name, "next n/total" and count texts, builds a segmented
 * progress bar, and shows a banner through the BannerAdManager singleton, both at once and when
 * that manager reports readiness. The resume button and bottom bar hand control back to
 * ExerciseActivity. The animation pauses and resumes with the fragment and stops in onDestroy,
 * before the timer and ad cleanup of the base classes.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.model.Segment;
import app.model.Group;
import ads.manager.BannerAdManager;
import analytics.Analytics;
import app.common.ActionPlayer2;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.service.CountDownService;

/**
 * 暂停界面，展示当前动作、进度与广告，并管理动作动画资源。
 */
public class PauseFragment extends CountDownFragment {

    private CardView nativeAdCard;
    private ImageView exerciseImage;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private ImageView resumeButton;
    private TextView exerciseName;
    private TextView nextText;
    private LinearLayout bottomBar;
    private TextView countText;
    private View rootView;
    private Segment currentExercise;

    private ActionPlayer2 animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned here as well as in onAttach because setupContent and the click listeners read
        // the field.
        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_pause_male_new, null);
        bindViews(rootView);

        setupContent();

        // 屏幕过小时隐藏原生广告
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (nativeAdCard != null) {
                nativeAdCard.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    protected String pageTitle() {
        // Log prefix used by the base class for this screen's lifecycle events.
        return "FragmentPauseMale";
    }

    private void bindViews(View contentView) {
        progressBar = contentView.findViewById(R.id.td_progress);
        progressBgLayout = contentView.findViewById(R.id.td_progress_bg_layout);
        resumeButton = contentView.findViewById(R.id.btn_resume);
        exerciseName = contentView.findViewById(R.id.tv_exercise);
        exerciseImage = contentView.findViewById(R.id.iv_exercise);
        nativeAdCard = contentView.findViewById(R.id.ly_native_ad);
        bottomBar = contentView.findViewById(R.id.ly_bottom);
        nextText = contentView.findViewById(R.id.tv_next);
        countText = contentView.findViewById(R.id.tv_exercise_count);
    }

    @Override
    public void onResume() {
        // The animation resumes only after the base class has resumed the banner and logged.
        super.onResume();
        if (animator != null) {
            animator.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        // Base pause runs first, then the animation freezes on its current frame.
        super.onPause();
        if (animator != null) {
            animator.setPaused(true);
        }
    }

    @Override
    public void onDestroy() {
        // The animation stops before the base classes cancel the timer and destroy the ad.
        if (animator != null) {
            animator.stop();
        }
        super.onDestroy();
    }

    private void setupContent() {
        // Without a valid session the views keep their layout defaults and no click listeners are
        // set.
        if (!hasWorkout()) {
            return;
        }

        long currentType = SevenMinsPrefs.getCurrentType(activity);
        int currentTask = SevenMinsPrefs.getIntFromSmCache(activity, "current_task", 0);
        String[] actions = WorkoutHelper.getActionNames(activity,currentType);
        if (actions == null) {
            return;
        }

        // A stored task index past the end is clamped to the last action and written back; for
        // example 12 actions and a stored 15 give 11.
        if (currentTask >= actions.length) {
            currentTask = actions.length - 1;
            SevenMinsPrefs.setExerciseInt(activity, "current_task", currentTask);
        }
        String exerciseText = actions[currentTask];


        ViewGroup.LayoutParams params = exerciseImage.getLayoutParams();
        int height = ((int) getResources().getDimension(R.dimen.rest_pause_bottom_height)) ;
        // Width is 1.41 times the height dimension, truncated; for example a height of 200 px
        // gives 282 px.
        int width = (int) (height * 1.41);

        params.height = height;
        params.width = width;
        exerciseImage.setLayoutParams(params);
        // An OutOfMemoryError while building or starting the animation is caught, so the texts,
        // buttons and progress bar are still set up.
        try {

            currentExercise = workout.getCurrentQuestion();
            Group info = workout.getSection(currentExercise.start);
            // The session's group for the question's start value is preferred; when it is missing
            // or empty, WorkoutHelper's group for the current type is used.
            if (info == null || info.getItemCount() == 0) {
                info = WorkoutHelper.getActionInfo(activity,currentType, currentExercise.start);
            }

            animator = new ActionPlayer2(activity, exerciseImage, info, params.width, params.height);
            animator.restart();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendEvent(activity, "暂停界面 点击play");
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).resumeWorkout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        exerciseName.setText(exerciseText);
        // Shows the task index plus one over the session's question count; for example index 2
        // with 10 questions shows 3/10 after the "next" string.
        nextText.setText(getString(R.string.next) + " " + (currentTask + 1) + "/" + String.valueOf(workout.questions.size()));
        if (currentExercise != null) {
            // A question labelled "s" shows end as mm:ss; any other label shows a repetition
            // count, for example end 12 shows "x 12".
            String text = TextUtils.equals("s", currentExercise.label) ? UiUtils.formatTimeMmSs(currentExercise.end) : "x " + currentExercise.end; // 计时动作显示时间，否则显示次数
            countText.setText(text);
        }

        /**
         * 设置底部进度条的状态
         */
        setupProgress();

        // Shows an ad at once if the manager returns true; the callback below handles an ad that
        // becomes ready later.
        if (BannerAdManager.getInstance().showAd(activity, nativeAdCard)) {
            nativeAdCard.setVisibility(View.VISIBLE);
        }

        BannerAdManager.getInstance().setCallback(new BannerAdManager.BannerCallback() {
            @Override
            public void onBannerReady() {
                try {
                    // The callback can fire after this fragment is gone, so it checks isAdded
                    // before touching the card.
                    if (!isAdded()) {
                        return;
                    }
                    nativeAdCard.setVisibility(View.VISIBLE);
                    BannerAdManager.getInstance().showAd(activity, nativeAdCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.sendEvent(activity, "暂停界面 点击底部");
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        if (getActivity() instanceof ExerciseActivity) {
                            // Stops the countdown service, then has ExerciseActivity switch to its
                            // exercise video view with false.
                            getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                            ((ExerciseActivity)getActivity()).showExerciseVideo(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        );
    }

    private void setupProgress() {
        if (!hasWorkout()) {
            return;
        }

        // Both values are scaled by 100; for example index 3 of 10 questions gives max 1000 and
        // progress 300.
        int progress = workout.getIndex();
        int totalSteps = workout.questions.size();
        progressBar.setMax(totalSteps * 100);
        progressBar.setProgress(progress * 100);

        /**
         * 设置进度条的背景
         */
        int step_width = (int) ((float) getResources().getDisplayMetrics().widthPixels / totalSteps);
        ViewGroup.LayoutParams params = null;
        // 步骤不超过 20 个时按步骤绘制分段背景，否则使用纯色背景
        if (totalSteps <= 20) {
            for (int i = 0; i < totalSteps; i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);

                if (i == 0) {
                    params = new ViewGroup.LayoutParams(step_width, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemView.setLayoutParams(params);
                    // The first segment hides its divider line so no line is drawn at the left
                    // edge.
                    itemView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
                } else if (i == totalSteps - 1) {
                    params = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - step_width * (totalSteps - 1), ViewGroup.LayoutParams.MATCH_PARENT);
                    itemView.setLayoutParams(params);
                } else {
                    params = new ViewGroup.LayoutParams(step_width, ViewGroup.LayoutParams.MATCH_PARENT);
                    itemView.setLayoutParams(params);
                }
                progressBgLayout.addView(itemView);
            }
        } else {
            // With more than 20 steps, segments are replaced by one solid background color.
            progressBgLayout.setBackgroundColor(0xD0D8D8D8);
        }
    }

    @Override
    public void refreshProgress() {
        super.refreshProgress();
    }

    @Override
    public void resetCountdown() {
        this.isCounting = false;

        if (countDownView != null) {
            // The elapsed value is total_counts (default 10) minus left_counts (default 0); for
            // example 20 and 5 give 15.
            countDownView.setElapsedSeconds(SevenMinsPrefs.getIntFromSmCache(activity, "total_counts", 10) - SevenMinsPrefs.getIntFromSmCache(activity, "left_counts", 0));
        }

        if (animator != null ) {
            animator.setPaused(false);
        }
        // The counter and animation are updated even when detached; only the ad refresh needs the
        // fragment to be attached.
        if (!isAdded()) {
            return;
        }
        BannerAdManager.getInstance().showAd(activity, nativeAdCard);
    }
}
