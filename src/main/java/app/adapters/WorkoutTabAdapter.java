/*
 * Drives the workout tab's RecyclerView: a flat list of ListItem rows, each turned into one of a
 * dozen holder kinds by its numeric view type, plus one footer row always appended after the list.
 * onCreateViewHolder inflates a layout per type code and onBindViewHolder picks its branch by
 * holder class, filling views from the item, SharedPreferences-style Prefs flags, the workout
 * database and catalog helpers. Per-item "new" flags are read at bind time and cleared on click,
 * after which the row is rebound through notifyItemChanged. Clicks are handed to the listeners
 * given to the constructor, each of which may be null.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.bus.EventBus;
import app.event.ActionEvent2;
import app.exercise2.ActionItem;
import app.exercise2.ItemTypeSix;
import app.exercise2.ListItem;
import app.exercise2.SummaryGroupItem;
import app.exercise2.SummaryItem;
import app.exercise2.TimedItem;
import app.explore.ImageLoadHelper;
import app.explore.ImageLoader;
import app.explore.workout.WorkoutData;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;
import app.stats.WorkoutDatabase;
import app.ui.holder.AddGoalViewHolder;
import app.ui.holder.CoverViewHolder;
import app.ui.holder.FooterHolder;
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
import app.util3.RelativeDateFormatter;
import app.util3.SettingsConfig;
import app.util3.WeekTimestamps;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.model.NativeAdWorkOutTabItem;

/**
 * Adapter for the workout tab list. Builds all row view holders used by workout tab.
 */
