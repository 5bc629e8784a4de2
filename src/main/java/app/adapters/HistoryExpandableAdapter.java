/*
 * Shows workout history as an expandable list. Each group is a StepSummary showing a date range, a
 * workout count, a duration and calories, and each child is a DailyRecord2 showing a title,
 * thumbnail, duration, calories and start time. setGroups replaces the data and refreshes the
 * list. getChildView attaches a WorkoutClickListener that calls back through handleChildClick into
 * openWorkout, which saves the current workout to Prefs and then starts one of several screens
 * depending on the kind of id. Dates use a short pattern for the current year and a long one
 * otherwise, and most fixed pieces of text come from StringDecoder.decode.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseInfo;
import app.exercise2.StepSummary;
import app.exercise2.WorkoutRecord;
import app.explore.ImageLoader;
import app.explore.workout.WorkoutData;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;
import app.util3.AppUtils;
import app.util3.DateFormatUtils;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;
import locale.LocaleHolder;
import adapterbase.ViewHolder;

import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.YogaActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;
import stretching.stretch.exercises.back.view.RoundImageView;

public class HistoryExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Static and rebuilt on every formatDate call, so all instances share the format that was
     * built last.
     */
    public static SimpleDateFormat dateFormat;
    private final Activity activity;
    /**
     * Owned by the adapter; setGroups copies entries into it rather than keeping the caller's
     * list.
     */
    private final List<StepSummary> groups = new ArrayList();

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Children are never selectable; taps are handled by the click listener that getChildView sets
     * on each child view.
     */
    public boolean isChildSelectable(int i, int i2) {
        return false;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. Hours are written only when there
     * is at least one, while minutes and seconds always go through a format string with
     * Locale.ENGLISH. Example: 3725 gives 1 hour and a rest of 125, so 2 minutes and 5 seconds;
     * 125 alone gives no hour part.
     */
    private String formatDuration(int seconds) {
        long hours = (long) (seconds / 3600);
        int rest = seconds % 3600;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours);
            sb.append(StringDecoder.decode("", ""));
            seconds %= 3600;
        }
        // Minutes and seconds are taken from rest, so the full hours are already left out of them.
        int secondsOfMinute = rest % 60;

        long minutes = (long) (rest / 60);
        long secondsPart = (long) secondsOfMinute;
        Locale locale = Locale.ENGLISH;
        return sb.append(String.format(locale, StringDecoder.decode("", ""), new Object[]{minutes ,secondsPart}))
                .toString();
    }

    /**
     * Returns an empty string when there is no activity.
     */
    private String formatDate(long time) {
        if (this.activity == null) {
            return "";
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        // Rebuilds the shared dateFormat from the year of the time and LocaleHolder's locale,
        // without the suffix.
        this.dateFormat = createDateFormat(time, LocaleHolder.getLocale(), false);
        return this.dateFormat.format(instance.getTime());
    }

    /**
     * Picks the short date pattern when the time falls in the current year and the long one
     * otherwise; withSuffix appends a decoded piece to either pattern.
     */
    private SimpleDateFormat createDateFormat(long time, Locale locale, boolean withSuffix) {

        boolean currentYear = DateUtils.isCurrentYear(time);
        String str = "";
        return currentYear ? new SimpleDateFormat(
                DateFormatUtils.getShortDateFormat(locale).toPattern() + (withSuffix ? StringDecoder.decode("", "") : str), locale)
                : new SimpleDateFormat(
                        DateFormatUtils.getLongDateFormat(locale).toPattern() + (withSuffix ? StringDecoder.decode("", "") : str), locale);
    }

    /**
     * Both ends are first moved to their day with DateUtils.normalizeDay, then placed into one
     * format string.
     */
    private String formatDateRange(long startTime, long endTime) {
        return String.format(StringDecoder.decode("", ""), formatDate(DateUtils.normalizeDay(startTime)),
                formatDate(DateUtils.normalizeDay(endTime)));
    }

    /**
     * Saves the workout id and its stored key to Prefs before anything else, so every branch below
     * starts with the current workout already recorded; then only the first matching case opens a
     * screen.
     */
    private void openWorkout(long workoutId, int workoutDay) {
        if (this.activity == null) {
            return;
        }
        Prefs.setCurrentWorkoutId(this.activity, workoutId);
        Activity host = this.activity;
        Prefs.setCurrentWorkoutKey(host, WorkoutCatalog.getStoredKey(host, workoutId));
        // Id 121 goes straight to YogaActivity and skips every other check.
        if (workoutId == 121) {
            YogaActivity.start(this.activity, workoutId);
            return;
        }
        // Custom plans that are not splits plans load their data through a callback, and nothing
        // opens if the loader returns null. This check comes before isLocal, so an id that passes
        // both takes this path.
        if (WorkoutCatalog.isCustomPlan(workoutId) && !WorkoutCatalog.isSplitsPlan(workoutId)) {
            ImageLoader.getInstance().loadWorkout(this.activity,
                    WorkoutCache.toInternalId(workoutId), new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded(WorkoutData workoutData) {
                            if (workoutData == null) {
                                return;
                            }
                            WorkoutCache.startSingleExercise(activity, workoutData);
                        }
                    });
        } else if (HistoryStore.isLocal(workoutId)) {
            openCustomTraining(workoutId);
        } else if (WorkoutCatalog.isSplitsPlan(workoutId)) {
            // The day is stored one lower than given: day 3 is saved as 2.
            ChallengeProgress.setCurrentDay(this.activity, workoutDay - 1, workoutId);
            WorkoutData createExercise =       WorkoutCache.createExercise(this.activity, workoutId);
            WorkoutCache.startSingleExercise(this.activity, createExercise);
        } else {
            int mode = 3 << 7;
            // Any id not matched above opens InstructionActivity with the ExerciseInfo loaded for
            // it.
            InstructionActivity.launch(this.activity,
                   ExerciseInfo.load(this.activity, workoutId), 7);
        }
    }


    /**
     * The view is not used; only the record's day goes on to openWorkout.
     */
    private void onChildClick(long workoutId, DailyRecord2 dailyRecord, View view) {
        openWorkout(workoutId, dailyRecord.day);
    }


    /**
     * Opens a saved training found in HistoryStore. A missing record shows a short toast, while a
     * record with an empty unit or name, or one whose unit parses to null, opens nothing.
     */
    private void openCustomTraining(long workoutId) {
        if (this.activity == null) {
            return;
        }
        WorkoutRecord findRecord = HistoryStore.findRecord(this.activity, workoutId);
        if (findRecord == null) {
            Toast.makeText(this.activity, R.string.training_has_been_deleted, 0).show();
        } else if (!TextUtils.isEmpty(findRecord.unit)) {
            if (!TextUtils.isEmpty(findRecord.name)) {
                // The parsed actions and a copy of the record are put into static fields of
                // MyTrainingActionIntroActivity before that activity is started.
                MyTrainingActionIntroActivity.currentActions = HistoryStore.parseItems(this.activity,
                        findRecord.unit);
                if (MyTrainingActionIntroActivity.currentActions != null) {
                    MyTrainingActionIntroActivity.currentPlan = WorkoutRecord.copyOf(findRecord);
                    Intent intent = new Intent(this.activity,
                            MyTrainingActionIntroActivity.class);
                    intent.putExtra(StringDecoder.decode("", ""), true);
                    intent.putExtra(StringDecoder.decode("", ""), 7);
                    this.activity.startActivity(intent);
                }
            }
        }
    }

    public HistoryExpandableAdapter(Activity activity2) {
        this.activity = activity2;
    }


    /**
     * Entries of the group's item list are cast to DailyRecord2.
     */
    public DailyRecord2 getChild(int groupPosition, int childPosition) {
        return (DailyRecord2) groups.get(groupPosition).getItems().get(childPosition);
    }

    public StepSummary getGroup(int i) {
        return (StepSummary) this.groups.get(i);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // ViewHolder.get reuses convertView when one is given, so every view below is set again on
        // each call.
        ViewHolder viewHolder =
                ViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_history_workout_detail,
                        childPosition);
        if (this.activity == null) {
            return viewHolder.getConvertView();
        }
        View divider = viewHolder.getView(R.id.view_divider);
        if (divider != null) {
            // The divider is hidden above the first child of each group.
            divider.setVisibility(childPosition == 0 ? View.GONE : View.VISIBLE);
        }
        RoundImageView roundImageView = (RoundImageView) viewHolder.getView(R.id.iv_icon);
        TextView textView = (TextView) viewHolder.getView(R.id.text_workout_title);
        TextView textView2 = (TextView) viewHolder.getView(R.id.text_workout_time);
        TextView textView3 = (TextView) viewHolder.getView(R.id.text_workout_calories);
        TextView textView4 = (TextView) viewHolder.getView(R.id.tv_date);
        DailyRecord2 dailyRecord = getChild(groupPosition, childPosition);
        // The record's type is normalized once, and that id drives the title, thumbnail, calorie
        // visibility and click target.
        long normalizeId = WorkoutCache.normalizeId(dailyRecord.type);
        String title = WorkoutCatalog.getTitle(this.activity, normalizeId);
        if (WorkoutCatalog.isSplitsPlan(normalizeId)) {
            title =
                    title + StringDecoder.decode("", "") + ChallengeProgress.getDayLabel(this.activity, dailyRecord.day);
        }
        roundImageView.setImageResource(WorkoutCatalog.getThumbnailRes(normalizeId));
        textView.setText(title);
        // getTotalDuration is divided by 1000 before formatting; 95000 becomes 95 seconds, shown
        // as 1 minute 35 seconds.
        textView2.setText(formatDuration((int) (dailyRecord.getTotalDuration() / 1000)));
        // Bundles hide the calorie line.
        if (!WorkoutCache.isBundle(normalizeId)) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(dailyRecord.calories + " " + this.activity.getString(R.string.rp_kcal));
        } else {
            textView3.setVisibility(View.GONE);
        }
        long start = dailyRecord.start;
        // Uses the activity's configuration locale, not LocaleHolder as formatDate does.
        Locale locale = this.activity.getResources().getConfiguration().locale;
        textView4.setText(new SimpleDateFormat(
                DateFormatUtils.getShortDateFormat(locale).toPattern() + StringDecoder.decode("", ""),
                locale).format(new Date(start)));
        // A new listener is attached on each bind, so a reused view opens the record it shows now.
        viewHolder.getConvertView().setOnClickListener(new WorkoutClickListener(this, normalizeId, dailyRecord));
        return viewHolder.getConvertView();
    }

    public int getChildrenCount(int i) {
        // The count comes from StepSummary.getCount, so getChild relies on the group's item list
        // holding at least that many entries.
        return getGroup(i).getCount();
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =
                ViewHolder.get(parent.getContext(), convertView, parent, R.layout.item_history_workout,
                        groupPosition);
        if (this.activity == null) {
            return viewHolder.getConvertView();
        }
        StepSummary group = getGroup(groupPosition);
        TextView textView = (TextView) viewHolder.getView(R.id.text_week);
        TextView textView2 = (TextView) viewHolder.getView(R.id.text_workout_count);
        TextView textView3 = (TextView) viewHolder.getView(R.id.text_workout_time);
        TextView textView4 = (TextView) viewHolder.getView(R.id.text_workout_cal);
        AppUtils.setText(textView, formatDateRange(group.getStartTime(), group.getEndTime()));
        Activity host = this.activity;
        // Counts above 1 use the plural string, and 0 or 1 use the singular, giving for example "3
        // workouts" and "1 workout".
        AppUtils.setText(textView2, group.getCount() + " " + host
                .getString(group.getCount() > 1 ? R.string.workouts : R.string.workout));
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("", ""));
        sb.append(formatDuration((int) (group.getDuration() / 1000)));
        int mask = 7 | 6;
        sb.append(StringDecoder.decode("", ""));
        // The decoded pieces around the duration go through Html.fromHtml, so they may carry
        // markup.
        textView3.setText(Html.fromHtml(sb.toString()));
        textView4.setText(Html.fromHtml(
                StringDecoder.decode("", "") + group.getScore() + StringDecoder.decode("", "") + this.activity.getString(R.string.rp_kcal)));
        return viewHolder.getConvertView();
    }

    /**
     * Clears and refills the adapter's own list, then tells the view to redraw; a null list throws
     * after the clear, before any notify.
     */
    public void setGroups(List<StepSummary> list) {
        int mask = 2 ^ 0;
        this.groups.clear();
        this.groups.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Static route into the private onChildClick, called by WorkoutClickListener.
     */
    public static void handleChildClick(HistoryExpandableAdapter historyExpandableAdapter,
                                        long workoutId, DailyRecord2 dailyRecord,
                                        View view) {
        historyExpandableAdapter.onChildClick(workoutId, dailyRecord, view);
    }

    /**
     * Gives code in the same package the host activity without a public getter.
     */
    static Activity getActivity(HistoryExpandableAdapter historyExpandableAdapter) {
        return historyExpandableAdapter.activity;
    }
}
