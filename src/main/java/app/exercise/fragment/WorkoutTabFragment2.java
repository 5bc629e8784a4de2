/*
 * Builds the home workout tab: a vertical list of workout rows and a strip of tab titles kept in
 * step with it. reloadItems fills the row list and a parallel title list from recent records, the
 * saved category order and feature flags. rebuildTabs draws the titles into either a single
 * scrolling line or an expanded container. Scrolling the list moves the tab highlight, and tapping
 * a tab smooth-scrolls the list, with recentOffset and the yoga row correcting the index mapping
 * both ways. Taps and bus events end in openWorkout, and the scroll position is parked in
 * CacheData before leaving so it can be restored.
 */
package app.exercise.fragment;

import app.explore.workout.WorkoutData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import event.SyncEvent;
import event.WorkoutChangedEvent;
import events.DataChangedEvent;
import event.WorkoutEvent;

import training.AltItem;
import training.BaseItem;
import training.ExerciseCategory;
import training.ExercisePlan;
import training.GoalItem;
import app.exercise2.DailyRecord2;
import training.RectScrollItem;
import training.WorkoutModel;

import java.util.ArrayList;
import java.util.List;

import app.adapter.WorkoutTabAdapter2;
import analytics.Analytics;
import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;
import app.util3.FontProvider;
import app.common.LocaleUtil;
import app.common.WorkoutManager;
import app.common.WorkoutHelper;
import app.common.SortPreferences;
import app.listener2.AppConfig;
import loader.ImageLoader2;
import app.training.TrainingPlanUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import display.DimenUtil;

import org.greenrobot.eventbus.ThreadMode;

import app.viewholder.CoverViewHolder;
import app.viewholder.WorkoutItemViewHolder;
import app.viewholder.WorkoutViewHolder;

import stretching.stretch.exercises.back.HiitListActivity;
import stretching.stretch.exercises.back.IndexSortActivity;
import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.SetGoalActivity;
import stretching.stretch.exercises.back.TwentyOneDaysChallengeActivity;
import stretching.stretch.exercises.back.YogaActivity;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;

/**
 * 首页
 */

public class WorkoutTabFragment2 extends BaseAdFragment implements WorkoutItemViewHolder.WorkoutItemClickListener, WorkoutViewHolder.WorkoutClickListener {

    // region views

    private View rootView;

    /**
     * Switches the tab strip between the single-line and expanded containers; its icon and
     * singleLineMode change together in the click handler set up in setupViews.
     */
    private ImageView expandToggle;

    /**
     * Holds the tabs while singleLineMode is true; rebuildTabs empties both containers and fills
     * only the one matching the current mode.
     */
    private ViewGroup singleLineContainer;

    /**
     * Holds the tabs in expanded mode, and is visible only while singleLineMode is false.
     */
    private ViewGroup tabContainer;

    /**
     * Scrolled horizontally by scrollTabIntoView to center the selected tab.
     */
    private HorizontalScrollView tabScrollLayout;

    private RecyclerView workoutList;

    // endregion

    // region adapters

    private WorkoutTabAdapter2 adapter;

    // endregion

    // region boolean flags

    private boolean singleLineMode = true;

    /**
     * Set when a tab tap starts a smooth scroll. While set, the list scroll listener skips its tab
     * matching, so rows passing by do not move the highlight. It is cleared once the list goes
     * idle.
     */
    private boolean tabScrolling;

    /**
     * Set when the list scroll listener changes the selected tab. While set, selectTab updates the
     * highlight but clears the flag and starts no list scroll. The listener also clears it when
     * the list goes idle.
     */
    private boolean suppressTabScroll;

    /**
     * Whether the last reload added the recent row; it decides whether tab 0 is the recent tab and
     * shifts the index passed to buildSectionItems.
     */
    private boolean hasRecent;

    // endregion

    // region data lists

    private List<String> tabTitles = null;

    // endregion

    // region data items

    private ArrayList<BaseItem> items = new ArrayList<>();

    // endregion

    // region ints