public class WorkoutTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every listener below may be null; each click path checks its listener before clearing any
     * flag, and the holder-assigned listeners are copied on every bind.
     */
    private LastWorkoutViewHolder.LastWorkoutClickListener rectListener;
    private WorkoutViewHolder.WorkoutClickListener challengeListener;
    private View.OnClickListener addGoalListener, goalClickListener, reportClickListener;
    private CoverViewHolder.CoverClickListener libraryListener;
    private View.OnClickListener myTrainingClickListener, recentClickListener, footerClickListener;

    /**
     * Used for Prefs reads and writes, resources, database queries and creating the week-goal day
     * views.
     */
    private Context context;
    /**
     * The adapter's own backing list; positions 0..size-1 map to it and position size is the
     * footer.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    public WorkoutTabAdapter(
            Context context,
            LastWorkoutViewHolder.LastWorkoutClickListener rectListener,
            WorkoutViewHolder.WorkoutClickListener challengeListener,
            View.OnClickListener addGoalListener,
            View.OnClickListener goalClickListener,
            View.OnClickListener reportClickListener,
            View.OnClickListener recentClickListener,
            CoverViewHolder.CoverClickListener libraryListener,
            View.OnClickListener myTrainingClickListener,
            View.OnClickListener footerClickListener) {

        this.context = context;
        this.rectListener = rectListener;
        this.addGoalListener = addGoalListener;
        this.goalClickListener = goalClickListener;
        this.reportClickListener = reportClickListener;
        this.libraryListener = libraryListener;
        this.challengeListener = challengeListener;
        this.recentClickListener = recentClickListener;
        this.myTrainingClickListener = myTrainingClickListener;
        this.footerClickListener = footerClickListener;
    }

    /**
     * Static entry points that take the adapter explicitly, so separate listener objects holding
     * an adapter reference can route row clicks into the private handlers.
     */
    public static void onRectItemClick(WorkoutTabAdapter adapter, SummaryGroupItem summaryItem, int pos, View v) {
        adapter.onRectClick(summaryItem, pos, v);
    }

    public static void onChallengeItemClick(WorkoutTabAdapter adapter, long wId, int pos, View v) {
        adapter.onChallengeClick(wId, pos, v);
    }

    /**
     * Clears the row's "new" flag (a decoded key prefix plus the item id), rebinds that row so its
     * marker hides, then reports the position; with no listener set nothing happens and the flag
     * stays.
     */
    private void onRectClick(SummaryGroupItem summaryItem, int pos, View v) {
        if (rectListener != null) {
            String key = StringDecoder.decode("", "") + summaryItem.getId();
            Prefs.putBoolean(context, key, false);
            notifyItemChanged(pos);
            rectListener.onLastWorkoutSelected(pos);
        }
    }

    /**
     * Same sequence as onRectClick, but keyed by the workout id and reporting the id rather than
     * the position.
     */
    private void onChallengeClick(long wId, int pos, View v) {
        if (challengeListener != null) {
            String key = StringDecoder.decode("", "") + wId;
            Prefs.putBoolean(context, key, false);
            notifyItemChanged(pos);
            challengeListener.onWorkoutClick(wId);
        }
    }

    /**
     * Renders days left as a bold number followed by a singular or plural label: daysLeft 2 picks
     * the plural string, while 1 and 0 both pick the singular one, since only values above 1 count
     * as plural. The text passes through Html.fromHtml, so the label strings may carry markup.
     */
    private void bindChallengeStats(TextView dayLeftView, TextView progressView, ProgressBar progressBar, long wId) {
        int daysLeft = ChallengeProgress.getDaysLeft(context, wId);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.valueOf(daysLeft));
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        spannableStringBuilder.setSpan(styleSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" ");
        String dayLabel = daysLeft > 1 ? context.getResources().getString(R.string.td_days_left) : context.getResources().getString(R.string.td_day_left);
        spannableStringBuilder.append(StringDecoder.decode("", "") + dayLabel + StringDecoder.decode("", ""));
        dayLeftView.setText(Html.fromHtml(spannableStringBuilder.toString()));

        // Bold completed count plus a decoded suffix, then the bar is scaled to the shared maximum
        // and filled with this workout's progress.
        SpannableStringBuilder progressBuilder = new SpannableStringBuilder(String.valueOf(ChallengeProgress.getCount(context, wId)));
        StyleSpan styleSpan2 = new StyleSpan(android.graphics.Typeface.BOLD);
        progressBuilder.setSpan(styleSpan2, 0, progressBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressBuilder.append(StringDecoder.decode("", ""));
        progressView.setText(progressBuilder);

        progressBar.setMax(ChallengeProgress.getMax());
        progressBar.setProgress(ChallengeProgress.getProgress(context, wId));
    }

    /**
     * Returns null for the footer position (index == size), which the footer branch never reads.
     */
    private ListItem getItem(int position) {
        if (position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows a single footer row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, type 13; any exception while reading an item falls back
        // to type 4, which onCreateViewHolder has no case for and so inflates the rectangular
        // workout row.
        try {
            if (position == items.size()) {
                return 13;
            }
            return items.get(position).getViewType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 4;
    }

    /**
     * Hands out the live backing list, not a copy; changes made through it need their own notify
     * call.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    /**
     * Null or empty input is ignored, so this can never clear the list; a non-empty list replaces
     * the contents wholesale and redraws every row.
     */
    public void setItems(ArrayList<ListItem> items) {
        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch below is chosen by holder class, not by item type, and each branch casts the
        // item to the type it expects for that holder.
        ListItem item = getItem(position);
        if (holder instanceof WeekGoalViewHolder) {
            WeekGoalViewHolder weekHolder = (WeekGoalViewHolder) holder;
            // A stored value of -1 means no first day was chosen, and it is read as 1.
            int firstDay = Prefs.getFirstDayOfWeek(context);
            if (firstDay == -1) {
                firstDay = 1;
            }
            long today = DateUtils.startOfDay(System.currentTimeMillis());
            long[] weekDays = WeekTimestamps.getWeekDayStarts(today, firstDay);

            int dayCount = weekDays.length;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Day cells are square, sized from screen width: at 1080 px this gives 111 px per cell
            // and 37 px spacers, so a seven-entry week takes 7·111 + 8·37 = 1073 px.
            int daySize = (int)(metrics.widthPixels / 9.666667f);
            // The row is rebuilt from scratch on each bind, because recycled holders still hold
            // the previous week's views.
            weekHolder.weekGoalLayout.removeAllViews();
            int completeCount = 0;
            for (int i = 0; i < dayCount; i++) {
                View spacer = new View(context);
                LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(daySize / 3, 1);
                spacer.setLayoutParams(spacerParams);
                weekHolder.weekGoalLayout.addView(spacer);

                long dayStart = weekDays[i];
                long date = DateUtils.startOfDay(dayStart);
                // A day counts as complete when the database holds any workout for that day's
                // start timestamp.
                boolean isComplete = WorkoutDatabase.getWorkoutByDate(context, date) != null;
                if (isComplete) {
                    completeCount += 1;
                }
                GoalDayView dayView = new GoalDayView(context, daySize, daySize, dayStart, isComplete);
                weekHolder.weekGoalLayout.addView(dayView);
            }
            View tailSpacer = new View(context);
            LinearLayout.LayoutParams tailParams = new LinearLayout.LayoutParams(daySize / 3, 1);
            tailSpacer.setLayoutParams(tailParams);
            weekHolder.weekGoalLayout.addView(tailSpacer);

            weekHolder.completeView.setText(String.valueOf(completeCount));
            // Goal target comes from Prefs and defaults to 4 when unset.
            weekHolder.totalDaysView.setText(String.valueOf(Prefs.getInt(context, StringDecoder.decode("", ""), 4)));
            weekHolder.onEditClickListener = goalClickListener;
            weekHolder.onItemClickListener = reportClickListener;
            return;
        }

        else if (holder instanceof AddGoalViewHolder) {
            ((AddGoalViewHolder) holder).clickListener = addGoalListener;
            return;
        }

        else if (holder instanceof MyTrainingCardViewHolder) {
            ((MyTrainingCardViewHolder) holder).clickListener = myTrainingClickListener;
            return;
        }

        else if (holder instanceof RecentViewHolder) {
            RecentViewHolder recentHolder = (RecentViewHolder) holder;
            TimedItem timedItem = (TimedItem) item;
            // Title shows when the workout ended, formatted relative to now.
            recentHolder.titleView.setText(RelativeDateFormatter.formatRelativeDate(context, timedItem.getEndTime()));

            long id = timedItem.getId();
            long workoutId = WorkoutCache.normalizeId(id);
            // The tag records which workout this holder currently shows, so the async callback
            // below can drop results meant for an earlier binding.
            recentHolder.nameView.setTag(workoutId);
            // Custom plans, except splits plans, have their name and thumbnail loaded
            // asynchronously by internal id; every other id resolves synchronously from bundled
            // catalog resources.
            if (WorkoutCatalog.isCustomPlan(workoutId) && !WorkoutCatalog.isSplitsPlan(workoutId)) {
                String cacheKey = WorkoutCache.toInternalId(workoutId);
                ImageLoader.getInstance().loadData(context, cacheKey, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(WorkoutData workoutData) {
                        if (workoutData == null) {
                            return;
                        }
                        // The holder may have been rebound to another workout before this arrived.
                        if (!Long.valueOf(workoutId).equals(recentHolder.nameView.getTag())) {
                            return;
                        }
                        // Skips view updates once the host Activity is destroyed, since the image
                        // load into a dead Activity would fail.
                        if (context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed())) {
                            ImageLoadHelper.loadImage(context, workoutData.getThumbnail()).into(recentHolder.iconView);
                            recentHolder.nameView.setText(workoutData.getName());
                        }
                    }
                });
            } else {
                int thumbRes = WorkoutCatalog.getThumbnailRes(workoutId);
                recentHolder.iconView.setImageResource(thumbRes);
                String title = WorkoutCatalog.getTitle(context, workoutId);
                recentHolder.nameView.setText(title);
            }
            recentHolder.workoutLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts action code 2 with the normalized workout id and the item's count for
                    // whoever listens on the bus.
                    EventBus.getInstance().post(new ActionEvent2(2, workoutId, timedItem.getCount()));
                }
            });
            return;
        }

        else if (holder instanceof StatsViewHolder) {
            StatsViewHolder statsHolder = (StatsViewHolder) holder;
            long elapsedMillis = Prefs.getLong(context, StringDecoder.decode("", ""), 0L);
            // Integer division truncates: 150000 ms gives 2 and the plural label, 90000 ms gives 1
            // and the singular one.
            long minutes = elapsedMillis / 1000 / 60;
            statsHolder.timeView.setText(String.valueOf(minutes));
            double calories = WorkoutDatabase.getTotalCalories(context);
            // Total calories are rounded to the nearest whole number for display.
            statsHolder.caloriesView.setText(String.valueOf(Math.round(calories)));
            if (minutes > 1) {
                statsHolder.timeTextView.setText(R.string.minutes);
            } else {
                statsHolder.timeTextView.setText(R.string.minute);
            }
            // Only counts above 1 use the plural label, so 0 workouts shows the singular form.
            int workoutCount = Prefs.getInt(context, StringDecoder.decode("", ""), 0);
            statsHolder.workoutsView.setText(String.valueOf(workoutCount));
            if (workoutCount > 1) {
                statsHolder.workoutTextView.setText(R.string.workouts);
            } else {
                statsHolder.workoutTextView.setText(R.string.workout);
            }
            statsHolder.listener = reportClickListener;
            return;
        }

        else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            NativeAdWorkOutTabItem adItem = (NativeAdWorkOutTabItem) item;
            LinearLayout adLayout = adItem.getLayout();
            // An Android View can have only one parent, so the shared ad layout is pulled out of
            // whatever container last held it before being added here; removeAllViews empties that
            // whole container.
            if (adLayout.getParent() != null) {
                ((ViewGroup) adLayout.getParent()).removeAllViews();
            }
            itemHolder.itemLayout.addView(adLayout);
            return;
        }

        else if (holder instanceof SpacerViewHolder) {
            return;
        }

        else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionHolder = (SectionViewHolder) holder;
            ItemTypeSix header = (ItemTypeSix) item;
            sectionHolder.titleView.setText(header.getLabel());
            int sectionLevel = header.getLevel();
            // Level 0 sections get the dedicated top-space colour; every other level uses the
            // primary colour.
            if (sectionLevel == 0) {
                sectionHolder.topSpaceView.setBackgroundColor(context.getResources().getColor(R.color.section_top_space_color));
            } else {
                sectionHolder.topSpaceView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            }
            return;
        }

        else if (holder instanceof WorkoutViewHolder) {
            WorkoutViewHolder workoutHolder = (WorkoutViewHolder) holder;
            ActionItem actionItem = (ActionItem) item;
            workoutHolder.titleView.setText(actionItem.getTitle());
            workoutHolder.descriptionView.setText(Html.fromHtml(actionItem.getSubtitle()));

            long workoutId = actionItem.getId();
            long challengeId = 100312L;
            // Whether the progress block or the button block shows depends on the fixed id's
            // active state, while the stats shown are read for this row's own id.
            boolean isChallengeDay = ChallengeProgress.isActive(context, challengeId);

            if (isChallengeDay) {
                workoutHolder.progressLayout.setVisibility(View.VISIBLE);
                workoutHolder.buttonLayout.setVisibility(View.GONE);
                bindChallengeStats(workoutHolder.dayLeftView, workoutHolder.progressView, workoutHolder.progressBar, workoutId);
            } else {
                workoutHolder.progressLayout.setVisibility(View.GONE);
                workoutHolder.buttonLayout.setVisibility(View.VISIBLE);

                String key = StringDecoder.decode("", "") + workoutId;
                // The dot defaults to visible until a click clears the stored flag for this id.
                boolean showDot = Prefs.getBoolean(context, key, true);
                workoutHolder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);
            }

            try {
                // The item's count is used as a drawable resource id; a bad id throws, which is
                // caught and logged, leaving the previous image in place.
                workoutHolder.imageView.setImageResource(actionItem.getCount());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            workoutHolder.titleView.setTag(workoutId);
            // One listener serves both the button and the image, built with this adapter, the id
            // and this bind's position.
            DayClickListener clickListener = new DayClickListener(this, workoutId, position);
            workoutHolder.buttonLayout.setOnClickListener(clickListener);
            workoutHolder.imageView.setOnClickListener(clickListener);
            return;
        }

        else if (holder instanceof CoverViewHolder) {
            SummaryItem summaryItem = (SummaryItem) item;
            CoverViewHolder coverHolder = (CoverViewHolder) holder;
            try {
                // The intensity value serves as the cover drawable resource id, guarded the same
                // way as other resource lookups.
                coverHolder.coverView.setImageResource(summaryItem.getIntensity());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            coverHolder.titleView.setText(summaryItem.getTitle());
            coverHolder.descriptionView.setText(summaryItem.getDescription());
            String key = StringDecoder.decode("", "") + summaryItem.getId();
            // The dot needs both an uncleared flag (default true) and an id the catalog treats as
            // an office workout.
            boolean showDot = Prefs.getBoolean(context, key, true) && WorkoutCatalog.isOfficeWorkout(summaryItem.getId());
            coverHolder.dotView.setVisibility(showDot ? View.VISIBLE : View.GONE);

            coverHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (libraryListener == null) {
                        return;
                    }
                    Prefs.putBoolean(context, StringDecoder.decode("", "") + summaryItem.getId(), false);
                    // The position captured at bind time is refreshed and reported.
                    notifyItemChanged(position);
                    libraryListener.onCoverSelected(position);
                }
            });

            // In debug mode the title is replaced with title, formatted totals and a calorie unit.
            if (AppConfig.debugMode) {
                String debugText = summaryItem.getTitle() + " " + summaryItem.formatTotals(context, summaryItem.getId()) + " " + context.getString(R.string.rp_calorie);
                coverHolder.titleView.setText(debugText);
            }
            return;
        }

        else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).clickListener = footerClickListener;
            return;
        }

        else if (holder instanceof TryNowViewHolder) {
            TryNowViewHolder tryHolder = (TryNowViewHolder) holder;
            SummaryGroupItem groupItem = (SummaryGroupItem) item;
            String key = StringDecoder.decode("", "") + groupItem.getId();
            // The label shows until the flag for this id is cleared; clearing it is left to
            // TryNowClickListener.
            boolean isNew = Prefs.getBoolean(context, key, true);
            tryHolder.newLabel.setVisibility(isNew ? View.VISIBLE : View.GONE);
            tryHolder.itemView.setOnClickListener(new TryNowClickListener(this, groupItem, position));
            return;
        }

        else {
            // Every holder class not matched above is assumed to be the rectangular workout row,
            // so a new holder kind must get its own branch or this cast fails.
            LastWorkoutViewHolder rectHolder = (LastWorkoutViewHolder) holder;
            SummaryGroupItem groupItem = (SummaryGroupItem) item;
            // Shown only for focused workouts with pro enabled; INVISIBLE rather than GONE keeps
            // the icon's space so the layout does not shift.
            boolean isProWorkout = WorkoutCatalog.isFocusedWorkout(groupItem.getId()) && SettingsConfig.proEnabled;
            rectHolder.proIcon.setVisibility(isProWorkout ? View.VISIBLE : View.INVISIBLE);

            // With pro enabled, the two fixed ids swap the minutes/exercises line for a
            // description text, each with its own string.
            if (SettingsConfig.proEnabled && (groupItem.getId() == 100312L || groupItem.getId() == 120L)) {
                rectHolder.minAndExLayout.setVisibility(View.GONE);
                rectHolder.descriptionView.setVisibility(View.VISIBLE);
                if (groupItem.getId() == 100312L) {
                    rectHolder.descriptionView.setText(context.getText(R.string.get_full_splits_step_by_step));
                } else {
                    rectHolder.descriptionView.setText(context.getString(R.string.levels, StringDecoder.decode("", "")));
                }
            } else {
                rectHolder.minAndExLayout.setVisibility(View.VISIBLE);
                rectHolder.descriptionView.setVisibility(View.GONE);
            }

            String key = StringDecoder.decode("", "") + groupItem.getId();
            boolean showDot = Prefs.getBoolean(context, key, true) && WorkoutCatalog.isOfficeWorkout(groupItem.getId());
            rectHolder.newLabel.setVisibility(showDot ? View.VISIBLE : View.GONE);

            try {
                rectHolder.coverIcon.setImageResource(groupItem.getCount());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            rectHolder.titleView.setText(groupItem.getTitle());
            long workoutId = WorkoutCache.normalizeId(groupItem.getId());
            // Seconds become whole minutes by truncation, e.g. 450 s shows "7".
            rectHolder.timeView.setText(WorkoutCache.getDefaultDurationSeconds(context, workoutId) / 60 + " " + context.getString(R.string.minutes));
            rectHolder.actionView.setText(groupItem.getSubtitle() + " " + context.getString(R.string.workouts));

            // Calories appear only in debug mode; nothing sets calView back to hidden here, so its
            // visibility otherwise comes from the layout.
            if (AppConfig.debugMode) {
                rectHolder.calView.setVisibility(View.VISIBLE);
                rectHolder.calView.setText(groupItem.getDetail() + " " + context.getString(R.string.rp_calorie));
            }

            rectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark the item as seen when clicked
                    String key = StringDecoder.decode("", "") + groupItem.getId();
                    Prefs.putBoolean(context, key, false);
                    notifyItemChanged(position);
                }
            });

            rectHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns before touching the flag when no listener is set, so the marker
                    // stays visible.
                    if (rectListener == null) {
                        return;
                    }
                    String key = StringDecoder.decode("", "") + groupItem.getId();
                    Prefs.putBoolean(context, key, false);
                    notifyItemChanged(position);
                    rectListener.onLastWorkoutSelected(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type codes map to layouts here and must match the codes the items report and the footer
        // code in getItemViewType; any unlisted code, including the fallback 4, gets the
        // rectangular workout row. Each layout is inflated without attaching to the parent, as
        // RecyclerView attaches it itself.
        if (viewType == 9) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_goal, viewGroup, false);
            return new WeekGoalViewHolder(view);
        }
        else if (viewType == 8) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_add_goal, viewGroup, false);
            return new AddGoalViewHolder(view);
        }
        else if (viewType == 7) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_report, viewGroup, false);
            return new StatsViewHolder(view);
        }
        else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_native_ads, viewGroup, false);
            return new ItemViewHolder(view);
        }
        else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_space, viewGroup, false);
            return new SpacerViewHolder(view);
        }
        else if (viewType == 6) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_section_header, viewGroup, false);
            return new SectionViewHolder(view);
        }
        else if (viewType == 10) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_challenge_workout, viewGroup, false);
            return new WorkoutViewHolder(view);
        }
        else if (viewType == 12) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.library_item, viewGroup, false);
            return new CoverViewHolder(view);
        }
        else if (viewType == 13) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_footer, viewGroup, false);
            return new FooterHolder(view);
        }
        else if (viewType == 11) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_my_training, viewGroup, false);
            return new MyTrainingCardViewHolder(view);
        }
        else if (viewType == 15) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_recent, viewGroup, false);
            return new RecentViewHolder(view);
        }
        else if (viewType == 5) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_yoga_workout, viewGroup, false);
            return new TryNowViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.workout_tab_item_rect_workout, viewGroup, false);
            return new LastWorkoutViewHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A one-time flag: until it is set, attaching a section header whose title equals the
        // lower-body string, ignoring case, sets it; after that the check stops at the first read.
        if (!Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
            if (holder instanceof SectionViewHolder) {
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;
                if (sectionHolder.titleView.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.lower_body))) {
                    Prefs.putBoolean(context, StringDecoder.decode("", ""), true);
                }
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
}
