/*
 * RecyclerView adapter for the workout tab feed: it shows one row per BaseItem in its list, plus
 * one extra footer row at the end. getItemViewType maps each position to the item's own type code,
 * or 13 for the trailing footer, and onCreateViewHolder inflates a layout for each code.
 * onBindViewHolder picks a branch by holder class and fills the holder from the item, shared
 * preferences and the workout DAO, handing over the click listeners given to the constructor.
 * Several rows share "SHOW_LIBRARY_DOT"+id preference flags: binding reads them to show a dot or
 * label, and cover and yoga clicks clear them and rebind the row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import app.util3.RelativeDateFormatter;
import app.common.LocaleUtil;
import app.common.WeekDays;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;

import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;

import app.viewholder.AddGoalViewHolder;
import app.viewholder.CardViewHolder;
import app.viewholder.CoverViewHolder;
import app.viewholder.EmptyViewHolder2;
import app.viewholder.FooterViewHolder;
import app.viewholder.HorizontalListViewHolder;
import app.viewholder.ItemViewHolder;
import app.viewholder.LastWorkoutViewHolder;
import app.viewholder.RecentViewHolder;
import app.viewholder.SectionHeaderViewHolder;
import app.viewholder.StatsViewHolder;
import app.viewholder.WeekGoalViewHolder;
import app.viewholder.WorkoutItemViewHolder;
import app.viewholder.WorkoutViewHolder;

import app.widgets.GoalDayView;

import training.BaseItem;
import training.RectScrollItem;
import training.RecentItem;
import training.SectionHeaderItem;
import training.SummaryItem;
import training.TitledItem;
import training.WorkoutItem;

import event.WorkoutEvent;
import app.eventbus.EventBusManager;
import app.util.DebugFlags;
import app.imageloader.ImageLoader;
import loader.ImageLoader2;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.model.NativeAdWorkOutTabItem;

/**
 * Listeners are stored exactly as passed and may be null; only the cover-row and yoga-row click
 * paths check for null before calling theirs.
 */
