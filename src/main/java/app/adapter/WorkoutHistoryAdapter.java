/*
 * Fills an expandable history list whose groups come only from setGroups. Each group header shows
 * the period's day range, its workout count, its total time and its calories. Each child row shows
 * one record's icon, title, duration, calories and start date-time. Clicking a row goes through
 * openWorkout, which records the click, applies the saved language and data path, and then starts
 * the screen that matches the workout id. Dates are formatted in two ways: headers use the saved
 * language and drop the year within the current year, while rows always use the resources locale
 * with the time added.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.exercise2.DailyRecord2;
import training.WorkoutStats;
import training.ExercisePlan;
import training.WorkoutModel;

import app.explore.workout.WorkoutData;

import app.common.UiUtils;
import app.common.LocaleUtil;
import app.common.WorkoutManager;
import app.common.WorkoutHelper;

import app.exercise2.SevenMinsPrefs;
import app.exercise2.DateUtils;
import app.exercise2.ChallengeBase;

import app.training.TrainingPlanUtils;

import adapter.CommonViewHolder;
import loader.ImageLoader2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.YogaActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;
import stretching.stretch.exercises.back.view.RoundImageView;

/**
 * Expandable history list. Each group is one WorkoutStats period and each child is one
 * DailyRecord2 inside it. The adapter keeps its own list of groups, filled only through
 * setGroups.
 */
public class WorkoutHistoryAdapter extends BaseExpandableListAdapter {

    private final Activity activity;
    /**
     * Static, so the most recent format built by formatTime is shared by every instance.
     */
    public static SimpleDateFormat dateFormat;
    private final List<WorkoutStats> groups = new ArrayList<>();

    public WorkoutHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns seconds into "m:ss" text with two-digit minutes, adding an unpadded hour prefix only
     * when at least an hour has passed. For example, 3725 gives hr 1, leaves 125, then min 2 and s
     * 5, so "1:02:05"; 125 alone gives "02:05".
     */
    private String formatDuration(int duration) {
        long hr = duration / 3600;
        StringBuilder sb = new StringBuilder();
        if (hr > 0) {
            sb.append(hr);
            sb.append(":");
            duration = duration % 3600;
        }
        long min = duration / 60;
        final long s = duration % 60;
        sb.append(String.format(Locale.ENGLISH, "%02d:%02d", min, s));
        return sb.toString();
    }

