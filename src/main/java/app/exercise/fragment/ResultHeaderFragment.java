/*
 * Fills the workout result header through BaseResultHeaderFragment hooks: a calorie figure from
 * the latest stored workout, counts and time from preferences, and share and do-again actions.
 * onViewsBound loads the counters that getCount and getTotalTime return. refreshCalories decides
 * whether the calorie views appear. getCalories reads the latest workout once and keeps it for
 * later calls.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.view.View;

import app.bmi.BaseResultHeaderFragment;

import app.util3.ShareHelper;
import app.common.WorkoutManager;

import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;

import training.DailyRecord;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;

public class ResultHeaderFragment extends BaseResultHeaderFragment {

    /**
     * These counters are loaded from preferences in onViewsBound and stay 0 until that runs.
     */
    protected long exerciseTimes = 0;
    protected long totalTimes = 0;
    protected int workoutsCount = 0;
    protected int exercisesCount = 0;

    /**
     * Set on the first getCalories call and reused afterwards, so later stored workouts are not
     * seen by this instance.
     */
    private DailyRecord cachedResult;


    private boolean isUnavailable() {
        return !isAdded() || activity == null;
    }


    public static ResultHeaderFragment newInstance() {
        return new ResultHeaderFragment();
    }

    @Override
    protected String getLogTag() {
        return "ResultHeaderFragment";
    }

    @Override
    protected int getImageRes() {
        return R.drawable.ic_result_done;
    }

    @Override
    protected double getCalories() {
        if (isUnavailable()) return 0;
        if (this.cachedResult == null) {
            this.cachedResult = WorkoutDao.getLatestWorkout(activity);
        }
        DailyRecord lastWorkout = this.cachedResult;
        double result = 0.0d;
        // Calories come from the first item of the latest workout when it exists. For example,
        // with no workout the result stays 0.0. Types matching isSpecialA return 100 whatever is
        // stored.
        boolean needSpecialList = lastWorkout != null &&
                lastWorkout.items.size() > 0 &&
                cachedResult.items.get(0) != null;
        if (needSpecialList) {
            result = cachedResult.items.get(0).calories;
        }
        long type = SevenMinsPrefs.getCurrentType(activity);

        if (WorkoutManager.isSpecialA(type)) {
            result = 100;
        }
        return result;
    }

    @Override
    protected String getExerciseName() {
        if (isUnavailable()) return "";
         return activity.getResources().getString(R.string.rp_complete);
    }

    @Override
    protected int getCount() {
        return exercisesCount;
    }

    @Override
    protected long getTotalTime() {
        return totalTimes;
    }

    @Override
    public void refreshCalories(String i) {
        if (!isAdded()) return;

        long content = SevenMinsPrefs.getCurrentType(activity);
        // Types matching hasNoCalories hide the calorie, detail and top card views entirely.
        if (WorkoutManager.hasNoCalories(content)) {
            this.caloriesView.setVisibility(View.GONE);
            this.detailView.setVisibility(View.GONE);
            this.topCardView.setVisibility(View.GONE);
            return;
        }

        // The top card is INVISIBLE so it keeps its space. The calorie value is rounded for
        // display, for example 12.5 becomes 13.
        this.topCardView.setVisibility(View.INVISIBLE);
        this.caloriesView.setVisibility(View.VISIBLE);
        double calories = getCalories();
        this.caloriesView.setText(String.valueOf(Math.round(calories)));
        this.detailView.getPaint().setUnderlineText(false);
        this.detailView.setText(activity.getString(R.string.rp_kcal));
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        if (isUnavailable()) return;
        // Read after super so the bound views exist; every counter defaults to 0 when unset.
        this.exerciseTimes = SevenMinsPrefs.getLongPref(activity, "current_exercise_times", 0L);
        this.totalTimes = SevenMinsPrefs.getLongPref(activity, "current_total_times", 0L);
        this.workoutsCount = SevenMinsPrefs.getIntPref(activity, "current_total_workouts_count", 0);
        this.exercisesCount = SevenMinsPrefs.getIntPref(activity, "current_total_exercises", 0);
        if (this.doItAgainButton != null) {
            this.doItAgainButton.setTextColor(getResources().getColor(R.color.white));
        }
        if (this.tipView != null) {
            this.tipView.setTextColor(getResources().getColor(R.color.white));
        }
        if (this.shareView != null) {
            this.shareView.setBackgroundResource(R.drawable.bg_result_share);
        }
    }

        @Override
    protected void populateViews() {
        super.populateViews();
        if (!isAdded()) return;
        this.captionView.setVisibility(View.GONE);
    }

    @Override
    protected void onDoItAgain() {
        openExercise();
    }

     @Override
    protected void onShare() {
        if (isUnavailable()) return;
        ShareHelper.getInstance().shareText(activity, getString(R.string.share_text, getString(R.string.app_name)));
    }


    public void openExercise() {
        if (isUnavailable()) return;
        // No new exercise starts while CacheData reports a running session or the muted flag.
        if (CacheData.getInstance(activity).isRunning) return;
        if (CacheData.getInstance(activity).muted) return;

        Intent intent = new Intent(activity, ExerciseActivity.class);
        // Falls back to type 106 when no current type is stored, then finishes this activity after
        // launching.
        long type = SevenMinsPrefs.getLongPref(activity, "current_type", Long.valueOf((long) 106));
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.finish();
    }
}
