/*
 * Fills the results screen shown after a workout by supplying the values that the parent result
 * fragment displays: a calorie figure, a completion label, a stored level and a stored duration.
 * onSetup reads four numbers from SevenMinsPrefs into fields that getCount and getDurationMillis
 * return later, so those getters give zero until setup has run. getValue loads the latest day
 * record from WorkoutDatabase on first use and keeps it in dayRecord. The primary button
 * relaunches ExerciseActivity and closes the host activity, while the secondary button shares a
 * text built from the app name.
 */
package app.exercise.fragment;

import android.content.Intent;
import android.view.View;

import app.exercise2.DailyRecord;
import app.listener2.StringDecoder;
import app.exercise2.SevenMinsPrefs;
import app.stats.WorkoutDatabase;
import app.util3.ShareHelper;
import app.util3.WorkoutCache;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;

public class ResultFragment extends app.bmi.ResultFragment {

    /**
     * Filled by getValue on first use. A null lookup result is retried on the next call.
     */
    private DailyRecord dayRecord;
    protected long lastSavedTime = 0;
    protected long lastExerciseTime = 0;
    protected int savedCount = 0;
    protected int savedLevel = 0;

    /**
     * Guards the methods that dereference activity. It is true while the fragment is detached or
     * while the inherited activity reference is null.
     */
    private boolean isUnavailable() {
        return !isAdded() || activity == null;
    }

    public ResultFragment() {

    }

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    protected String getLogTag() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected int getIconResId() {
        return R.drawable.bg_exercise_result;
    }

    @Override
    protected double getValue() {
        if (isUnavailable()) return 0;
        if (dayRecord == null) {
            // Fallback to DB retrieval
            dayRecord = WorkoutDatabase.getLatestWorkout(activity);
        }

        // Only the first item's calories count. A missing record, an empty item list or a null
        // first item gives 0.
        double dc = (dayRecord != null && dayRecord.items.size() > 0 && dayRecord.items.get(0) != null) ? (dayRecord.items.get(0).calories) : 0;
        // A workout type that isSpecialId accepts always reports 100. Any other type reports the
        // recorded calories, for example 42.6.
        return WorkoutCache.isSpecialId(SevenMinsPrefs.getCurrentType(activity)) ? 100.0 : dc;
    }

    @Override
    protected String getLabel() {
        if (isUnavailable()) return "";
        return activity.getResources().getString(R.string.rp_complete);
    }

    @Override
    protected int getCount() {
        // Returns the level read in onSetup. savedCount is not used for this value.
        return savedLevel;
    }

    @Override
    protected long getDurationMillis() {
        return lastExerciseTime;
    }


    @Override
    public void showResult(String result) {
        if (!isAdded()) return;
        // Bundle workout types hide the value, the unit link and hideView. Any other type shows
        // the rounded calories with the kcal unit, so 42.6 is displayed as 43.
        if (WorkoutCache.isBundle(SevenMinsPrefs.getCurrentType(activity))) {
            valueText.setVisibility(View.GONE);
            linkText.setVisibility(View.GONE);

            hideView.setVisibility(View.GONE);
        } else {
            hideView.setVisibility(View.INVISIBLE);
            valueText.setVisibility(View.VISIBLE);
            double countKcal = getValue();
            valueText.setText(String.valueOf(Math.round(countKcal)));

            linkText.getPaint().setUnderlineText(false);
            String kcal = activity.getString(R.string.rp_kcal);
            linkText.setText(kcal);
        }
    }

    @Override
    protected void onSetup() {
        // The parent setup runs before the guard, so it happens even when the fragment is
        // detached.
        super.onSetup();
        if (isUnavailable()) return;


        // Each stored number falls back to zero when it is absent.
        lastSavedTime = SevenMinsPrefs.getLongPref(activity, StringDecoder.decode("", ""), 0L);
        lastExerciseTime = SevenMinsPrefs.getLongPref(activity, StringDecoder.decode("", ""), 0L);
        savedCount = SevenMinsPrefs.getIntPref(activity, StringDecoder.decode("", ""), 0);
        savedLevel = SevenMinsPrefs.getIntPref(activity, StringDecoder.decode("", ""), 0);

        if (actionButton != null)
            actionButton.setTextColor(getResources().getColor(R.color.white));
        if (footerText != null) footerText.setTextColor(getResources().getColor(R.color.white));

        if (secondaryButtonView != null) {
            secondaryButtonView.setBackgroundResource(R.drawable.bg_btn_watch_video_ripple);
        }
    }


    @Override
    protected void populateContent() {
        super.populateContent();
        if (!isAdded()) return;
        titleText.setVisibility(View.GONE);
    }

    @Override
    protected void onPrimaryClick() {
        openExercise();
    }

    @Override
    protected void onSecondaryClick() {
        if (isUnavailable()) return;
        ShareHelper.getInstance().shareText(activity, getString(R.string.share_text, getString(R.string.app_name)));
    }

    public void openExercise() {
        if (isUnavailable()) return;
        // Returns early while the shared cache reports a running session or the muted flag, so no
        // exercise screen is started.
        if (CacheData.getInstance(activity).isRunning) return;
        if (CacheData.getInstance(activity).muted) return;
        Intent intent = new Intent(activity, ExerciseActivity.class);
        // The stored long defaults to 106 when nothing was saved, and it is passed unchanged as an
        // intent extra.
        long level = SevenMinsPrefs.getLongPref(activity, StringDecoder.decode("", ""), 106L);
        intent.putExtra(StringDecoder.decode("", ""), level);
        activity.startActivity(intent);
        // Finishing the host activity removes the result screen from the back stack.
        activity.finish();

    }
}