    /**
     * Returns an empty string with no activity. Otherwise it formats in the language chosen by the
     * "langage_index" preference (default -1), not in the device locale.
     */
    private String formatTime(long millis) {
        if (activity == null) {
            return "";
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(millis);
        Locale lang = LocaleUtil.applyLanguage(activity, SevenMinsPrefs.getIntPref(activity, "langage_index", -1));
        dateFormat = buildDateFormat(millis, lang, false);
        return dateFormat.format(mCalendar.getTime());
    }

    /**
     * Uses the locale's short date pattern for dates in the current year and the long pattern for
     * other years. When addTime is set, it appends the ", h:mma" hour-and-minute suffix.
     */
    private SimpleDateFormat buildDateFormat(long millis, Locale lang, boolean addTime) {
        String modifier = ", h:mma";
        return (DateUtils.isCurrentYear(millis)) ?
                new SimpleDateFormat(LocaleUtil.getShortDateFormat(lang).toPattern() + ((addTime) ? modifier : ""), lang):
                new SimpleDateFormat(LocaleUtil.getLongDateFormat(lang).toPattern() + ((addTime) ? modifier : ""), lang);
    }

    /**
     * Both ends are first moved to the start of their day, so the header shows whole days, such as
     * "start date - end date".
     */
    private String formatTimeRange(long from, long to) {
        return String.format("%s - %s", formatTime(DateUtils.dayStartMillis(from)), formatTime(DateUtils.dayStartMillis(to)));
    }

    private void openWorkout(long workoutId, int day) {
        if (activity == null) {
            return;
        }
        // These three steps run before the routing below, so every branch sees the click record,
        // the language and the data file path for this id.
        SevenMinsPrefs.markWorkoutClicked(activity, workoutId);
        LocaleUtil.applyLanguage(activity, SevenMinsPrefs.getIntPref(activity, "langage_index", -1));
        SevenMinsPrefs.setDataFilePath(activity, WorkoutHelper.getDataPath(activity, workoutId));
        // The checks run in order, and the first match wins. Split challenges are excluded from
        // the discover branch so that they reach the day-based branch further down.
        if (workoutId == 121L) {
            YogaActivity.open(activity, workoutId);
        } else if (WorkoutHelper.isDiscover(workoutId) && !WorkoutHelper.isSplitChallenge(workoutId)) {
            // Loading is asynchronous, and the workout starts only from the callback; a null
            // result starts nothing.
            ImageLoader2.getInstance().loadWorkout(activity, WorkoutManager.toInternalId(workoutId), new ImageLoader2.WorkoutCallback() {
                @Override
                public void onLoaded(WorkoutData item) {
                    if (item == null) {
                        return;
                    }
                    WorkoutManager.startSingleWorkout(activity, item);
                }
            });
        } else if (TrainingPlanUtils.isTempId(workoutId)) {
            startMyTrainingAction(workoutId);
        } else if (WorkoutHelper.isSplitChallenge(workoutId)) {
            // The record's day counts from 1 while the stored index counts from 0, so day 3
            // selects index 2.
            ChallengeBase.setSelectedDayIndex(activity, day - 1, workoutId);
            WorkoutData item = WorkoutManager.createWorkoutInfo(activity, workoutId);
            WorkoutManager.startSingleWorkout(activity, item);
        } else {
            InstructionActivity.start(activity, WorkoutModel.loadById(activity, workoutId), 7);
        }
    }

    private void onChildClicked(long workoutId, DailyRecord2 workout, View view) {
        openWorkout(workoutId, workout.day);
    }

    private void startMyTrainingAction(long fileId) {
        if (activity == null) {
            return;
        }
        // A record that is missing, having no file name or no name, or whose actions fail to parse
        // ends the call. Only the missing case shows a toast; the other cases return silently.
        ExercisePlan record = TrainingPlanUtils.findRecord(activity, fileId);
        if (record == null) {
            Toast.makeText(activity, R.string.training_has_been_deleted, Toast.LENGTH_SHORT).show();
            return;
        }

        if(TextUtils.isEmpty(record.spFileName)||TextUtils.isEmpty(record.name)) {
            return;
        }

        // The parsed actions and a copy of the record are handed over through static fields of
        // MyTrainingActionIntroActivity before it is started. A null parse result is left in the
        // static field.
        MyTrainingActionIntroActivity.trainingActions = TrainingPlanUtils.parseActions(activity, record.spFileName);
        if(MyTrainingActionIntroActivity.trainingActions == null){
            return;
        }

        MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(record);
        Intent intent = new Intent(activity, MyTrainingActionIntroActivity.class);
        intent.putExtra("go_start", true);
        intent.putExtra("from", 7);
        activity.startActivity(intent);

    }

    @Override
    public DailyRecord2 getChild(int groupPosition, int childPosition) {
        WorkoutStats stats = groups.get(groupPosition);
        return stats.getItems().get(childPosition);
    }

    @Override
    public WorkoutStats getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    /**
     * Ids are plain positions, which hasStableIds reports as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        DailyRecord2 recentWorkout;
        // CommonViewHolder.get reuses convertView when possible, so each field below is reset on
        // every call rather than only when the row is first created.
        final CommonViewHolder viewHolder = CommonViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_history_workout_detail, childPosition);
        if (activity == null) {
            return viewHolder.getConvertView();
        }
        View viewDivider = viewHolder.getView(R.id.view_divider);
        if (viewDivider != null) {
            // Hides the divider on the first child of each group only, so no line sits right under
            // the group header.
            viewDivider.setVisibility((childPosition == 0) ? View.GONE : View.VISIBLE);
        }
        RoundImageView iconView = viewHolder.getView(R.id.iv_icon);
        TextView titleView = viewHolder.getView(R.id.text_workout_title);
        TextView textTime = viewHolder.getView(R.id.text_workout_time);
        TextView textValue = viewHolder.getView(R.id.text_workout_calories);
        TextView textDate = viewHolder.getView(R.id.tv_date);
        recentWorkout = getChild(groupPosition, childPosition);
        // The record's type is normalized to a workout id, and that id drives the title, icon,
        // calorie visibility and click routing.
        final long workoutId = WorkoutManager.normalizeId(recentWorkout.type);
        String title = WorkoutHelper.getTitle(activity, workoutId);
        if (WorkoutHelper.isSplitChallenge(workoutId)) {
            title = title + " - " + ChallengeBase.getDayLabel(activity, recentWorkout.day);
        }
        iconView.setImageResource(WorkoutHelper.getThumbnailRes(workoutId));
        titleView.setText(title);
        // Total duration is in milliseconds and is cut to whole seconds before formatting.
        textTime.setText(formatDuration((int) (recentWorkout.getTotalDuration() / 1000L)));
        // Both branches set visibility because recycled rows may carry the other state.
        if (!WorkoutManager.hasNoCalories(workoutId)) {
            textValue.setVisibility(View.VISIBLE);
            textValue.setText(recentWorkout.calories + " " + activity.getString(R.string.rp_kcal));
        } else {
            textValue.setVisibility(View.GONE);
        }

        long timeStart = recentWorkout.start;
        // Unlike the header, this uses the resources locale and always adds the time of day.
        Locale lang = activity.getResources().getConfiguration().locale;
        String dateString = new SimpleDateFormat(LocaleUtil.getShortDateFormat(lang).toPattern()
                + ", h:mma", lang).format(new Date(timeStart));
        textDate.setText(dateString);
        // A final copy is needed so the click lambda can capture the record.
        final DailyRecord2 recentWorkout1 = recentWorkout;
        viewHolder.getConvertView().setOnClickListener(v -> WorkoutHistoryAdapter.this.onChildClicked(workoutId, recentWorkout1, v));
        return viewHolder.getConvertView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItemCount();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WorkoutStats group;
        final CommonViewHolder viewHolder = CommonViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_history_workout, groupPosition);
        if (this.activity == null) {
            return viewHolder.getConvertView();
        }
        group = getGroup(groupPosition);
        final TextView textWeek = viewHolder.getView(R.id.text_week);
        final TextView textCount = viewHolder.getView(R.id.text_workout_count);
        final TextView textTime = viewHolder.getView(R.id.text_workout_time);
        final TextView textCalories = viewHolder.getView(R.id.text_workout_cal);
        UiUtils.setTextOrEmpty(textWeek, formatTimeRange(group.getStartTime(), group.getEndTime()));
        // Only counts above one use the plural label, so both 0 and 1 read as "workout".
        int workoutLabelRes = group.getItemCount() > 1 ? R.string.workouts : R.string.workout;
        final String workoutLabel = activity.getString(workoutLabelRes);
        UiUtils.setTextOrEmpty(textCount, group.getItemCount() + " " + workoutLabel);
        // Html.fromHtml renders the duration and the calorie figure in bold.
        textTime.setText(Html.fromHtml("<b>" + formatDuration((int) (group.getTotalDuration() / 1000L)) + "</b>"));
        textCalories.setText(Html.fromHtml("<b>" + group.getTotalValue() + "</b> " + activity.getString(R.string.rp_kcal)));
        return viewHolder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to newGroups take effect
     * only after another setGroups call.
     */
    public void setGroups(List<WorkoutStats> newGroups) {
        groups.clear();
        groups.addAll(newGroups);
        notifyDataSetChanged();
    }

}