    private int selectedTab = 0;

    /**
     * Tab index of the recommend category, whose section adds two list rows, so later tabs sit one
     * row further down than their index. It starts at 0, is set only while category 8 is built,
     * and otherwise keeps its last value across reloads.
     */
    private int recentOffset;

    /**
     * Pixel top of the first visible row at the last scroll state change, negative when that row
     * is partly scrolled off; copied to CacheData's round before leaving the screen.
     */
    private int savedScrollTop;

    /**
     * Adapter position of the first visible row, copied to CacheData's exercise before leaving;
     * paired with savedScrollTop for scrollToPositionWithOffset.
     */
    private int savedScrollPosition;

    // endregion

    private final int setGoalRequestCode = 10;

    /**
     * Request codes checked in onActivityResult: the goal code reloads only on
     * SetGoalActivity.RESULT_CHANGED, while this sort code reloads whatever the result code is.
     */
    private final int sortRequestCode = 11;

    /**
     * Set in onAttach and again in onCreateView; most methods use it as the Context, and several
     * return early while it is null.
     */
    private Activity hostActivity;

    /**
     * The selected tab's FrameLayout from the latest rebuildTabs, read by the posted runnable that
     * centers it.
     */
    private View selectedTabView;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        hostActivity = context;
        // Applies the language stored under langage_index, with -1 when none is saved, before any
        // views are inflated.
        if (context != null) {
            LocaleUtil.applyLanguage(context, SevenMinsPrefs.getIntPref(context, "langage_index", -1));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The bus registration made here is undone in onDestroyView.
        EventBusManager.getInstance().register(this);
        hostActivity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_tab_workout_new, null);
        bindViews(rootView);
        // setupViews reads the views found by bindViews, so the two must run in this order.
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clearing the adapter makes the reload paths in onActivityResult, onResume and the sync
        // handler skip their work.
        releaseAdapter();
        super.onDestroy();
    }

    /**
     * Looks up the five views the rest of the fragment reads; setupViews, rebuildTabs and the
     * scroll methods depend on these being set.
     */
    private void bindViews(final View view) {
        expandToggle = view.findViewById(R.id.iv_tab_top);
        singleLineContainer = view.findViewById(R.id.ly_tab_container_single_line);
        tabContainer = view.findViewById(R.id.ly_tab_container);
        tabScrollLayout = view.findViewById(R.id.horizontal_scroll_layout);
        workoutList = view.findViewById(R.id.recyclerView);
    }

    /**
     * Replaces items with a new list rather than editing it, so every caller must hand the result
     * to the adapter with setItems. Row order is the recent row, category sections, the yoga card
     * if enabled, the AltItem and the goal row.
     */
    private void reloadItems() {
        if (!isAdded()) {
            return;
        }
        items = new ArrayList<>();
        // Both the query and the loop cap recent entries at two, and null entries are skipped.
        // Example: entries [a, null, c] add only a, since null is skipped at index 1 and c sits at
        // index 2.
        List<DailyRecord2> recentWorkouts = WorkoutDao.getSetEntries(hostActivity, 2);
        if (recentWorkouts.size() > 0) {
            // Category id 1 marks the recent row.
            RectScrollItem recent = new RectScrollItem(1, getString(R.string.recent));
            for (int i = 0; i < recentWorkouts.size(); i++) {
                DailyRecord2 recentWorkout = recentWorkouts.get(i);
                if (recentWorkout != null && i < 2) {
                    recent.addItem(WorkoutHelper.createItem(hostActivity, recentWorkout.type));
                }
            }
            items.add(recent);
            hasRecent = true;
        } else {
            hasRecent = false;
        }

        // The tab titles follow the list order: "recent" only when recent rows exist, then one
        // title per non-null category that adds rows, in sort order, then "more" to match the
        // trailing AltItem.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            // Cleared in place, so the tab click handlers and the scroll listener read the
            // refilled list through the field.
            tabTitles.clear();
        }
        if (hasRecent) {
            tabTitles.add(getString(R.string.recent));
        }

        // Categories arrive in the user's saved order; null entries and categories that build no
        // rows get no tab.
        List<ExerciseCategory> categories = SortPreferences.getSortOrder(getActivity());
        for (int i = 0; i < categories.size(); i++) {
            ExerciseCategory category = categories.get(i);
            if (category != null) {
                // The value passed equals the number of category tabs added so far, with the
                // recent tab left out. Example: with the recent tab and one category tab already
                // added, tabTitles has 2 entries and 1 is passed.
                ArrayList<BaseItem> sectionItems = buildSectionItems(hasRecent ? tabTitles.size() - 1 : tabTitles.size(), category.category);
                if (!sectionItems.isEmpty()) {
                    tabTitles.add(category.getTitle(hostActivity));
                    items.addAll(sectionItems);
                }
            }
        }

        if (AppConfig.featureFlags.yogaEnabled) {
            // The yoga card goes in at row 2 with no tab title, which is why selectTab and the
            // scroll listener adjust positions from row 2 on. items must already hold at least two
            // rows here.
            items.add(2, WorkoutHelper.createItem(hostActivity, 121L));
        }

        // This last tab title pairs with the AltItem added just after it.
        tabTitles.add(getString(R.string.more));
        AltItem altItem = new AltItem();
        items.add(altItem);
        // The goal row comes last, as the rows above map one to one to the tabs: the add-goal
        // button until SetGoalActivity saves a goal.
        items.add(new GoalItem(SevenMinsPrefs.getIntPref(hostActivity, "exercise_goal", -1) != -1));
    }

    /**
     * Returns the rows for one category id: one RectScrollItem of fixed workout ids for most
     * cases, two for category 8, and an empty list for ids not listed, which reloadItems turns
     * into no tab. index is read only for category 8, and the local items hides the field.
     */
    private ArrayList<BaseItem> buildSectionItems(int index, int category) {
        if (!isAdded()) {
            return new ArrayList<>();
        }
        ArrayList<BaseItem> items = new ArrayList<>();
        String title = ExerciseCategory.getCategoryTitle(hostActivity, category);
        switch (category) {
            case 6: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createItem(hostActivity, 100L));
                section.addItem(WorkoutHelper.createItem(hostActivity, 101L));
                items.add(section);
            }
            break;
            case 7: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createItem(hostActivity, 102L));
                section.addItem(WorkoutHelper.createItem(hostActivity, 103L));
                items.add(section);
            }
            break;
            case 8: {
                // recentOffset becomes the tab index this recommend category is about to get.
                // Example: with a recent tab and one earlier category, index is 1 and recentOffset
                // 2, matching recent=0, earlier=1, recommend=2. Without a recent tab and with the
                // same category, index and recentOffset are both 1.
                recentOffset = hasRecent ? index + 1 : index;
                RectScrollItem recommend = new RectScrollItem(category, title);
                recommend.addItem(WorkoutHelper.createItem(hostActivity, 104L));
                recommend.addItem(WorkoutHelper.createItem(hostActivity, 105L));
                items.add(recommend);

                // This second, untitled row belongs to the same tab, so every tab after this one
                // sits one list row further down than its index.
                recommend = new RectScrollItem(category, "");
                recommend.addItem(WorkoutHelper.createSummary(hostActivity, 112L));
                recommend.addItem(WorkoutHelper.createSummary(hostActivity, 113L));
                items.add(recommend);
            }
            break;
            case 9: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createItem(hostActivity, 106L));
                items.add(section);
            }
            break;
            case 10: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createSummary(hostActivity, 114L));
                section.addItem(WorkoutHelper.createItem(hostActivity, 107L));
                items.add(section);
            }
            break;
            case 11: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createItem(hostActivity, 108L));
                section.addItem(WorkoutHelper.createItem(hostActivity, 109L));
                items.add(section);
            }
            break;
            case 12: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createItem(hostActivity, 110L));
                section.addItem(WorkoutHelper.createItem(hostActivity, 111L));
                items.add(section);
            }
            break;
            case 13: {
                // Outside non-Asian locales this category adds no row, so reloadItems adds no tab
                // title for it.
                if (LocaleUtil.isNonAsianLocale(hostActivity)) {
                    RectScrollItem fun = new RectScrollItem(category, title);
                    fun.addItem(WorkoutHelper.createSummary(hostActivity, 120L));
                    fun.addItem(WorkoutHelper.createSummary(hostActivity, 100312L));
                    items.add(fun);
                }
            }
            break;
            case 14: {
                RectScrollItem section = new RectScrollItem(category, title);
                section.addItem(WorkoutHelper.createSummary(hostActivity, 115L));
                section.addItem(WorkoutHelper.createSummary(hostActivity, 116L));
                items.add(section);
            }
            break;
        }

        return items;
    }

    /**
     * Called once from onCreateView. It builds the rows and tabs, wires the expand toggle,
     * spacing, scroll syncing and a new adapter over items, then posts the scroll restore.
     */
    private void setupViews() {
        if (!isAdded()) {
            return;
        }
        reloadItems();
        rebuildTabs();
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabContainer == null || singleLineContainer == null) {
                    return;
                }
                // Each branch returns early if the target container is already in the requested
                // state, leaving singleLineMode and the tabs unchanged.
                if (singleLineMode) {
                    if (tabContainer.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    tabContainer.setVisibility(View.VISIBLE);
                    singleLineContainer.setVisibility(View.GONE);
                    expandToggle.setImageResource(R.drawable.ic_tab_top);
                    singleLineMode = false;
                } else {
                    if (tabContainer.getVisibility() == View.GONE) {
                        return;
                    }
                    tabContainer.setVisibility(View.GONE);
                    singleLineContainer.setVisibility(View.VISIBLE);
                    expandToggle.setImageResource(R.drawable.ic_tab_unfold);
                    singleLineMode = true;
                }
                // Moves the tabs into whichever container is now visible.
                rebuildTabs();
            }
        });

        // A click listener makes the root clickable, so taps on empty space stop at this view.
        rootView.setOnClickListener(v -> doNothing(v));

        workoutList.setLayoutManager(new LinearLayoutManager(hostActivity));
        int headerSpacing = hostActivity.getResources().getDimensionPixelSize(R.dimen.workout_tab_header_spacing);
        int itemSpacing = hostActivity.getResources().getDimensionPixelSize(R.dimen.workout_tab_item_spacing);
        workoutList.addItemDecoration(new SpacingItemDecoration(headerSpacing, itemSpacing));
        workoutList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    // Saved on every state change, not only at idle, so the goal, report and
                    // workout taps store a current position.
                    saveScrollState();
                }

                try {
                    // Scrolls started by a tab tap are ignored until they settle, keeping the
                    // highlight on the tapped tab.
                    if (tabScrolling) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            tabScrolling = false;
                        }
                        return;
                    }
                    // Only the first attached child is used; its adapter position picks the tab.
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View v = lm.getChildAt(0);
                    if (v != null && tabTitles != null) {
                        int position = lm.getPosition(v);
                        // The yoga card at row 2 has no tab, so the rows after it count one back.
                        if (AppConfig.featureFlags.yogaEnabled && position > 2) {
                            position--;
                        }
                        for (int tabIndex = 0; tabIndex < tabTitles.size(); tabIndex++) {
                            // Sections after the recommend block are shifted by one list item
                            int itemStartIndex;
                            int itemEndIndex;
                            // Example with recentOffset 2 and no yoga card: first row 4 is past
                            // the offset, so tabIndex 3 matches with range [4, 5); row 3, the
                            // untitled recommend row, also gives tab 2, the recommend tab.
                            if (position > recentOffset) {
                                itemStartIndex = tabIndex + 1;
                                itemEndIndex = tabIndex + 2;
                            } else {
                                itemStartIndex = tabIndex;
                                itemEndIndex = tabIndex + 1;
                            }
                            if (selectedTab != itemStartIndex) {
                                if (position >= itemStartIndex && position < itemEndIndex) {
                                    // The highlight is changed directly, not through selectTab, so
                                    // no list scroll starts; the flag makes the next selectTab
                                    // skip its scroll as well.
                                    suppressTabScroll = true;
                                    selectedTab = tabIndex;
                                    rebuildTabs();

                                }
                            }
                        }
                    }
                    if (suppressTabScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        suppressTabScroll = false;
                    }
                } catch (Exception ex) {
                    // A failure in the mapping is only printed, and the list keeps scrolling.
                    ex.printStackTrace();
                }
            }
        });
        releaseAdapter();
        // The listeners are passed by position. The goal and report handlers first store
        // savedScrollTop and savedScrollPosition in CacheData, so restoreScrollState can bring the
        // list back after returning.
        adapter = new WorkoutTabAdapter2(hostActivity, items, this, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                CacheData.getInstance(getActivity()).round = savedScrollTop;
                CacheData.getInstance(getActivity()).exercise = savedScrollPosition;
                Analytics.logEvent(getActivity(), "点击首页设置目标按钮");
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), setGoalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                CacheData.getInstance(getActivity()).round = savedScrollTop;
                CacheData.getInstance(getActivity()).exercise = savedScrollPosition;
                Analytics.logEvent(getActivity(), "点击首页编辑目标按钮");
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), setGoalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                CacheData.getInstance(getActivity()).round = savedScrollTop;
                CacheData.getInstance(getActivity()).exercise = savedScrollPosition;
                Analytics.logEvent(getActivity(), "点击首页report卡片");
                startActivity(new Intent(getActivity(), LWHistoryActivity.class));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(getActivity(), "点击首页顶部排序按钮");
                // Started from the activity rather than the fragment, so the result goes to the
                // activity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), IndexSortActivity.class), sortRequestCode);
            }
        }, new CoverViewHolder.CoverItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!isAdded()) {
                    return;
                }
                // Forwards to the fragment's own onItemClick, which looks the row up in the
                // adapter.
                WorkoutTabFragment2.this.onItemClick(position);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // The cast below requires the host to be a MainActivity.
                Analytics.logEvent(getActivity(), "点击首页底部 My Training");
                ((MainActivity) getActivity()).showMyTraining();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(getActivity(), "点击首页底部 back to top");
                scrollToTop();
            }
        }, new WorkoutTabAdapter2.OnWorkoutSelectedListener() {
            @Override
            public void onWorkoutSelected(long type) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(hostActivity, "首页-WorkoutTabNew点击workout item type=" + type);
                // Taps pass -1 as the source; WorkoutEvent passes its own index instead.
                openWorkout(type, -1);
            }
        });
        workoutList.setAdapter(adapter);
        // Posted so the restore runs after the current main-thread message, once the adapter is
        // attached.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                restoreScrollState();
            }
        });
    }

    /**
     * Routes a workout id by type: 120 to the HIIT list, 121 (the yoga card from reloadItems) to
     * the yoga screen, split challenges to the 21-day screen, and all others through openExercise.
     * source is forwarded only on that last path.
     */
    private void openWorkout(long type, int source) {
        if (!isAdded()) {
            return;
        }
        if (type == 120L) {
            HiitListActivity.start(getActivity(), type);
        } else if (type == 121L) {
            YogaActivity.open(getActivity(), type);
        } else if (WorkoutHelper.isSplitChallenge(type)) {
            open21DayChallenge(type);
        } else {
            openExercise(type, source);
        }
    }

    /**
     * Records the click, applies the saved language again, sets the data file path for this
     * workout and saves the scroll position before choosing a screen. Discover ids load the
     * workout asynchronously and start it only when non-null; temporary ids go to openMyTraining;
     * other ids open InstructionActivity with the model loaded for this id and source.
     */
    private void openExercise(long type, int source) {
        if (!isAdded()) {
            return;
        }
        if (hostActivity == null) {
            return;
        }
        SevenMinsPrefs.markWorkoutClicked(hostActivity, type);
        LocaleUtil.applyLanguage(hostActivity, SevenMinsPrefs.getIntPref(hostActivity, "langage_index", -1));
        SevenMinsPrefs.setDataFilePath(hostActivity, WorkoutHelper.getDataPath(getActivity(), type));
        CacheData.getInstance(getActivity()).round = savedScrollTop;
        CacheData.getInstance(getActivity()).exercise = savedScrollPosition;
        if (WorkoutHelper.isDiscover(type)) {
            ImageLoader2.getInstance().loadWorkout(hostActivity, WorkoutManager.toInternalId(type), new ImageLoader2.WorkoutCallback() {
                @Override
                public void onLoaded(WorkoutData workoutItem) {
                    if (workoutItem == null) {
                        return;
                    }
                    WorkoutManager.startSingleWorkout(hostActivity, workoutItem);
                }
            });
        } else if (TrainingPlanUtils.isTempId(type)) {
            openMyTraining(type);
        } else {
            InstructionActivity.start(hostActivity, WorkoutModel.loadByIdAndMode(hostActivity, type, source), 1);
        }
    }

    /**
     * Unlike openExercise, it neither applies the language nor sets the data file path before
     * starting the challenge screen.
     */
    private void open21DayChallenge(long type) {
        if (!isAdded()) {
            return;
        }
        SevenMinsPrefs.markWorkoutClicked(hostActivity, type);
        CacheData.getInstance(getActivity()).round = savedScrollTop;
        CacheData.getInstance(getActivity()).exercise = savedScrollPosition;
        TwentyOneDaysChallengeActivity.start(hostActivity, type);
    }

    /**
     * Looks the plan up by id; a missing plan shows a toast, and a plan lacking a file name or a
     * name opens nothing. The parsed actions and plan are placed in
     * MyTrainingActionIntroActivity's static fields before the intent starts, and a null parse
     * result opens nothing.
     */
    private void openMyTraining(long type) {
        if (!isAdded()) {
            return;
        }
        if (hostActivity == null) {
            return;
        }
        ExercisePlan training = TrainingPlanUtils.findRecord(hostActivity, type);
        if (training == null) {
            Toast.makeText(hostActivity, R.string.training_has_been_deleted, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(training.spFileName) && !TextUtils.isEmpty(training.name)) {
            MyTrainingActionIntroActivity.trainingActions = TrainingPlanUtils.parseActions(hostActivity, training.spFileName);
            if (MyTrainingActionIntroActivity.trainingActions == null) {
                return;
            }
            MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(training);
            Intent intent = new Intent(hostActivity, MyTrainingActionIntroActivity.class);
            intent.putExtra("go_start", true);
            intent.putExtra("from", 9);
            startActivity(intent);
        }
    }

    /**
     * Reads the row from the adapter's list, so position must be an adapter position; the row's id
     * is used as the workout type.
     */
    @Override
    public void onItemClick(int position) {
        if (!isAdded()) {
            return;
        }
        BaseItem item = (BaseItem) adapter.getItems().get(position);
        final long workoutId = item.getId();
        Analytics.logEvent(hostActivity, "首页-WorkoutTabNew点击workout item type=" + workoutId);
        openWorkout(workoutId, -1);
    }

    /**
     * Always opens the 21-day challenge screen, skipping openWorkout's type checks.
     */
    @Override
    public void onWorkoutClick(long workoutId) {
        if (!isAdded()) {
            return;
        }
        Analytics.logEvent(getActivity(), "首页-WorkoutTabNew点击workout item type=" + workoutId);
        open21DayChallenge(workoutId);
    }

    private static void doNothing(View view) {
    }

    /**
     * A snap preference of -1 is LinearSmoothScroller.SNAP_TO_START, so the target row ends
     * aligned with the top (or left) edge rather than the nearest one.
     */
    public class TopSmoothScroller extends LinearSmoothScroller {

        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return -1;
        }

        @Override
        protected int getVerticalSnapPreference() {
            return -1;
        }

    }

    /**
     * Maps a tab index to a list row and smooth-scrolls there; reselecting the current tab does
     * nothing. Example with a recent tab, recentOffset 2 and yoga on: tab 3 passes the offset to
     * become row 4, then the yoga step makes it row 5, while tab 1 stays row 1.
     */
    private void selectTab(int tab) {
        if (selectedTab == tab) {
            return;
        }
        selectedTab = tab;
        rebuildTabs();
        if (suppressTabScroll) {
            suppressTabScroll = false;
            return;
        }
        // Set before scrolling so the scroll listener leaves the highlight alone until the list
        // goes idle.
        tabScrolling = true;
        int recyclerTab = tab;
        // Tabs after the recommend tab skip its second, untitled row.
        if (tab > recentOffset) {
            recyclerTab = tab + 1;
        }
        // The yoga card at row 2 has no tab, so the rows from there on sit one further down.
        if (AppConfig.featureFlags.yogaEnabled && recyclerTab >= 2) {
            recyclerTab++;
        }
        scrollRecyclerToPosition(recyclerTab);
    }

    /**
     * Centers the tab using the screen width from DimenUtil as the visible width: scrollX = left +
     * width/2 - screenWidth/2, with integer halves. Example: a tab at x 600, 200 wide, on a
     * 1080-wide screen gives 600 + 100 - 540 = 160.
     */
    private void scrollTabIntoView(View view) {
        if (view == null) {
            return;
        }
        if (hostActivity == null) {
            return;
        }
        if (tabScrollLayout == null) {
            return;
        }
        float viewLeft = view.getX();
        int viewWidth = view.getWidth();
        int screenWidth = DimenUtil.getScreenWidth(hostActivity);
        int scrollX = (int) (viewLeft + viewWidth / 2 - screenWidth / 2);
        tabScrollLayout.smoothScrollTo(scrollX, 0);
    }

    /**
     * Discards and recreates every tab view on each call, so one call shows any change to
     * tabTitles, selectedTab or singleLineMode. It draws nothing while the host, either container
     * or the titles are missing.
     */
    private void rebuildTabs() {
        if (hostActivity == null) {
            return;
        }
        if (singleLineContainer == null || tabContainer == null) {
            return;
        }
        if (tabTitles == null) {
            return;
        }
        singleLineContainer.removeAllViews();
        tabContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        for (int i = 0; i < tabTitles.size(); i++) {
            String tabTitle = tabTitles.get(i);
            FrameLayout tab = new FrameLayout(hostActivity);
            // Inflated without a parent and wrapped in a FrameLayout, which carries the tag and
            // click listener.
            TextView textView = (TextView) inflater.inflate(R.layout.index_tab_item, null);
            textView.setText(tabTitle);
            tab.addView(textView);
            if (singleLineMode) {
                singleLineContainer.addView(tab);
            } else {
                tabContainer.addView(tab);
            }
            if (i == selectedTab) {
                textView.setBackgroundResource(R.drawable.tab_background_selected);
                textView.setTypeface(FontProvider.getInstance().getTypeface(hostActivity), Typeface.BOLD);
                selectedTabView = tab;
                // Centering is posted because the tab's position and width are known only after
                // layout.
                tab.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTabIntoView(selectedTabView);
                    }
                });
            } else {
                textView.setBackgroundResource(R.drawable.tab_background_unselected);
                textView.setTypeface(FontProvider.getInstance().getTypeface(hostActivity), Typeface.NORMAL);
            }
            // The tag holds the tab index, read back by the click handler below.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemId = (int) v.getTag();
                    // A logging failure is printed and does not stop the selection.
                    try {
                        Analytics.logEvent(getActivity(),"首页tab点击",itemId+"_"+tabTitles.get(itemId));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    selectTab(itemId);
                }
            });
        }
    }

    /**
     * Only clears the fragment's reference; the RecyclerView keeps the adapter it was given.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    /**
     * Both branches rebuild items and give the new list to the adapter; nothing happens while no
     * adapter exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == setGoalRequestCode && resultCode == SetGoalActivity.RESULT_CHANGED && adapter != null) {
            reloadItems();
            adapter.setItems(items);
        }
        if (requestCode == sortRequestCode && adapter != null) {
            reloadItems();
            adapter.setItems(items);
        }
    }

    /**
     * Example: if row 3 is first and 120 px of it is scrolled off the top, savedScrollTop becomes
     * -120 and savedScrollPosition 3. With no attached child the previous values stay.
     */
    private void saveScrollState() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) workoutList.getLayoutManager();
            View firstChildView = layoutManager.getChildAt(0);
            if (firstChildView != null) {
                savedScrollTop = firstChildView.getTop();
                savedScrollPosition = layoutManager.getPosition(firstChildView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scrolls to the position and offset held in CacheData, then copies those values into the
     * fields so the next save starts from them. Example: exercise 3 and round -120 put row 3 with
     * 120 px above the list top.
     */
    private void restoreScrollState() {
        if (!isAdded()) {
            return;
        }
        try {
            if (workoutList.getLayoutManager() != null) {
                if (savedScrollPosition >= 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) workoutList.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(CacheData.getInstance(getActivity()).exercise, CacheData.getInstance(getActivity()).round);
                }
            }
            savedScrollTop = CacheData.getInstance(getActivity()).round;
            savedScrollPosition = CacheData.getInstance(getActivity()).exercise;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // CacheData's isFinished flag triggers one reload of the rows, and is then cleared so
        // later resumes skip it.
        if (isAdded() && CacheData.getInstance(getActivity()).isFinished) {
            if (!isAdded()) {
                return;
            }
            if (adapter != null && items != null) {
                reloadItems();
                adapter.setItems(items);
            }
            CacheData.getInstance(getActivity()).isFinished = false;
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        // Only SYNC_SUCCESS rebuilds the rows; other sync types are ignored.
        if (event.type == SyncEvent.Type.SYNC_SUCCESS) {
            try {
                if (adapter != null) {
                    reloadItems();
                    adapter.setItems(items);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutEvent event) {
        // Only type 2 opens a workout, passing the event's index as the source used when loading
        // the workout model.
        if (event.type == 2) {
            if (!isAdded()) {
                return;
            }
            final long workoutId = event.workoutId;
            Analytics.logEvent(hostActivity, "首页-WorkoutTabNew点击workout item type=" + workoutId);
            openWorkout(workoutId, event.index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutChangedEvent e) {
        // Redraws the current rows without rebuilding them, so row and tab order stay as they are.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent e) {
        // Same redraw as for WorkoutChangedEvent, with no reload of rows or tabs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected String pageTitle() {
        return "WorkOutTabFragmentNew";
    }

    /**
     * Smooth-scrolls so the target row lands at the top edge; -1 is ignored and failures are only
     * printed.
     */
    public void scrollRecyclerToPosition(int position) {
        if (!isAdded()) {
            return;
        }
        if (workoutList == null) {
            return;
        }

        if (position != -1) {
            try {
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) workoutList.getLayoutManager();
                if (layoutManager != null) {
                    RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
                    smoothScroller.setTargetPosition(position);
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Jumps to row 0 without animation, posted so it runs after work already queued on the list.
     */
    public void scrollToTop() {
        if (!isAdded()) {
            return;
        }
        if (workoutList == null) {
            return;
        }
        try {
            workoutList.post(new Runnable() {
                @Override
                public void run() {
                    workoutList.scrollToPosition(0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds bottom spacing by adapter view type: headerSpacing under type 10, itemSpacing under
     * types 4 and 12, and none elsewhere; the other sides are always 0.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int headerSpacing;

        private final int itemSpacing;

        public SpacingItemDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int itemViewType = parent.getAdapter().getItemViewType(position);
            if (itemViewType == 10) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = headerSpacing;
            } else if (itemViewType == 4 || itemViewType == 12) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = itemSpacing;
            } else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
        }
    }
}
