/*
 * Feeds a RecyclerView with a mixed list of workout-tab rows (weekly goal, stats, recent workouts,
 * section headers, challenge, library and workout cards, native-ad containers) and adds one footer
 * row after the list. getItemViewType turns each item's type number into a layout in
 * onCreateViewHolder. onBindViewHolder then fills the row by checking the holder's class and
 * casting the item to the class that row expects. Per-workout "new" dots are stored in
 * SevenMinsPrefs under "SHOW_LIBRARY_DOT" plus the id, and read with a default of shown. Click
 * handlers clear that flag, call notifyItemChanged so the row rebinds without the dot, then
 * forward to a listener passed to the constructor.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.common.AbTestConfig;
import app.util3.RelativeDateFormatter;
import app.common.WeekDays;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.util.DebugFlags;
import app.explore.workout.WorkoutData;
import event.WorkoutEvent;
import app.eventbus.EventBusManager;
import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import app.imageloader.ImageLoader;
import loader.ImageLoader2;
import app.viewholder.AddGoalViewHolder;
import app.viewholder.CardViewHolder;
import app.viewholder.CoverViewHolder;
import app.viewholder.EmptyViewHolder2;
import app.viewholder.FooterViewHolder;
import app.viewholder.ItemViewHolder;
import app.viewholder.LastWorkoutViewHolder;
import app.viewholder.RecentViewHolder;
import app.viewholder.SectionHeaderViewHolder;
import app.viewholder.StatsViewHolder;
import app.viewholder.WeekGoalViewHolder;
import app.viewholder.WorkoutItemViewHolder;
import app.viewholder.WorkoutViewHolder;
import app.widgets.GoalDayView;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.model.NativeAdWorkOutTabItem;

import training.BaseItem;
import training.RecentItem;
import training.SectionHeaderItem;
import training.SummaryItem;
import training.TitledItem;
import training.WorkoutItem;

public class WorkoutTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order. Its size decides where the footer sits, because the footer takes the
     * position equal to items.size().
     */
    private ArrayList<BaseItem> items;
    /**
     * Callbacks supplied by the host, any of which may be null; the challenge, rect and library
     * click paths do nothing at all when their listener is null, so the dot flag is also left
     * alone.
     */
    private WorkoutItemViewHolder.WorkoutItemClickListener rectListener;
    private WorkoutViewHolder.WorkoutClickListener challengeListener;
    private CoverViewHolder.CoverItemClickListener libraryListener;
    private View.OnClickListener addGoalListener;
    private View.OnClickListener detailsListener;
    private View.OnClickListener goalListener;
    private View.OnClickListener tabListener;
    private View.OnClickListener myTrainingListener;
    private View.OnClickListener footerListener;
    /**
     * Used for resources, prefs and DAO calls on every bind, and for the destroyed-activity check
     * in the async icon callback.
     */
    private Context context;

    public WorkoutTabAdapter(Context context, ArrayList<BaseItem> items, WorkoutItemViewHolder.WorkoutItemClickListener rectListener, WorkoutViewHolder.WorkoutClickListener challengeListener, View.OnClickListener addGoalListener, View.OnClickListener goalListener, View.OnClickListener detailsListener, View.OnClickListener tabListener, CoverViewHolder.CoverItemClickListener libraryListener, View.OnClickListener myTrainingListener, View.OnClickListener footerListener) {
        this.context = context;
        // The adapter keeps its own copy, so later adds or removals on the caller's list are not
        // seen until setItems is called.
        this.items = new ArrayList<>(items);
        Collections.copy(this.items, items);
        this.rectListener = rectListener;
        this.addGoalListener = addGoalListener;
        this.goalListener = goalListener;
        this.detailsListener = detailsListener;
        this.libraryListener = libraryListener;
        this.challengeListener = challengeListener;
        this.tabListener = tabListener;
        this.myTrainingListener = myTrainingListener;
        this.footerListener = footerListener;
    }

    /**
     * Returns null for the footer position (items.size()), which getItemCount adds past the end of
     * the list; the footer branch in onBindViewHolder never reads the item.
     */
    private BaseItem getItem(int position) {
        if (position < items.size())
            return items.get(position);
        return null;
    }

    /**
     * Fills a challenge row with three values: the days remaining with a singular or plural label,
     * the percent done, and a bar whose max is the challenge's day count and whose progress is the
     * current day index.
     */
    private void bindChallengeProgress(TextView daysText, TextView percentText, ProgressBar progressBar, long cid) {

        // Read fresh on every bind, so the text moves as days pass without any change to the item.
        int remainingDay = ChallengeBase.getRemainingDays(context, cid);
        SpannableStringBuilder sp = new SpannableStringBuilder(String.valueOf(remainingDay));
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(" ");
        // The plural label is used only above 1, so both 1 and 0 take td_day_left; for example, 3
        // gives the number, a space, and td_days_left wrapped in small tags before the HTML is
        // parsed.
        sp.append("<small>" + (remainingDay > 1 ? context.getResources().getString(R.string.td_days_left) : context.getResources().getString(R.string.td_day_left)) + "</small>");
        daysText.setText(Html.fromHtml(sp.toString()));

        sp = new SpannableStringBuilder(String.valueOf(ChallengeBase.getProgressPercent(context, cid)));
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For example, a percent of 40 shows as a bold "40" followed by "%".
        sp.append("%");
        percentText.setText(sp);

        // The max is set before the progress so the current day index is measured against the full
        // day count.
        progressBar.setMax(ChallengeBase.getDayCount());
        progressBar.setProgress(ChallengeBase.getCurrentDayIndex(context, cid));

    }

    /**
     * Clears the challenge's dot flag and rebinds this position so the dot disappears, then hands
     * the listener the id rather than the position.
     */
    private void onChallengeClicked(long id, int position, View v) {
        if (challengeListener != null) {
            SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + id, false);
            notifyItemChanged(position);
            challengeListener.onWorkoutClick(id);
        }
    }

    /**
     * Same sequence for rect-style workouts, except the listener receives the adapter position,
     * not the workout id, so the host must map the position back through its own list.
     */
    private void onRectClicked(WorkoutItem workoutItem, int position, View v) {
        if (rectListener != null) {
            SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + workoutItem.getId(), false);
            notifyItemChanged(position);
            rectListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows a footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The slot after the last item is the footer, and 13 selects FooterViewHolder in
            // onCreateViewHolder.
            if (position == items.size()) {
                return 13;
            }
            return items.get(position).getType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If reading the type throws, the stack trace is printed and 4 is returned. No branch in
        // onCreateViewHolder matches 4, so such a row gets the default rect workout layout.
        return 4;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Null only at the footer position. The branches below cast this to the item class their
        // row expects, so an item whose type number does not match its class throws
        // ClassCastException when bound.
        final BaseItem item = getItem(position);
        if (holder instanceof WeekGoalViewHolder) {

            WeekGoalViewHolder viewHolder = (WeekGoalViewHolder) holder;

            // -1 means no start day has been saved, and 1 is used in its place.
            int day = SevenMinsPrefs.getExerciseGoalStartDay(context);

            if (day == -1)
                day = 1;

            // Today's start of day is the anchor from which the week's day timestamps are built.
            long ts = DateUtils.startOfDayMillis(System.currentTimeMillis());
            long[] weekDays = WeekDays.getWeekStarts(ts, day);

            // 29/3 ≈ 9.666667. With seven days of width w and eight spacers of w/3, the row totals
            // 7w + 8w/3 = 29w/3, which fills the screen width; for example, 1080 px gives w = 111
            // and spacers of 37, 1073 px in all after truncation.
            float weight = 9.666667f;
            int width = (int) ((context.getResources().getDisplayMetrics().widthPixels) / weight);


            // Day views are rebuilt on every bind, so views left from an earlier bind of this
            // recycled holder must be removed first.
            viewHolder.weekGoalLayout.removeAllViews();
            int complete = 0;

            for (int i = 0; i < weekDays.length; i++) {
                // spacer before each day
                View view = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, 1);
                view.setLayoutParams(params);
                viewHolder.weekGoalLayout.addView(view);

                long weekTime = weekDays[i];
                // A day counts as complete when any workout record exists for its start of day.
                boolean isComplete = (WorkoutDao.getWorkoutByDate(context, DateUtils.startOfDayMillis(weekTime)) != null);

                if (isComplete)
                    complete++;

                GoalDayView view2 = new GoalDayView(context, width, width, weekTime, isComplete);
                viewHolder.weekGoalLayout.addView(view2);
            }

            // Trailing spacer that closes the row, making eight spacers for seven days.
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, 1);
            view.setLayoutParams(params);
            viewHolder.weekGoalLayout.addView(view);

            // Counts only the days drawn in this row, not workouts done outside it.
            viewHolder.completeText.setText(String.valueOf(complete));
            // The weekly goal defaults to 4 days when no "exercise_goal" pref is stored.
            viewHolder.totalDaysText.setText(String.valueOf(SevenMinsPrefs.getIntPref(context, "exercise_goal", 4)));
            // The holder is given the listeners here rather than at creation, so a recycled holder
            // always carries the current ones.
            viewHolder.editClickListener = goalListener;
            viewHolder.cardClickListener = detailsListener;
        } else if (holder instanceof AddGoalViewHolder) {
            ((AddGoalViewHolder) holder).onAddGoalClickListener = addGoalListener;
        } else if (holder instanceof CardViewHolder) {
            ((CardViewHolder) holder).itemClickListener = myTrainingListener;
        } else if (holder instanceof RecentViewHolder) {
            RecentViewHolder viewHolder = (RecentViewHolder) holder;
            RecentItem recentItem = (RecentItem) item;
            viewHolder.recentTimeText.setText(RelativeDateFormatter.formatRelativeDate(context, recentItem.getTime()));
            // The normalized id is both the lookup key and the tag used in the callback to detect
            // a rebind before the async load returns.
            final long workoutKey = WorkoutManager.normalizeId(recentItem.getId());
            viewHolder.workoutNameText.setTag(workoutKey);
            // Discover workouts, except the split challenge, get their name and icon from
            // ImageLoader2 asynchronously; all others are filled from local resources at once.
            if (WorkoutHelper.isDiscover(workoutKey) && !WorkoutHelper.isSplitChallenge(workoutKey)) {
                ImageLoader2.getInstance().loadWorkout(context, WorkoutManager.toInternalId(workoutKey), new ImageLoader2.WorkoutCallback() {
                    @Override
                    public void onLoaded(WorkoutData item) {
                        RecentViewHolder viewHolder = (RecentViewHolder) holder;
                        if (item == null) {
                            return;
                        }
                        // The holder may have been rebound to another workout before this arrived.
                        if (!Long.valueOf(workoutKey).equals(viewHolder.workoutNameText.getTag())) {
                            return;
                        }
                        // Skips the update when there is no context or the hosting activity has
                        // already been destroyed.
                        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
                            return;
                        }

                        ImageLoader.load(context, item.getIcon()).into(viewHolder.workoutIcon);

                        viewHolder.workoutNameText.setText(item.getName());
                    }
                });
            } else {
                viewHolder.workoutIcon.setImageResource(WorkoutHelper.getThumbnailRes(workoutKey));
                // The local title is looked up with the same normalized key as the thumbnail.
                String workoutName = WorkoutHelper.getTitle(context, workoutKey);
                viewHolder.workoutNameText.setText(workoutName);
            }
            viewHolder.workoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts on the event bus instead of calling a constructor listener; the event
                    // carries the normalized key and the recent item's day.
                    EventBusManager.getInstance().post(new WorkoutEvent(2, workoutKey, recentItem.getDay()));
                }
            });
        } else if (holder instanceof StatsViewHolder) {
            StatsViewHolder viewHolder = (StatsViewHolder) holder;

            long time = SevenMinsPrefs.getLongPref(context, "total_exercise_time", 0L);

            // Stored as milliseconds and shown as whole minutes. For example, 150000 ms gives 150
            // s and 2 minutes, while anything under 120000 ms shows 0 or 1.
            long seconds = time / 1000;

            long minutes = seconds / 60;

            viewHolder.timeText.setText(String.valueOf(minutes));


            double calories = WorkoutDao.getTotalCalories(context);

            // Rounded to the nearest whole calorie for display.
            viewHolder.caloriesText.setText(String.valueOf(Math.round(calories)));

            TextView minText = viewHolder.timeTextLabel;
            // Only values above 1 take the plural label, so 0 and 1 both use R.string.minute.
            if (minutes > 1) {
                minText.setText(R.string.minutes);
            } else {
                minText.setText(R.string.minute);
            }


            // Defaults to 0 when nothing is stored, which shows "0" with the singular label.
            int workouts = SevenMinsPrefs.getIntPref(context, "total_workout", 0);

            viewHolder.workoutsText.setText(String.valueOf(workouts));

            // Same rule as minutes: 0 and 1 workouts both use the singular label.
            if (workouts > 1) {
                viewHolder.workoutTextLabel.setText(R.string.workouts);
            } else {
                viewHolder.workoutTextLabel.setText(R.string.workout);
            }

            // Tapping the stats card goes to the same details listener as the weekly goal card.
            viewHolder.rootClickListener = detailsListener;

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            NativeAdWorkOutTabItem item1 = (NativeAdWorkOutTabItem) item;
            // The ad view belongs to the item and is reused across binds, so it may still sit in
            // the holder it was last bound to.
            LinearLayout view = item1.getContainer();

            // A view can have only one parent, and addView throws if it still has one. This clears
            // the whole previous parent, not just the ad.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeAllViews();
            }

            viewHolder.itemLayout.addView(view);
        } else if (holder instanceof EmptyViewHolder2) {

        } else if (holder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
            SectionHeaderItem sectionHeaderItem = (SectionHeaderItem) item;
            viewHolder.titleText.setText(sectionHeaderItem.getTitle());
            // The sort icon reports to the tab listener; the header itself gets no click handler.
            viewHolder.sortIcon.setOnClickListener(tabListener);

            // A top space of zero makes the strip transparent; any other value paints it in the
            // primary color.
            if (sectionHeaderItem.getTopSpace() == 0) {
                viewHolder.topSpace.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            } else {
                viewHolder.topSpace.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }

        } else if (holder instanceof WorkoutViewHolder) {
            WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
            TitledItem titledItem = (TitledItem) item;
            viewHolder.title.setText(titledItem.getTitle());
            viewHolder.description.setText(Html.fromHtml(titledItem.getSubtitle()));
            long id = titledItem.getId();
            // When ChallengeBase reports the split challenge started, the progress block replaces
            // the start button; otherwise the button shows, with the dot until the first tap.
            if (ChallengeBase.isSplitChallengeStarted(context, 100312L)) {
                viewHolder.progressLayout.setVisibility(View.VISIBLE);
                viewHolder.buttonLayout.setVisibility(View.GONE);
                bindChallengeProgress(viewHolder.dayLeft, viewHolder.progressText, viewHolder.progressBar, id);
            } else {
                viewHolder.progressLayout.setVisibility(View.GONE);
                viewHolder.buttonLayout.setVisibility(View.VISIBLE);
                // Defaults to true, so the dot shows until a tap on this card clears it.
                boolean showDot = SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + id, true);
                viewHolder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            }
            try {
                // getLevel is used as a drawable id here; a bad id is caught and printed so the
                // title tag and click listeners below are still set.
                viewHolder.image.setImageResource(titledItem.getLevel());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // The id and position are captured at bind time, so a tap reports that id and rebinds
            // that position.
            viewHolder.title.setTag(id);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChallengeClicked(id, position, v);
                }
            };
            viewHolder.buttonLayout.setOnClickListener(clickListener);
            viewHolder.image.setOnClickListener(clickListener);
        } else if (holder instanceof CoverViewHolder) {
            CoverViewHolder viewHolder = (CoverViewHolder) holder;
            SummaryItem summaryItem = (SummaryItem) item;
            try {
                // The cover is a drawable resource id. A lookup failure is caught and
                // printed so the title and description still bind.
                viewHolder.coverImage.setImageResource(summaryItem.getCoverRes());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            viewHolder.titleText.setText(summaryItem.getTitle());
            viewHolder.descText.setText(summaryItem.getSubtitle());

            // The dot shows only for office workouts whose flag is still unset or true.
            if (SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + summaryItem.getId(), true) && WorkoutHelper.isOffice(summaryItem.getId())) {
                viewHolder.dotView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dotView.setVisibility(View.GONE);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null library listener, a tap does nothing and the dot stays.
                    if (libraryListener != null) {
                        SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + summaryItem.getId(), false);
                        notifyItemChanged(position);
                        libraryListener.onItemClick(position);
                    }
                }
            });
            // When DebugFlags.enabled is set, the title is rewritten with the total duration and
            // the calorie label appended.
            if (DebugFlags.enabled) {
                viewHolder.titleText.setText(summaryItem.getTitle() + " " + summaryItem.formatTotalDuration(context, summaryItem.getId()) + " " + context.getString(R.string.rp_calorie));
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer only needs its click listener; it has no item to read.
            footerViewHolder.clickListener = footerListener;
        } else if (holder instanceof LastWorkoutViewHolder) {
            LastWorkoutViewHolder viewHolder = (LastWorkoutViewHolder) holder;
            WorkoutItem item1 = (WorkoutItem) item;
            // The "new" label follows the same dot flag but without the office check that the
            // cover and rect rows apply.
            boolean showDot = SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), true);
            viewHolder.newLabel.setVisibility(showDot ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRectClicked(item1, position, v);
                }
            });
        } else {
            WorkoutItemViewHolder viewHolder = (WorkoutItemViewHolder) holder;
            final WorkoutItem item1 = (WorkoutItem) item;
            // INVISIBLE rather than GONE keeps the icon's space in the layout when it is hidden.
            viewHolder.proIcon.setVisibility(WorkoutHelper.isPainRelief(item1.getId()) && AbTestConfig.proStyleEnabled ? View.VISIBLE : View.INVISIBLE);

            // Under the pro style, these two ids show a description line instead of the minutes
            // and exercises row: 100312L gets the split text and 120L gets the levels string
            // formatted with "3".
            if (AbTestConfig.proStyleEnabled && (item1.getId() == 100312L || item1.getId() == 120L)) {
                viewHolder.minAndExLayout.setVisibility(View.GONE);
                viewHolder.descriptionText.setVisibility(View.VISIBLE);

                viewHolder.descriptionText.setText(item1.getId() == 100312L ? context.getText(R.string.get_full_splits_step_by_step) : context.getString(R.string.levels, "3"));
            } else {
                viewHolder.minAndExLayout.setVisibility(View.VISIBLE);
                viewHolder.descriptionText.setVisibility(View.GONE);
            }
            // Same office-only dot rule as the cover rows.
            if (SevenMinsPrefs.getBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), true) && WorkoutHelper.isOffice(item1.getId())) {

                viewHolder.newLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newLabel.setVisibility(View.GONE);
            }

            try {
                viewHolder.lastWorkoutImage.setImageResource(item1.getImage());
            } catch (Throwable th) {
                th.printStackTrace();
            }
            viewHolder.titleText.setText(item1.getTitle());
            // Progress is looked up with the normalized id, not the raw item id.
            long workoutId = WorkoutManager.normalizeId(item1.getId());
            // Progress is divided by 60 before the minutes label is appended.
            viewHolder.timeText.setText((WorkoutManager.getProgress(context, workoutId) / 60) + " " + context.getString(R.string.minutes));
            // The count comes from the item itself, not from prefs, and always takes the plural
            // label.
            viewHolder.actionText.setText(item1.getCount() + " " + context.getString(R.string.workouts));

            if (DebugFlags.enabled) {
                viewHolder.calText.setVisibility(View.VISIBLE);
                viewHolder.calText.setText(item1.getCalories() + " " + context.getString(R.string.rp_calorie));
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), false);
                    notifyItemChanged(position);
                }
            });
            // This is the row's effective tap handler: it clears the dot, rebinds, and reports the
            // position to rectListener, and it does nothing if rectListener is null.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rectListener != null) {
                        SevenMinsPrefs.setBooleanPref(context, "SHOW_LIBRARY_DOT" + item1.getId(), false);
                        notifyItemChanged(position);
                        rectListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type number here must agree with the holder class checked in onBindViewHolder; any
        // type not listed, including the fallback 4, inflates the rect workout layout.
        if (viewType == 9) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_goal, parent, false);

            return new WeekGoalViewHolder(itemView);
        } else if (viewType == 8) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_add_goal, parent, false);
            return new AddGoalViewHolder(itemView);
        } else if (viewType == 7) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_report, parent, false);
            return new StatsViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_native_ads, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_space, parent, false);
            return new EmptyViewHolder2(itemView);
        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_section_header, parent, false);
            return new SectionHeaderViewHolder(itemView);
        } else if (viewType == 10) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_challenge_workout, parent, false);
            return new WorkoutViewHolder(itemView);
        } else if (viewType == 12) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.library_item, parent, false);
            return new CoverViewHolder(itemView);
        } else if (viewType == 13) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == 11) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_my_training, parent, false);
            return new CardViewHolder(itemView);
        } else if (viewType == 15) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_recent, parent, false);
            return new RecentViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_yoga_workout, parent, false);
            return new LastWorkoutViewHolder(itemView);
        }
        // Default layout for every type not matched above.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workout_tab_item_rect_workout, parent, false);
        return new WorkoutItemViewHolder(itemView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Once a section header whose text equals R.string.lower_body, ignoring case, is attached
        // to the window, the flag is saved as true; after that the text check is skipped entirely.
        if (!SevenMinsPrefs.getBooleanPref(context, "scrolled_to_lower_body_section_header", false) && holder instanceof SectionHeaderViewHolder) {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
            String lower = sectionHeaderViewHolder.titleText.getText().toString();

            if (lower.equalsIgnoreCase(context.getResources().getString(R.string.lower_body))) {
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
     * Returns the adapter's live list; changes to it appear only after a notify call.
     */
    public ArrayList<BaseItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's own list, unlike the constructor's copy, and redraws every row. Later
     * changes the caller makes to that list therefore appear at the next notify.
     */
    public void setItems(ArrayList<BaseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