public class WorkoutTabAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This adapter never calls the listener itself; it only passes it to
     * HorizontalListViewHolder.bind for the horizontal scroll row.
     */
    public interface OnWorkoutSelectedListener {
        void onWorkoutSelected(long workoutId);
    }

    /**
     * The constructor fills this list with a copy, but getItems exposes it and setItems replaces
     * it with the caller's own list.
     */
    private ArrayList<BaseItem> items;
    private Context context;
    private WorkoutItemViewHolder.WorkoutItemClickListener selectionListener;
    private View.OnClickListener addGoalListener;
    private View.OnClickListener goalClickListener;
    private View.OnClickListener reportListener;
    private CoverViewHolder.CoverItemClickListener libraryItemListener;
    private WorkoutViewHolder.WorkoutClickListener challengeListener;
    private View.OnClickListener rectWorkoutListener;
    private View.OnClickListener footerListener;
    private View.OnClickListener myTrainingListener;
    private OnWorkoutSelectedListener workoutSelectedListener;

    public WorkoutTabAdapter2(Context context,
                              ArrayList<BaseItem> list,
                              WorkoutItemViewHolder.WorkoutItemClickListener selectionListener,
                              WorkoutViewHolder.WorkoutClickListener challengeListener,
                              View.OnClickListener addGoalListener,
                              View.OnClickListener goalClickListener,
                              View.OnClickListener reportListener,
                              View.OnClickListener rectWorkoutListener,
                              CoverViewHolder.CoverItemClickListener libraryItemListener,
                              View.OnClickListener myTrainingListener,
                              View.OnClickListener footerListener,
                              OnWorkoutSelectedListener workoutSelectedListener) {
        this.context = context;
        // The adapter keeps its own ArrayList, so adding or removing entries in the caller's list
        // later does not shift these rows; the element objects are still shared.
        this.items = new ArrayList<>(list);
        Collections.copy(this.items, list);
        this.selectionListener = selectionListener;
        this.addGoalListener = addGoalListener;
        this.goalClickListener = goalClickListener;
        this.reportListener = reportListener;
        this.libraryItemListener = libraryItemListener;
        this.challengeListener = challengeListener;
        this.rectWorkoutListener = rectWorkoutListener;
        this.myTrainingListener = myTrainingListener;
        this.footerListener = footerListener;
        this.workoutSelectedListener = workoutSelectedListener;
    }


    /**
     * Returns null for the footer position, which equals items.size(), so the footer branch of
     * onBindViewHolder receives a null item and must not use it.
     */
    private BaseItem getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list for the footer, so an empty list still shows a single footer row.
        return items.size() + 1;
    }

    /**
     * Example: with 3 items, positions 0 to 2 return the items' own types and position 3 returns
     * 13, the footer. Any exception, such as an index out of range, is logged and falls through to
     * 4, which onCreateViewHolder has no branch for and so turns into a rect-workout row.
     */
    public int getItemViewType(int position) {
        try {
            if(position == items.size()) {
                return 13;
            }
            return items.get(position).getType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 4;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // These codes must match those returned by getItemViewType. Any code not listed, including
        // the fallback 4, reaches the final else and gets a WorkoutItemViewHolder.
        if (type == 9) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_goal, viewGroup, false);
            return new WeekGoalViewHolder(v);
        } else if (type == 8) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_add_goal, viewGroup, false);
            return new AddGoalViewHolder(v);
        } else if (type == 7) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_report, viewGroup, false);
            return new StatsViewHolder(v);
        } else if (type == 2) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_native_ads, viewGroup, false);
            return new ItemViewHolder(v);
        } else if (type == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_space, viewGroup, false);
            return new EmptyViewHolder2(v);
        } else if (type == 6) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_section_header, viewGroup, false);
            return new SectionHeaderViewHolder(v);
        } else if (type == 10) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_challenge_workout, viewGroup, false);
            return new WorkoutViewHolder(v);
        } else if (type == 12) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_item, viewGroup, false);
            return new CoverViewHolder(v);
        } else if (type == 13) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_footer_new, viewGroup, false);
            return new FooterViewHolder(v);
        } else if (type == 11) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_my_training_new, viewGroup, false);
            return new CardViewHolder(v);
        } else if (type == 15) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_recent, viewGroup, false);
            return new RecentViewHolder(v);
        } else if (type == 16) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_rect_scroll, viewGroup, false);
            // The horizontal list holder is the only one built with a context as well as its view.
            return new HorizontalListViewHolder(viewGroup.getContext(), v);
        } else if (type == 5) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_yoga_workout, viewGroup, false);
            return new LastWorkoutViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_rect_workout, viewGroup, false);
            return new WorkoutItemViewHolder(v);
        }
    }

    /**
     * Fills the challenge progress block. The day count is bolded and followed by a label in
     * <small> tags, which Html.fromHtml renders smaller. A count of 5 gets the plural label; 1 or
     * 0 get the singular one, since only values above 1 are plural.
     */
    private void bindTimeLeft(TextView dayLeft, TextView progressText, ProgressBar progressBar, long workoutId) {
        int daysLeft = ChallengeBase.getRemainingDays(context, workoutId);
        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(daysLeft));
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(" ");
        if (daysLeft > 1) {
            sb.append("<small>" + context.getResources().getString(R.string.td_days_left) + "</small>");
        } else {
            sb.append("<small>" + context.getResources().getString(R.string.td_day_left) + "</small>");
        }
        dayLeft.setText(Html.fromHtml(sb.toString()));

        // The percentage is set as a spannable directly, so its bold span stays. Example: 40
        // becomes "40" in bold followed by "%".
        sb = new SpannableStringBuilder(String.valueOf(ChallengeBase.getProgressPercent(context, workoutId)));
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("%");
        progressText.setText(sb);

        // The bar's maximum is the challenge's total day count, and its progress is the current
        // day index for this workout.
        progressBar.setMax(ChallengeBase.getDayCount());
        progressBar.setProgress(ChallengeBase.getCurrentDayIndex(context, workoutId));
    }

    /**
     * Sets a one-time preference the first time a section header whose text equals the lower-body
     * string, ignoring case, is attached. Once the flag is true, the first condition
     * short-circuits and the text comparison no longer runs. It reads the title set during
     * binding, which RecyclerView performs before attaching.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!SevenMinsPrefs.getBooleanPref(context, "scrolled_to_lower_body_section_header", false) && holder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
            String headerTitle = viewHolder.titleText.getText().toString();
            if (headerTitle.equalsIgnoreCase(context.getResources().getString(R.string.lower_body))) {
                SevenMinsPrefs.setBooleanPref(context, "scrolled_to_lower_body_section_header", true);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Branches by holder class, not view type. The final else casts to WorkoutItemViewHolder, so
     * each other holder class needs its own branch ahead of it. item is null at the footer
     * position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final BaseItem item = getItem(position);
        if (viewHolder instanceof WeekGoalViewHolder) {
            WeekGoalViewHolder holder = (WeekGoalViewHolder) viewHolder;
            // -1 means no start day has been saved, so the week starts on Sunday.
            int startOfWeek = SevenMinsPrefs.getExerciseGoalStartDay(context);
            if (startOfWeek == -1) {
                startOfWeek = Calendar.SUNDAY;
            }
            // One goal cell is drawn for each timestamp in this array, which is computed from
            // today's start of day and the chosen first weekday.
            long[] weeks = WeekDays.getWeekStarts(DateUtils.startOfDayMillis(System.currentTimeMillis()), startOfWeek);
            // Example: a 1080 px wide screen gives (int)(1080 / 9.666667) = 111 px square cells
            // and 111 / 3 = 37 px spacers.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 9.666667f);
            // Holders are recycled, so the previous bind's cells must be removed or they would
            // pile up on each rebind.
            holder.weekGoalLayout.removeAllViews();
            int liveGoal = 0;
            // Each day cell follows a spacer a third of a cell wide, and one more spacer is added
            // after the loop, so n days produce n + 1 spacers.
            for (int i = 0; i < weeks.length; i++) {
                View v = new View(context);
                v.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 1));
                holder.weekGoalLayout.addView(v);

                long day = weeks[i];
                // A day counts as complete when a workout record exists for its start-of-day
                // timestamp; liveGoal counts those days.
                boolean complete = WorkoutDao.getWorkoutByDate(context, DateUtils.startOfDayMillis(day)) != null;
                if (complete) {
                    liveGoal++;
                }
                GoalDayView goalDayView = new GoalDayView(context, width, width, day, complete);
                holder.weekGoalLayout.addView(goalDayView);
            }

            View endSpace = new View(context);
            endSpace.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 1));
            holder.weekGoalLayout.addView(endSpace);

            holder.completeText.setText(String.valueOf(liveGoal));

            // The weekly target comes from the "exercise_goal" preference and defaults to 4 days.
            holder.totalDaysText.setText(String.valueOf(SevenMinsPrefs.getIntPref(context, "exercise_goal", 4)));

            // The holder stores these listeners and calls them for its own edit and card clicks.
            holder.editClickListener = goalClickListener;
            holder.cardClickListener = reportListener;
        } else if (viewHolder instanceof AddGoalViewHolder) {
            ((AddGoalViewHolder) viewHolder).onAddGoalClickListener = addGoalListener;
        } else if (viewHolder instanceof CardViewHolder) {
            ((CardViewHolder) viewHolder).itemClickListener = myTrainingListener;
        } else if (viewHolder instanceof RecentViewHolder) {
            RecentViewHolder holder = (RecentViewHolder) viewHolder;
            // Rows that create a RecentViewHolder are assumed to hold RecentItem instances.
            RecentItem recentItem = (RecentItem) item;
            holder.recentTimeText.setText(RelativeDateFormatter.formatRelativeDate(context, recentItem.getTime()));
            // The normalized id is used for lookup, as the tag checked by the async callback, and
            // in the click event.
            long id = WorkoutManager.normalizeId(recentItem.getId());
            holder.workoutNameText.setTag(id);
            // Discover workouts that are not split challenges load their icon and name
            // asynchronously. All others take a bundled thumbnail and title straight away.
            if (WorkoutHelper.isDiscover(id) && !WorkoutHelper.isSplitChallenge(id)) {
                ImageLoader2.getInstance().loadWorkout(context, WorkoutManager.toInternalId(id), new ImageLoader2.WorkoutCallback() {
                    @Override
                    public void onLoaded(app.explore.workout.WorkoutData workoutItem) {
                        // A null result leaves the row unchanged.
                        if (workoutItem == null) return;
                        // The holder may have been rebound to another workout before this arrived.
                        if (!Long.valueOf(id).equals(holder.workoutNameText.getTag())) return;
                        ImageLoader.load(context, workoutItem.getIcon()).into(holder.workoutIcon);
                        holder.workoutNameText.setText(workoutItem.getName());
                    }
                });
            } else {
                holder.workoutIcon.setImageResource(WorkoutHelper.getThumbnailRes(id));
                String title = WorkoutHelper.getTitle(context, id);
                holder.workoutNameText.setText(title);
            }
            // The click posts a WorkoutEvent with the normalized id and the recent item's day to
            // the default event bus; both values are captured from this bind.
            holder.workoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBusManager.getDefault().post(new WorkoutEvent(2, id, recentItem.getDay()));
                }
            });
        } else if (viewHolder instanceof StatsViewHolder) {
            StatsViewHolder holder = (StatsViewHolder) viewHolder;
            // The preference holds milliseconds, so it is truncated to whole minutes. Example:
            // 150000 ms becomes 2.
            long time = SevenMinsPrefs.getLongPref(context, "total_exercise_time", 0L) / 1000 / 60;
            holder.timeText.setText(String.valueOf(time));
            // Calories are rounded to the nearest whole number before display.
            double calories = WorkoutDao.getTotalCalories(context);
            holder.caloriesText.setText(String.valueOf(Math.round(calories)));
            TextView timeTextLabel = holder.timeTextLabel;
            // The plural label is used only above 1, so 0 and 1 show the singular.
            if (time > 1) {
                timeTextLabel.setText(R.string.minutes);
            } else {
                timeTextLabel.setText(R.string.minute);
            }
            // Same singular/plural rule as the minutes label: 0 or 1 workouts show the singular.
            int workouts = SevenMinsPrefs.getIntPref(context, "total_workout", 0);
            holder.workoutsText.setText(String.valueOf(workouts));
            if (workouts > 1) {
                holder.workoutTextLabel.setText(R.string.workouts);
            } else {
                holder.workoutTextLabel.setText(R.string.workout);
            }
            ((StatsViewHolder) viewHolder).rootClickListener = reportListener;
        } else if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            NativeAdWorkOutTabItem nativeAdWorkOutTabItem = (NativeAdWorkOutTabItem) item;
            // A View can have only one parent, and addView would throw if the ad container were
            // still attached elsewhere, such as to a recycled holder. The whole old parent is
            // cleared to detach it.
            LinearLayout adView = nativeAdWorkOutTabItem.getContainer();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            holder.itemLayout.addView(adView);
        } else if (viewHolder instanceof EmptyViewHolder2) {
            // spacer row, nothing to bind
        } else if (viewHolder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder holder = (SectionHeaderViewHolder) viewHolder;
            SectionHeaderItem item1 = (SectionHeaderItem) item;
            // The title comes from the item, and the top spacer is painted white on every bind.
            holder.titleText.setText(item1.getTitle());
            holder.topSpace.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (viewHolder instanceof WorkoutViewHolder) {
            WorkoutViewHolder holder = (WorkoutViewHolder) viewHolder;
            // Rows that create a WorkoutViewHolder are assumed to hold TitledItem instances; the
            // subtitle is parsed as HTML.
            TitledItem item1 = (TitledItem) item;
            holder.title.setText(item1.getTitle());
            holder.description.setText(Html.fromHtml(item1.getSubtitle()));
            final long id = item1.getId();

            // Which block is visible depends on whether the challenge with this constant id has
            // started. When it has, the progress block is filled for this row's own id.
            if(ChallengeBase.isSplitChallengeStarted(context, 100312L)) {
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.buttonLayout.setVisibility(View.GONE);
                bindTimeLeft(holder.dayLeft, holder.progressText, holder.progressBar, id);
            } else {
                holder.progressLayout.setVisibility(View.GONE);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                // The dot shows by default, because the preference defaults to true, until a click
                // path stores false for this id.
                boolean showDot = SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), true);
                holder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            }

            // getLevel is used as a drawable resource id; any failure is logged and the image
            // keeps its previous content.
            try {
                holder.image.setImageResource(item1.getLevel());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The id is stored as a tag on the title and the challenge listener is handed to the
            // holder for its clicks.
            holder.title.setTag(id);
            holder.clickListener = challengeListener;
        } else if (viewHolder instanceof CoverViewHolder) {
            // Rows that create a CoverViewHolder are assumed to hold SummaryItem instances.
            final SummaryItem library = (SummaryItem) item;
            final CoverViewHolder holder = (CoverViewHolder) viewHolder;
            try {
                holder.coverImage.setImageResource(library.getCoverRes());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            holder.titleText.setText(library.getTitle());

            // French text uses smaller sizes, 16/13 sp instead of 18/14 sp. Both branches set
            // sizes because a recycled holder keeps the last ones applied.
            if (LocaleUtil.isFrench(context)) {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

            holder.descText.setText(library.getSubtitle());

            // Reads the same per-id dot flag that the click below clears.
            boolean showDot = SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + library.getId(), true);
            holder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            // The click runs only when a listener exists. It clears the dot flag and notifies the
            // row so a rebind hides the dot, then reports the position captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (libraryItemListener != null) {
                        SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + library.getId(), false);
                        notifyItemChanged(position);
                        libraryItemListener.onItemClick(position);
                    }
                }
            });

            // In debug builds the title is overwritten with the title, the formatted total
            // duration and the calorie label.
            if(DebugFlags.enabled) {
                holder.titleText.setText(library.getTitle() + " " + library.formatTotalDuration(context, library.getId()) + " " + context.getString(R.string.rp_calorie));
            }
        } else if (viewHolder instanceof FooterViewHolder) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The footer only receives its click listener; it binds no item data.
            holder.clickListener = footerListener;
        } else if (viewHolder instanceof HorizontalListViewHolder) {
            HorizontalListViewHolder holder = (HorizontalListViewHolder) viewHolder;
            RectScrollItem rectScrollItem = (RectScrollItem) item;
            // All binding for the horizontal list is delegated to the holder, along with the
            // workout-selected listener.
            holder.bind(context, rectScrollItem, workoutSelectedListener);
        } else if (viewHolder instanceof LastWorkoutViewHolder) {
            LastWorkoutViewHolder holder = (LastWorkoutViewHolder) viewHolder;
            final WorkoutItem item1 = (WorkoutItem) item;
            // The "new" label uses the per-id dot flag and is visible until a click clears it.
            boolean showDot = SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), true);
            holder.newLabel.setVisibility(showDot ? View.VISIBLE : View.GONE);

            // Each bind installs a fresh click listener that captures this item and position.
            holder.itemView.setOnClickListener((v) -> onYogaClicked(item1, position, v));
        } else {
            // Any holder not matched above is a WorkoutItemViewHolder, since that is what
            // onCreateViewHolder's last branch creates.
            WorkoutItemViewHolder holder = (WorkoutItemViewHolder) viewHolder;
            WorkoutItem item1 = (WorkoutItem) item;
            try {
                holder.lastWorkoutImage.setImageResource(item1.getImage());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            holder.titleText.setText(item1.getTitle());
            // The normalized id is what WorkoutManager.getProgress is queried with.
            long id = WorkoutManager.normalizeId(item1.getId());
            // The progress value is divided by 60 and shown with the minutes label.
            holder.timeText.setText(WorkoutManager.getProgress(context, id) / 60 + " " + context.getString(R.string.minutes));
            holder.actionText.setText(item1.getCount() + " " + context.getString(R.string.workouts));
            // Calories are shown only in debug builds.
            if(DebugFlags.enabled) {
                holder.calText.setVisibility(View.VISIBLE);
                holder.calText.setText(item1.getCalories() + " " + context.getString(R.string.rp_calorie));
            }
            holder.clickListener = selectionListener;
        }
    }

    /**
     * Mirrors the cover-row click but reports to selectionListener. It clears the dot flag,
     * rebinds the row to hide the label, and then reports the position.
     */
    private void onYogaClicked(WorkoutItem item, int position, View v) {
        if (selectionListener != null) {
            SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + item.getId(), false);
            notifyItemChanged(position);
            selectionListener.onItemClick(position);
        }
    }

    /**
     * Returns the adapter's live list. Changes made through it are not shown until a notify method
     * is called.
     */
    public ArrayList<BaseItem> getItems() {
        return items;
    }

    /**
     * Unlike the constructor, this stores the caller's list without copying. notifyDataSetChanged
     * then rebinds every row, including the footer.
     */
    public void setItems(ArrayList<BaseItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }
}
