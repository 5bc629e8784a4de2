/*
 * Feeds a RecyclerView with a mixed list of workout-tab rows plus one extra footer row, picking a
 * layout and holder for each row from its numeric view type and filling that holder from the
 * matching ListItem subclass. setItems replaces the list and redraws everything, and getItemCount
 * reports one more position than the list holds, which getItemViewType maps to type 13, the
 * footer. onCreateViewHolder turns a type into a holder. onBindViewHolder then branches on the
 * holder's class and casts the item to the class that branch expects, so an item's view type and
 * its class must agree. Bound rows read live values from Prefs, WorkoutDatabase, ChallengeProgress
 * and WorkoutCache each time they bind, and clicks either go to the listeners given to the
 * constructor or write a preference and rebind their own row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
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

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.model.NativeAdWorkOutTabItem;

import app.explore.ImageLoadHelper;
import app.explore.ImageLoader;
import app.explore.workout.WorkoutData;
import app.event.ActionEvent2;
import app.exercise2.ActionItem;
import app.exercise2.GroupItem;
import app.exercise2.ItemTypeSix;
import app.exercise2.ListItem;
import app.exercise2.SummaryGroupItem;
import app.exercise2.SummaryItem;
import app.exercise2.TimedItem;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;
import app.stats.WorkoutDatabase;
import app.ui.holder.AddGoalViewHolder;
import app.ui.holder.CoverViewHolder;
import app.ui.holder.FooterHolder;
import app.ui.holder.HorizontalListViewHolder;
import app.ui.holder.ItemViewHolder;
import app.ui.holder.LastWorkoutViewHolder;
import app.ui.holder.MyTrainingCardViewHolder;
import app.ui.holder.RecentViewHolder;
import app.ui.holder.SectionViewHolder;
import app.ui.holder.SpacerViewHolder;
import app.ui.holder.StatsViewHolder;
import app.ui.holder.TryNowViewHolder;
import app.ui.holder.WeekGoalViewHolder;
import app.ui.holder.WorkoutViewHolder;
import app.ui2.GoalDayView;
import app.util3.DateFormatUtils;
import app.util3.RelativeDateFormatter;
import app.util3.WeekTimestamps;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;

public class WorkoutTabAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback given to each HorizontalListViewHolder in bind; it receives the start time of a
     * day.
     */
    public interface DaySelectListener {
        void onDaySelected(long dayStartTime);
    }

    /**
     * Used for inflating nothing; it serves preferences, resources, database queries and new views
     * during binding.
     */
    private Context context;
    /**
     * Shared by the week-goal row's item click and the stats row; it is set from the constructor's
     * parameter named listener.
     */
    private View.OnClickListener actionListener;
    private View.OnClickListener clickListener;
    private View.OnClickListener addGoalListener;
    private View.OnClickListener myTrainingListener;
    private View.OnClickListener footerListener;
    private View.OnClickListener goalListener;
    private LastWorkoutViewHolder.LastWorkoutClickListener rectWorkoutListener;
    private WorkoutViewHolder.WorkoutClickListener challengeListener;
    /**
     * Stored from the constructor's coverClickListener and called only from the cover row's click
     * handler.
     */
    private CoverViewHolder.CoverClickListener libraryListener;
    private DaySelectListener daySelectListener;
    /**
     * The adapter's backing rows. The footer is not stored here; it lives at the position just
     * past the last item.
     */
    private ArrayList<ListItem> items = new ArrayList();

    public WorkoutTabAdapter2(Context context, LastWorkoutViewHolder.LastWorkoutClickListener rectWorkoutListener,
                              WorkoutViewHolder.WorkoutClickListener challengeListener, View.OnClickListener addGoalListener,
                              View.OnClickListener goalListener, View.OnClickListener listener, View.OnClickListener clickListener,
                              CoverViewHolder.CoverClickListener coverClickListener, View.OnClickListener myTrainingListener,
                              View.OnClickListener footerListener, DaySelectListener daySelectListener) {
        // Each listener is kept as given and may be null; only the cover and try-now click paths
        // check for null before calling.
        this.context = context;
        this.rectWorkoutListener = rectWorkoutListener;
        this.addGoalListener = addGoalListener;
        this.goalListener = goalListener;
        this.actionListener = listener;
        this.libraryListener = coverClickListener;
        this.challengeListener = challengeListener;
        this.clickListener = clickListener;
        this.myTrainingListener = myTrainingListener;
        this.footerListener = footerListener;
        this.daySelectListener = daySelectListener;
    }

    /**
     * Returns null for the footer position, which equals items.size(), so branches bound at that
     * position must not read the item.
     */
    private ListItem getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns the adapter's own list rather than a copy, so a caller that edits it must also call
     * a notify method itself.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * Always one more than the list size, so an empty list still shows the footer row.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * The last position, equal to items.size(), is the footer and gets type 13. Any exception from
     * an item is printed and type 4 is returned, which onCreateViewHolder handles with its default
     * rect-workout layout.
     */
    public int getItemViewType(int position) {
        try {
            if (position == items.size())
                return 13;
            else
                return items.get(position).getViewType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 4;
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen; otherwise the contents
     * are copied into the existing list and every row is rebound.
     */
    public void setItems(ArrayList<ListItem> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only delegates to the superclass.
     */
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Null when position is the footer, which the FooterHolder branch never reads.
        final ListItem item = getItem(position);
        if (holder instanceof WeekGoalViewHolder) {
            final WeekGoalViewHolder weekGoalViewHolder = (WeekGoalViewHolder) holder;
            // Midnight of today, handed to WeekTimestamps to get the start time of each day in the
            // current week.
            long nowTime = DateUtils.getDayStart(System.currentTimeMillis());
            int firstDay = Prefs.getFirstDayOfWeek(context);
            // A stored first day of -1 falls back to Calendar.SUNDAY.
            if (firstDay == -1) {
                firstDay = Calendar.SUNDAY;
            }
            long[] times = WeekTimestamps.getWeekDayStarts(nowTime, firstDay);
            // Day cell side length from screen width; for example 1080 px / 9.666667 gives 111.7,
            // truncated to 111, so each spacer is 111 / 3 = 37 px wide.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels / 9.666667f);
            // The row is rebuilt on every bind, so old day views must be removed first or each
            // rebind would add another set.
            weekGoalViewHolder.weekGoalLayout.removeAllViews();

            int completeCount = 0;
            // For each day a spacer and then a day view are added, and one trailing spacer follows
            // the loop, so n days produce n + 1 spacers around them.
            for (int i = 0; i < times.length; i++) {
                // spacer in front of every day view
                View space = new View(context);
                space.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 1));
                weekGoalViewHolder.weekGoalLayout.addView(space);
                long time = times[i];
                // A day counts as done when the database returns any workout for that day's start
                // time; each hit raises the number shown in completeView.
                boolean isComplete = WorkoutDatabase.getWorkoutByDate(context, DateUtils.getDayStart(time)) != null;
                if (isComplete) {
                    completeCount++;
                }
                GoalDayView goalDayView = new GoalDayView(context, width, width, time, isComplete);
                weekGoalViewHolder.weekGoalLayout.addView(goalDayView);
            }
            View lastSpace = new View(context);
            lastSpace.setLayoutParams(new LinearLayout.LayoutParams(width / 3, 1));
            weekGoalViewHolder.weekGoalLayout.addView(lastSpace);

            weekGoalViewHolder.completeView.setText(String.valueOf(completeCount));
            // Weekly target shown next to the count, read from an int preference that defaults to
            // 4 when unset.
            weekGoalViewHolder.totalDaysView.setText(String.valueOf(Prefs.getInt(context, StringDecoder.decode("", ""), 4)));
            weekGoalViewHolder.onEditClickListener = goalListener;
            weekGoalViewHolder.onItemClickListener = actionListener;
        } else if (holder instanceof AddGoalViewHolder) {
            ((AddGoalViewHolder) holder).clickListener = addGoalListener;
        } else if (holder instanceof MyTrainingCardViewHolder) {
            ((MyTrainingCardViewHolder) holder).clickListener = myTrainingListener;
        } else if (holder instanceof RecentViewHolder) {
            final RecentViewHolder recentViewHolder = (RecentViewHolder) holder;
            final TimedItem timedItem = (TimedItem) item;
            // Title is the relative date of the workout's end time.
            recentViewHolder.titleView.setText(RelativeDateFormatter.formatRelativeDate(context, timedItem.getEndTime()));
            // Tagged with the normalized id so the asynchronous image callback below can tell
            // whether the holder still shows this workout.
            final long internalId = WorkoutCache.normalizeId(timedItem.getId());
            recentViewHolder.nameView.setTag(internalId);
            // Custom plans that are not split plans load their name and thumbnail asynchronously
            // through ImageLoader; every other id takes its icon and title from WorkoutCatalog
            // right away.
            if (WorkoutCatalog.isCustomPlan(internalId) && !WorkoutCatalog.isSplitsPlan(internalId)) {
                ImageLoader.getInstance().load(context, WorkoutCache.toInternalId(internalId), new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(WorkoutData data) {
                        if (data == null) {
                            return;
                        }
                        // The holder may have been rebound to another workout before this arrived.
                        if (!Long.valueOf(internalId).equals(recentViewHolder.nameView.getTag())) {
                            return;
                        }
                        // Image is loaded through ImageLoadHelper into iconView only after both
                        // the null check and the tag check have passed.
                        ImageLoadHelper.loadImage(WorkoutTabAdapter2.this.context, data.getThumbnail()).r0(recentViewHolder.iconView);
                        recentViewHolder.nameView.setText(data.getName());
                    }
                });
            } else {
                recentViewHolder.iconView.setImageResource(WorkoutCatalog.getThumbnailRes(internalId));
                String title = WorkoutCatalog.getTitle(context, internalId);

                recentViewHolder.nameView.setText(title);
            }
            recentViewHolder.workoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands an ActionEvent2 built from 2, the normalized id and the item's count
                    // to the call on tg.c_2; the values are captured at bind time.
                    tg.c_2.c().k(new ActionEvent2(2, internalId, timedItem.getCount()));
                }
            });
        } else if (holder instanceof StatsViewHolder) {
            StatsViewHolder statsHolder = (StatsViewHolder) holder;

            // Stored milliseconds converted to whole minutes by integer division; 150000 ms gives
            // 2, while 90000 ms gives 1.
            long totalTime = Prefs.getLong(context, StringDecoder.decode("", ""), 0L) / 1000L / 60;
            statsHolder.timeView.setText(String.valueOf(totalTime));

            double calorie = WorkoutDatabase.getTotalCalories(context);
            // Calories are rounded to the nearest whole number before display.
            statsHolder.caloriesView.setText(String.valueOf(Math.round(calorie)));

            // Plural only above one, so both 0 and 1 use the singular minute string; the workouts
            // label below follows the same rule.
            if (totalTime > 1) {
                statsHolder.timeTextView.setText(R.string.minutes);
            } else {
                statsHolder.timeTextView.setText(R.string.minute);
            }

            int totalWorkouts = Prefs.getInt(context, StringDecoder.decode("", ""), 0);
            statsHolder.workoutsView.setText(String.valueOf(totalWorkouts));
            if (totalWorkouts > 1) {
                statsHolder.workoutTextView.setText(R.string.workouts);
            } else {
                statsHolder.workoutTextView.setText(R.string.workout);
            }
            statsHolder.listener = actionListener;
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            NativeAdWorkOutTabItem nativeAdWorkOutTabItem = (NativeAdWorkOutTabItem) item;
            // The ad view is owned by the item and reused across binds, so it may still sit inside
            // an earlier holder's layout.
            LinearLayout adView = nativeAdWorkOutTabItem.getLayout();
            // Android refuses to add a view that already has a parent, so the old parent is
            // emptied first; that removes all of its children, not only the ad view.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeAllViews();
            }
            itemViewHolder.itemLayout.addView(adView);
        } else if (holder instanceof SpacerViewHolder) {
            // Do nothing.
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            ItemTypeSix toChart = (ItemTypeSix) item;

            sectionHolder.titleView.setText(toChart.getLabel());
            // Top spacer is reset to white on every bind.
            sectionHolder.topSpaceView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (holder instanceof WorkoutViewHolder) {
            final WorkoutViewHolder workoutHolder = (WorkoutViewHolder) holder;
            ActionItem workout = (ActionItem) item;
            workoutHolder.titleView.setText(workout.getTitle());
            // Subtitle is parsed as HTML, so markup in it is rendered instead of shown as text.
            workoutHolder.descriptionView.setText(Html.fromHtml(workout.getSubtitle()));
            final long workoutId = workout.getId();
            // When the challenge with this fixed id is active the row shows days-left and
            // progress; otherwise it shows the start button and a dot driven by a per-workout
            // preference that defaults to shown.
            if (ChallengeProgress.isActive(context, 100312L)) {
                workoutHolder.progressLayout.setVisibility(View.VISIBLE);
                workoutHolder.buttonLayout.setVisibility(View.GONE);
                bindDaysLeft(workoutHolder.dayLeftView, workoutHolder.progressView, workoutHolder.progressBar, workoutId);
            } else {
                workoutHolder.progressLayout.setVisibility(View.GONE);
                workoutHolder.buttonLayout.setVisibility(View.VISIBLE);
                boolean showDot = Prefs.getBoolean(context, StringDecoder.decode("", "") + workout.getId(), true);
                workoutHolder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            }

            try {
                // The item's count is used as a drawable resource id; any throwable is printed and
                // the rest of the row still binds.
                workoutHolder.imageView.setImageResource(workout.getCount());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Tagged with the workout id as a Long for the holder's click handling.
            workoutHolder.titleView.setTag(Long.valueOf(workoutId));
            workoutHolder.listener = challengeListener;
        } else if (holder instanceof CoverViewHolder) {
            final SummaryItem item2 = (SummaryItem) item;
            CoverViewHolder coverHolder = (CoverViewHolder) holder;
            try {
                // Intensity is used as a drawable resource id; a failure is printed and the title
                // and text still bind.
                coverHolder.coverView.setImageResource(item2.getIntensity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            coverHolder.titleView.setText(item2.getTitle());
            // Languages in group three get smaller title and description text, 16 sp and 13 sp,
            // against 18 sp and 14 sp for the rest.
            if (DateFormatUtils.isLanguageGroupThree(context)) {
                coverHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                coverHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                coverHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                coverHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            coverHolder.descriptionView.setText(item2.getDescription());
            // Dot shows until its per-item preference is written false, which the click handler
            // below does.
            boolean showDot = Prefs.getBoolean(context, StringDecoder.decode("", "") + item2.getId(), true);
            coverHolder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            coverHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener the click does nothing, and the dot preference stays
                    // unchanged.
                    if (libraryListener != null) {
                        Prefs.setBoolean(context, StringDecoder.decode("", "") + item2.getId(), false);
                        // Rebinding this position rereads the preference just set to false, so the
                        // dot disappears before the listener runs.
                        notifyItemChanged(position);
                        libraryListener.onCoverSelected(position);
                    }
                }
            });
            // In debug mode the title is replaced by the title plus the item's totals and a
            // calorie label.
            if (AppConfig.debugMode) {
                coverHolder.titleView.setText(item2.getTitle() + " " + item2.formatTotals(context, item2.getId()) +
                        " " + context.getString(R.string.rp_calorie));
            }
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).listener = footerListener;
        } else if (holder instanceof HorizontalListViewHolder) {
            HorizontalListViewHolder rectScrollViewHolder = (HorizontalListViewHolder) holder;
            GroupItem groupItem = (GroupItem) item;
            // Binding of the horizontal list is left to the holder, which also receives the
            // day-select callback.
            rectScrollViewHolder.bind(context, groupItem, daySelectListener);
        } else if (holder instanceof TryNowViewHolder) {
            TryNowViewHolder tryNowViewHolder = (TryNowViewHolder) holder;
            final SummaryGroupItem item3 = (SummaryGroupItem) item;
            // The new label follows the same per-item preference pattern as the cover dot,
            // defaulting to visible.
            boolean showDot = Prefs.getBoolean(context, StringDecoder.decode("", "") + item3.getId(), true);
            tryNowViewHolder.newLabel.setVisibility(showDot ? View.VISIBLE : View.GONE);
            // Click goes through onRectItemClicked, which clears the label's preference and
            // rebinds this position.
            tryNowViewHolder.itemView.setOnClickListener(view -> onRectItemClicked(item3, position, view));
        } else {
            // Fallback for every other holder, which onCreateViewHolder only produces as
            // LastWorkoutViewHolder, so the cast holds for any type it does not match.
            LastWorkoutViewHolder workoutViewHolder = (LastWorkoutViewHolder) holder;
            SummaryGroupItem summaryGroupItem = (SummaryGroupItem) item;
            try {
                // Count is used as a drawable resource id; failures are printed and skipped.
                workoutViewHolder.coverIcon.setImageResource(summaryGroupItem.getCount());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            workoutViewHolder.titleView.setText(summaryGroupItem.getTitle());
            final long wId = WorkoutCache.normalizeId(summaryGroupItem.getId());
            // Default duration in seconds turned into whole minutes, for example 420 s gives 7;
            // the plural minutes label is used for every value.
            int wTime = (int) (WorkoutCache.getDefaultDurationSeconds(context, wId) / 60);
            workoutViewHolder.timeView.setText(wTime + " " + context.getString(R.string.minutes));
            workoutViewHolder.actionView.setText(summaryGroupItem.getSubtitle() + " " + context.getString(R.string.workouts));
            // Calorie text is only made visible in debug mode; otherwise calView keeps the
            // visibility its layout gives it.
            if (AppConfig.debugMode) {
                workoutViewHolder.calView.setVisibility(View.VISIBLE);
                workoutViewHolder.calView.setText(summaryGroupItem.getDetail() + " " + context.getString(R.string.rp_calorie));
            }
            workoutViewHolder.listener = rectWorkoutListener;
        }
    }

    /**
     * Does nothing without a rect-workout listener. Otherwise it clears the item's new-label
     * preference, rebinds the row so the label hides, and then reports the position.
     */
    private void onRectItemClicked(SummaryGroupItem item, int position, View view) {
        if (rectWorkoutListener != null) {
            Prefs.setBoolean(context, StringDecoder.decode("", "") + item.getId(), false);
            notifyItemChanged(position);
            rectWorkoutListener.onLastWorkoutSelected(position);
        }
    }

    /**
     * Fills the challenge progress area: a bold days-left count with its label, a bold target
     * value with a suffix, and the progress bar scaled to ChallengeProgress's maximum.
     */
    private void bindDaysLeft(TextView label, TextView target, ProgressBar progressBar, long id) {
        int daysLeft = ChallengeProgress.getDaysLeft(context, id);
        SpannableStringBuilder builder = new SpannableStringBuilder(String.valueOf(daysLeft));
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // Plural label only above one, so 1 and 0 take the singular; for example 3 gives the count
        // 3, a space, and the days-left string.
        String next = daysLeft > 1 ? context.getResources().getString(R.string.td_days_left) :
                context.getResources().getString(R.string.td_day_left);
        builder.append(StringDecoder.decode("", "") + next + StringDecoder.decode("", ""));
        // The text is turned into a plain string and parsed as HTML, so markup from the decoded
        // strings around the label is rendered.
        label.setText(Html.fromHtml(builder.toString()));
        SpannableStringBuilder builder2 = new SpannableStringBuilder(String.valueOf(ChallengeProgress.getTargetValue(context, id)));
        builder2.setSpan(new StyleSpan(Typeface.BOLD), 0, builder2.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The suffix is appended after the span is set, and an exclusive-exclusive span does not
        // grow over appended text, so only the number is bold.
        builder2.append(StringDecoder.decode("", ""));
        target.setText(builder2);
        // Max is set before progress so the progress value is measured against the new maximum.
        progressBar.setMax(ChallengeProgress.getMaxProgress());
        progressBar.setProgress(ChallengeProgress.getProgress(context, id));
    }

    /**
     * Maps each view type to a layout and holder; layouts inflate with attachToRoot false because
     * RecyclerView attaches rows itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_goal, parent, false);
            return new WeekGoalViewHolder(v);
        } else if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_add_goal, parent, false);
            return new AddGoalViewHolder(v);
        } else if (viewType == 7) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_report, parent, false);
            return new StatsViewHolder(v);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_native_ads, parent, false);
            return new ItemViewHolder(v);
        } else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_space, parent, false);
            return new SpacerViewHolder(v);
        } else if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_section_header, parent, false);
            return new SectionViewHolder(v);
        } else if (viewType == 10) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_challenge_workout, parent, false);
            return new WorkoutViewHolder(v);
        } else if (viewType == 12) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.library_item, parent, false);
            return new CoverViewHolder(v);
        } else if (viewType == 13) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_footer_new, parent, false);
            return new FooterHolder(v);
        } else if (viewType == 11) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_my_training_new, parent, false);
            return new MyTrainingCardViewHolder(v);
        } else if (viewType == 15) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_recent, parent, false);
            return new RecentViewHolder(v);
        } else if (viewType == 16) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_rect_scroll, parent, false);
            // Unlike the other holders, this one also takes the parent's context.
            return new HorizontalListViewHolder(parent.getContext(), v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_yoga_workout, parent, false);
            return new TryNowViewHolder(v);
        }
        // Any type not matched above, including the 4 returned when getItemViewType fails, gets
        // the rect-workout layout and holder.
        View v2 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_tab_item_rect_workout, parent, false);
        return new LastWorkoutViewHolder(v2);

    }

    /**
     * Only delegates to the superclass.
     */
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
    }

    /**
     * Until a boolean preference is true, each section header attached to the window is checked;
     * the first whose title matches the lower_body string, ignoring case, sets it true, and later
     * attaches skip the check.
     */
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
            if (holder instanceof SectionViewHolder) {
                SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
                // Reads the title already bound on screen, so the match depends on
                // onBindViewHolder having set it from the item label.
                String title = sectionViewHolder.titleView.getText().toString();
                if (title.equalsIgnoreCase(context.getResources().getString(R.string.lower_body))) {
                    Prefs.setBoolean(context, StringDecoder.decode("", ""), true);
                }
            }
        }
    }

    /**
     * Only delegates to the superclass.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Only delegates to the superclass; no per-holder state is cleared, so each bind resets what
     * it uses, such as the week row's child views.
     */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
