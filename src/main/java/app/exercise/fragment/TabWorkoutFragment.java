/*
 * Shows the workout tab as a vertical list of grouped workout rows under a strip of category tabs,
 * and keeps the two in step. loadTabs builds the rows and tab titles on a worker thread and hands
 * them to the adapter and rebuildTabs on the UI thread. Tapping a tab smooth-scrolls the list to
 * that tab's row. Scrolling the list by hand re-highlights the tab for the top visible row.
 * sectionStart and the yoga card at row 2 shift the tab-to-row mapping, and both directions must
 * apply the same offsets. Before leaving for another screen, the first visible row and its top are
 * copied into CacheData, and restoreScrollPosition reads them back after each reload.
 */
package app.exercise.fragment;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.adapters.WorkoutTabAdapter2;
import app.analytics.GameEvents;
import app.display.DisplayUtils;
import app.events.ActionEvent2;
import app.events.DataChangedEvent;
import app.events.ExerciseEvent;
import app.events.SettingsEvent;
import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseInfo;
import app.exercise2.GroupItem;
import app.exercise2.ItemTypeEleven;
import app.exercise2.ListItem;
import app.exercise2.WorkoutCategory;
import app.exercise2.WorkoutRecord;
import app.explore.ImageLoader;
import app.explore.workout.WorkoutData;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.stats.WorkoutDatabase;
import app.ui.holder.CoverViewHolder;
import app.ui.holder.LastWorkoutViewHolder;
import app.ui.holder.WorkoutViewHolder;
import app.util3.DateFormatUtils;
import app.util3.ExerciseItems;
import app.util3.FontProvider;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;

import stretching.stretch.exercises.back.BaseApp;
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
 * Acts as the click listener for the last-workout and workout view holders. Shared state includes
 * the tab titles, the selected index and the two scroll flags, and all of it is read and written
 * on the UI thread.
 */
public class TabWorkoutFragment extends BaseAdFragment
        implements LastWorkoutViewHolder.LastWorkoutClickListener,
        WorkoutViewHolder.WorkoutClickListener {

    private static final String LOG_TAG = StringDecoder.decode("", "");
    public static final String SCREEN_NAME = StringDecoder.decode("", "");

    private View headerView;
    private ImageView tabTopIcon;
    private ViewGroup singleLineTabContainer;
    private ViewGroup tabContainer;
    private HorizontalScrollView horizontalScrollLayout;

    private RecyclerView recyclerView;
    private WorkoutTabAdapter2 adapter;
    /**
     * Set by selectTab just before a smooth scroll starts, so the scroll listener ignores the
     * states that scroll passes through. The listener clears it once the list reaches
     * SCROLL_STATE_IDLE.
     */
    private boolean isProgrammaticScroll;
    private boolean suppressScrollSync;
    /**
     * Holds one title per tab, in tab order. The scroll listener and the tab click handlers index
     * this list, so loadTabs refills it in place on the UI thread.
     */
    private List<String> tabTitles = new ArrayList<>();
    private int selectedTabIndex = 0;
    private static int VISIBLE_TABS = 4;
    /**
     * Tab index of category 8, which takes two adapter rows. Every tab after it sits one adapter
     * row further down. It is written only inside buildTabItems and starts at 0.
     */
    private int sectionStart;
    /**
     * When true, tabs are inflated into singleLineTabContainer. When false, they go into the
     * multi-line tabContainer. The tab-top icon flips this value.
     */
    private boolean singleLineMode = true;
    private View selectedTabView;
    /**
     * Pixel top of the first visible row, refreshed on each scroll-state change and copied into
     * CacheData.retryCount before another screen opens.
     */
    private int savedScrollTop;
    /**
     * Adapter position of the first visible row, kept alongside savedScrollTop and copied into
     * CacheData.versionCode.
     */
    private int savedScrollPosition;

    private final int headerSpacingTop = 10;
    private final int itemSpacingTop = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before anything else in this method. The matching unregister is in F0, so the
        // @Subscribe handlers below receive events only between these two calls.
        EventBus.getDefault().register(this);
        headerView = inflater.inflate(R.layout.fragment_tab_workout_new, null);
        bindViews(headerView);
        setupListeners();
        return headerView;
    }

    private void bindViews(View view) {
        tabTopIcon = view.findViewById(R.id.iv_tab_top);
        singleLineTabContainer = view.findViewById(R.id.ly_tab_container_single_line);
        tabContainer = view.findViewById(R.id.ly_tab_container);
        horizontalScrollLayout = view.findViewById(R.id.horizontal_scroll_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupListeners() {
        // When i0() is false, nothing is wired up: no click handlers, no adapter and no tab load.
        if (!i0()) {
            return;
        }
        tabTopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabContainer == null || singleLineTabContainer == null) {
                    return;
                }
                // Switches between the single-line and multi-line tab layouts. The early returns
                // skip the work when the target container already has the wanted visibility.
                // rebuildTabs then re-inflates the tabs into whichever container is now shown.
                if (singleLineMode) {
                    if (tabContainer.getVisibility() == View.VISIBLE) return;
                    tabContainer.setVisibility(View.VISIBLE);
                    singleLineTabContainer.setVisibility(View.GONE);
                    tabTopIcon.setImageResource(R.drawable.ic_tab_top);
                    singleLineMode = false;
                } else {
                    if (tabContainer.getVisibility() == View.GONE) return;
                    tabContainer.setVisibility(View.GONE);
                    singleLineTabContainer.setVisibility(View.VISIBLE);
                    tabTopIcon.setImageResource(R.drawable.ic_tab_unfold);
                    singleLineMode = true;
                }
                rebuildTabs();
            }
        });

        // A no-op handler, so taps on empty areas of the root stop at the root.
        headerView.setOnClickListener(TabWorkoutFragment::consumeClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(B()));
        int headerSpacingPx = B().getResources().getDimensionPixelSize(R.dimen.workout_tab_header_spacing);
        int itemSpacingPx = B().getResources().getDimensionPixelSize(R.dimen.workout_tab_item_spacing);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(headerSpacingPx, itemSpacingPx));
        // Does two jobs on every scroll-state change: it records the scroll position, and after a
        // scroll the user made it selects the tab that owns the top visible row.
        recyclerView.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    // Saves the position on every state change, including during programmatic
                    // scrolls. CacheData therefore always gets the latest row whenever the user
                    // navigates away.
                    saveScrollState();
                }
                try {
                    // Skips tab syncing while a scroll started by selectTab is running, so the
                    // highlight does not pass through the tabs in between. The flag clears on
                    // IDLE.
                    if (isProgrammaticScroll) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            isProgrammaticScroll = false;
                        }
                        return;
                    }

                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View topView = lm.T(0);
                    if (topView != null && tabTitles != null) {
                        // Maps the top adapter row back to a tab index, the inverse of the mapping
                        // in selectTab.
                        int position = lm.o0(topView);
                        // The yoga card at row 2 has no tab, so the rows after it count one back.
                        if (BaseApp.cacheData.dialogShown && position > 2) {
                            position--;
                        }

                        // Select the tab whose rows contain the first visible row
                        for (int i = 0; i < tabTitles.size(); i++) {
                            // Rows up to sectionStart map one-to-one to tabs. Rows after it map to
                            // the tab one lower, because category 8 has two rows. Example with
                            // sectionStart = 3: top row 4 (the second row of category 8) shifts to
                            // start 4, end 5 at i = 3 and selects tab 3, and top row 5 selects tab
                            // 4.
                            int start = i, end = i + 1;
                            if (position > sectionStart) {
                                start++;
                                end++;
                            }

                            if (selectedTabIndex != i && position >= start && position < end) {
                                // Marks this selection as coming from the scroll. While the flag
                                // is set, a selectTab call updates the highlight but skips the
                                // scroll, and the flag clears on IDLE.
                                suppressScrollSync = true;
                                selectedTabIndex = i;
                                rebuildTabs();
                            }
                        }
                    }

                    // Cleared only once the list settles, so the flag covers the whole hand-driven
                    // fling.
                    if (suppressScrollSync && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        suppressScrollSync = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Drops any earlier adapter reference before a new one is built, so onLastWorkoutSelected
        // and the refresh handlers always use the adapter attached below.
        releaseAdapter();
        // The listeners are passed in the order the adapter constructor expects. Both goal
        // listeners and the history listener copy the saved scroll state into CacheData before
        // opening their screen, so the list can return to the same row.
        adapter = new WorkoutTabAdapter2(
                B(),
                this,
                this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i0()) {
                            return;
                        }
                        // Request code 10 is handled in onActivityResult and reloads the tabs only
                        // when the goal screen returns RESULT_SAVED.
                        CacheData.getInstance(B()).retryCount = savedScrollTop;
                        CacheData.getInstance(B()).versionCode = savedScrollPosition;
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        Intent intent = new Intent(B(), SetGoalActivity.class);
                        startActivityForResult(intent, 10);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!i0()) {
                            return;
                        }
                        CacheData.getInstance(B()).retryCount = savedScrollTop;
                        CacheData.getInstance(B()).versionCode = savedScrollPosition;
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        Intent intent = new Intent(B(), SetGoalActivity.class);
                        startActivityForResult(intent, 10);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!i0()) {
                            return;
                        }
                        CacheData.getInstance(B()).retryCount = savedScrollTop;
                        CacheData.getInstance(B()).versionCode = savedScrollPosition;
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        startActivity(new Intent(B(), LWHistoryActivity.class));
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i0()) {
                            return;
                        }
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        // Started through B() with request code 11. onActivityResult reloads the
                        // tabs for code 11 whatever the result code.
                        B().startActivityForResult(new Intent(B(), IndexSortActivity.class),11);
                    }
                },
                new CoverViewHolder.CoverClickListener() {
                    @Override
                    public void onCoverSelected(int position) {
                        if (!i0()) {
                            return;
                        }
                        // Cover taps reuse the last-workout path, which looks up the item at this
                        // adapter position.
                        TabWorkoutFragment.this.onLastWorkoutSelected(position);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i0()) {
                            return;
                        }
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        ((MainActivity) B()).showMyTrainingPage();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!i0()) {
                            return;
                        }
                        GameEvents.logClick(B(), StringDecoder.decode("", ""));
                        // Clears any saved offset by jumping the list back to row 0.
                        scrollToTop();
                    }
                },
                new WorkoutTabAdapter2.DaySelectListener() {
                    @Override
                    public void onDaySelected(long workoutId) {
                        if (!i0()) {
                            return;
                        }
                        GameEvents.logClick(B(), StringDecoder.decode("", "") + workoutId);
                        // Passes -1 as the index, so no specific exercise index is forwarded to
                        // the detail screen.
                        openWorkoutById(workoutId, -1);
                    }
                });
        // The adapter starts empty. The rows arrive once the worker thread started by loadTabs
        // finishes.
        recyclerView.setAdapter(adapter);

        // Load tab items
        loadTabs();
    }

    private void selectTab(int position) {
        // Re-selecting the current tab does nothing: there is no redraw and no scroll.
        if (selectedTabIndex == position) return;
        selectedTabIndex = position;

        rebuildTabs();

        // A selection driven by the scroll listener has already put the list in the right place,
        // so the flag is consumed here and no smooth scroll starts.
        if (suppressScrollSync) {
            suppressScrollSync = false;
            return;
        }

        // Set before the scroll starts, so the scroll listener's first callback already sees it.
        isProgrammaticScroll = true;

        // Tabs after the split category start one adapter row later
        int row = position > sectionStart ? position + 1 : position;
        // The yoga card at row 2 has no tab, so the rows from there on sit one further down.
        scrollToPosition(BaseApp.cacheData.dialogShown && row >= 2 ? row + 1 : row);
    }

    private void rebuildTabs() {
        // Any missing view or title list means the tabs cannot be drawn, so the call does nothing.
        if (B() == null || singleLineTabContainer == null || tabContainer == null || tabTitles == null) return;

        // Both containers are cleared, so tabs left over in the hidden layout from before a mode
        // switch are removed.
        singleLineTabContainer.removeAllViews();
        tabContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(B());
        for (int i = 0; i < tabTitles.size(); i++) {
            final String category = tabTitles.get(i);

            FrameLayout frameLayout = new FrameLayout(B());

            TextView tabView = (TextView) inflater.inflate(R.layout.index_tab_item, null);
            tabView.setText(category);

            frameLayout.addView(tabView);

            // Only the container for the current mode receives tabs. The other stays empty.
            ViewGroup container = singleLineMode ? singleLineTabContainer : tabContainer;
            container.addView(frameLayout);

            // The selected tab gets the selected background and a bold font. Centering is posted,
            // because the tab's position and width are known only after layout.
            if (i == selectedTabIndex) {
                tabView.setBackgroundResource(R.drawable.tab_background_selected);
                tabView.setTypeface(FontProvider.getInstance().getTypeface(B()), Typeface.BOLD);
                selectedTabView = frameLayout;
                // Reads the field when the post runs rather than the local frameLayout, so it
                // centers whichever tab was selected most recently.
                frameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        centerTabView(selectedTabView);
                    }
                });
            } else {
                tabView.setBackgroundResource(R.drawable.tab_background_unselected);
                tabView.setTypeface(FontProvider.getInstance().getTypeface(B()), Typeface.NORMAL);
            }

            // The tab index is stored as the view's tag, and the click handler reads it back
            // instead of using the loop variable.
            frameLayout.setTag(i);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics call is wrapped separately, so a logging failure still lets
                    // the tab be selected.
                    final int index = (Integer) v.getTag();
                    try {
                        GameEvents.logCustomEvent(B(), StringDecoder.decode("", ""), index + StringDecoder.decode("", "") + tabTitles.get(index));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectTab(index);
                }
            });
        }
    }

    private void centerTabView(View targetView) {
        if (targetView == null || B() == null || horizontalScrollLayout == null) return;

        float itemX = targetView.getX();

        int itemWidth = targetView.getWidth();
        int parentWidth = DisplayUtils.getScreenWidth(B());

        // Scrolls so that the tab's center lines up with the screen's center. Example: itemX 600,
        // width 200, screen 1080 gives 600 + 100 - 540 = 160. A negative result is passed on as it
        // stands.
        int scrollToX = (int) (itemX + itemWidth / 2 - parentWidth / 2);

        horizontalScrollLayout.smoothScrollTo(scrollToX, 0);
    }

    private void loadTabs() {
        // Builds the rows off the UI thread, then posts the results back. Each call starts a new
        // thread, so overlapping reloads each post their own result, and the last one to post
        // wins.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again on the worker thread, because the fragment may have changed
                    // state since the thread was started.
                    if (!i0()) {
                        return;
                    }
                    if (B() == null) return;

                    final ArrayList<ListItem> tabItems = new ArrayList<>();
                    final List<String> tabTitles = new ArrayList<>();

                    boolean sort = true;

                    // Recent records fill a "recent" group at row 0. Only the first two non-null
                    // entries, j = 0 and 1, become items.
                    List<DailyRecord2> set1 = WorkoutDatabase.getExercises(B(), 2);
                    if (set1.size() > 0) {
                        GroupItem firstSection = new GroupItem(1, b0(R.string.recent));

                        for (int j = 0; j < set1.size(); j++) {
                            DailyRecord2 b = set1.get(j);
                            // A null record is skipped but still uses up one of the two slots, so
                            // the recent group can end up with fewer than two items.
                            if (b != null && j < 2) {
                                firstSection.addItem(WorkoutCatalog.createWorkoutItem(B(), b.type));
                            }
                        }

                        tabItems.add(firstSection);
                    } else {
                        // With no recent records, there is neither a recent row nor a recent tab,
                        // so tab indices and row indices start together at the first category.
                        sort = false;
                    }

                    if (sort) {
                        tabTitles.add(b0(R.string.recent));
                    }
                    ArrayList<WorkoutCategory> allTabs = ExerciseItems.loadItemList(B());
                    for (int i = 0; i < allTabs.size(); i++) {
                        WorkoutCategory category = allTabs.get(i);
                        if (category != null) {
                            // The index passed is the tab index this category would get, in either
                            // case. Example: with the recent tab plus two categories,
                            // tabTitles.size() - 1 = 2, and buildTabItems adds 1 to give 3.
                            ArrayList<ListItem> sectionItems = buildTabItems(sort, sort ? tabTitles.size() - 1 : tabTitles.size(), category.category);
                            // Categories that produce no rows (unknown ones, or category 13 in a
                            // Chinese locale) get no tab. This keeps each tab lined up with its
                            // row.
                            if (!sectionItems.isEmpty()) {
                                tabTitles.add(category.getTitle(B()));
                                tabItems.addAll(sectionItems);
                            }
                        }
                    }

                    // The yoga card goes in at row 2 and has no tab of its own. This is the offset
                    // that selectTab and the scroll listener both undo. With fewer than two rows,
                    // add(2, ...) throws IndexOutOfBoundsException, which the catch below prints,
                    // and the adapter is not updated.
                    if (BaseApp.cacheData.dialogShown) {
                        tabItems.add(2, WorkoutCatalog.createWorkoutItem(B(), 121L));
                    }
                    // The "more" tab is always last, matched by the ItemTypeEleven row added at
                    // the end of the list.
                    tabTitles.add(B().getString(R.string.more));

                    tabItems.add(new ItemTypeEleven());

                    if (B() != null && i0()) {
                        // All view and adapter changes run on the UI thread. The local lists are
                        // final and are not changed after this point.
                        B().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.setItems(tabItems);
                                }

                                // The field is refilled in place rather than replaced, so code
                                // holding the list sees the new titles.
                                TabWorkoutFragment.this.tabTitles.clear();
                                TabWorkoutFragment.this.tabTitles.addAll(tabTitles);

                                rebuildTabs();
                                // Posted so that the scroll position is restored only after the
                                // new rows have gone through layout.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!i0()) {
                                            return;
                                        }
                                        restoreScrollPosition();
                                    }
                                });

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the rows for one category. Most categories give a single GroupItem with its fixed
     * workout ids, and the extra item is appended last. Category 8 gives two GroupItems. Unknown
     * categories, and category 13 in a Chinese locale, give an empty list.
     */
    private ArrayList<ListItem> buildTabItems(boolean addFirst, int tabIndex, int category) {
        if (!i0()) {
            return new ArrayList<>();
        }
        ArrayList<ListItem> items = new ArrayList<>();
        String title = WorkoutCategory.getCategoryTitle(B(), category);
        GroupItem section;
        ListItem extraItem;
        switch (category) {
            case 6:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutItem(B(), 100L));
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 101L);
                break;
            case 7:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutItem(B(), 102L));
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 103L);
                break;
            case 8:
                // This category takes two adapter rows
                sectionStart = addFirst ? tabIndex + 1 : tabIndex;
                GroupItem firstSection = new GroupItem(category, title);
                firstSection.addItem(WorkoutCatalog.createWorkoutItem(B(), 104L));
                firstSection.addItem(WorkoutCatalog.createWorkoutItem(B(), 105L));
                items.add(firstSection);
                // Titled with an empty string so the second row of category 8 shows no header of
                // its own.
                section = new GroupItem(category, "");
                section.addItem(WorkoutCatalog.createWorkoutSummary(B(), 112L));
                extraItem = WorkoutCatalog.createWorkoutSummary(B(), 113L);
                break;
            case 9:
                section = new GroupItem(category, title);
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 106L);
                break;
            case 10:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutSummary(B(), 114L));
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 107L);
                break;
            case 11:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutItem(B(), 108L));
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 109L);
                break;
            case 12:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutItem(B(), 110L));
                extraItem = WorkoutCatalog.createWorkoutItem(B(), 111L);
                break;
            case 13:
                // Category 13 is shown only when isNotChineseLocale is true. Otherwise the empty
                // list means loadTabs adds no tab for it.
                if (DateFormatUtils.isNotChineseLocale(B())) {
                    section = new GroupItem(category, title);
                    section.addItem(WorkoutCatalog.createWorkoutSummary(B(), 120L));
                    extraItem = WorkoutCatalog.createWorkoutInfo(B(), 100312L);
                    break;
                }
                return items;
            case 14:
                section = new GroupItem(category, title);
                section.addItem(WorkoutCatalog.createWorkoutSummary(B(), 115L));
                extraItem = WorkoutCatalog.createWorkoutSummary(B(), 116L);
                break;
            // Unknown categories get no rows and therefore no tab.
            default:
                return items;
        }

        // Each branch that breaks out of the switch has set both section and extraItem. Category 9
        // therefore ends up with extraItem as its only entry.
        section.addItem(extraItem);
        items.add(section);
        return items;
    }

    /**
     * Records the first visible row and its pixel top. Any failure, such as no layout manager, is
     * printed and the previous values are kept.
     */
    private void saveScrollState() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstVisibleItem = layoutManager.T(0);
            if (firstVisibleItem != null) {
                savedScrollTop = firstVisibleItem.getTop();
                savedScrollPosition = layoutManager.o0(firstVisibleItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the row and top stored in CacheData to M2 on the layout manager, then copies them
     * back into the fields so the next navigation saves the same values.
     */
    private void restoreScrollPosition() {
        if (!i0()) {
            return;
        }
        try {
            // Restore scroll position
            if (recyclerView.getLayoutManager() != null && savedScrollPosition >= 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).M2(CacheData.getInstance(B()).versionCode, CacheData.getInstance(B()).retryCount);
            }

            // The fields are reloaded from CacheData even when the layout manager is missing, so
            // they match what will be saved next.
            savedScrollTop = CacheData.getInstance(B()).retryCount;
            savedScrollPosition = CacheData.getInstance(B()).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void D0() {
        // Drops the adapter reference here. The RecyclerView keeps whatever adapter was attached
        // to it.
        releaseAdapter();
        super.D0();
    }

    @Override
    public void F0() {
        // Ends the EventBus subscription made in onCreateView. After this, no refresh or action
        // events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.F0();
    }

    /**
     * Smooth-scrolls so that row p lands at the top of the list. A value of -1 is ignored.
     * Failures are printed rather than thrown.
     */
    public void scrollToPosition(int p) {
        if (!i0()) {
            return;
        }
        if (recyclerView != null && p != -1) {
            try {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    // TabScroller snaps the target row to the top edge instead of stopping as soon
                    // as it becomes visible.
                    RecyclerView.SmoothScroller smoothScroller = new TabScroller(B());
                    smoothScroller.p(p);
                    linearLayoutManager.startSmoothScroll(smoothScroller);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void scrollToTop() {
        if (!i0()) {
            return;
        }
        if (recyclerView != null) {
            try {
                // Posted so that it runs after any pending layout, for example right after a click
                // handler.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.s1(0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds bottom spacing by view type: type 10 gets the header spacing, types 4 and 12 get the
     * item spacing, and every other type gets none. Top, left and right are always 0.
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int headerSpacing;
        private final int itemSpacing;

        public ItemSpacingDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        // Bottom spacing depends on the row's view type
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reads the view type from the adapter for this position, so the spacing follows the
            // row's kind, whatever its index.
            int position = parent.h0(view);
            int itemType = parent.getAdapter().getItemViewType(position);

            int spacing;
            if (itemType == 10) {
                spacing = headerSpacing;
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = spacing;
            } else if (itemType == 4 || itemType == 12) {
                spacing = itemSpacing;
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = spacing;
            } else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }

        }
    }

    /**
     * A smooth scroller that aligns the target row with the start edge in both directions, so a
     * selected tab's row ends up at the top.
     */
    public class TabScroller extends LinearSmoothScroller {
        TabScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    @Override
    public void O0() {
        super.O0();
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void T0() {
        // Reloads the tabs only when another screen has set syncPending, then clears the flag so
        // later calls skip the reload.
        if (CacheData.getInstance(B()).syncPending) {
            loadTabs();
            CacheData.getInstance(B()).syncPending = false;
        }
        super.T0();
    }

    @Override
    public void onLastWorkoutSelected(int index) {
        if (!i0()) {
            return;
        }
        // Looks up the item by adapter position and casts it to ListItem. The position must
        // therefore index a ListItem in the current items.
        ListItem item = (ListItem) adapter.getItems().get(index);
        long id = item.getId();
        GameEvents.logClick(B(), StringDecoder.decode("", "") + id);
        openWorkoutById(id, -1);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExerciseEvent e) {
        // Only REFRESH events trigger a reload. Every other type is ignored.
        if (e.type == ExerciseEvent.Type.REFRESH) {
            try {
                loadTabs();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionEvent2 event) {
        // Only type 2 opens a workout, and it forwards the event's index. Other types fall through
        // and do nothing.
        switch (event.type) {
            case 2:
                if (!i0()) {
                    return;
                }
                long id = event.workoutId;
                GameEvents.logClick(B(), StringDecoder.decode("", "") + id);
                openWorkoutById(id, event.index);
                break;
        }
    }

    @Override
    public void onWorkoutClick(long workoutId) {
        if (!i0()) {
            return;
        }
        GameEvents.logClick(B(), StringDecoder.decode("", "") + workoutId);
        openChallenge(workoutId);
    }

    /**
     * Remembers the workout as the last one and saves the scroll state before the challenge screen
     * opens, so the list can return to the same row.
     */
    private void openChallenge(long workoutId) {
        if (!i0()) {
            return;
        }
        Prefs.setLastWorkoutId(B(), workoutId);
        CacheData.getInstance(B()).retryCount = savedScrollTop;
        CacheData.getInstance(B()).versionCode = savedScrollPosition;
        TwentyOneDaysChallengeActivity.start(B(), workoutId);
    }

    // Swallows clicks on the root view
    private static void consumeClick(View view) {
    }

    /**
     * Routes by id. 120 opens the HIIT list, 121 (the yoga card added in loadTabs) opens yoga,
     * split plans open the challenge screen, and every other id goes to openWorkoutItem.
     */
    private void openWorkoutById(long workoutId, int index) {
        if (!i0()) {
            return;
        }
        if (workoutId == 120L) {
            HiitListActivity.start(B(), workoutId);
        } else if (workoutId == 121L) {
            YogaActivity.start(B(), workoutId);
        } else if (WorkoutCatalog.isSplitsPlan(workoutId)) {
            openChallenge(workoutId);
        } else {
            openWorkoutItem(workoutId, index);
        }
    }

    /**
     * Saves the last workout id and its stored key, and saves the scroll state. It then opens one
     * of three screens: a custom plan loaded through ImageLoader, a local training, or the
     * instruction screen.
     */
    private void openWorkoutItem(long workoutId, int index) {
        if (!i0() || B() == null) {
            return;
        }
        Prefs.setLastWorkoutId(B(), workoutId);
        Prefs.setLastWorkoutKey(B(), WorkoutCatalog.getStoredKey(B(), workoutId));
        CacheData.getInstance(B()).retryCount = savedScrollTop;
        CacheData.getInstance(B()).versionCode = savedScrollPosition;
        // Custom plans are loaded asynchronously under their internal id. The exercise starts only
        // if the callback delivers non-null data.
        if (WorkoutCatalog.isCustomPlan(workoutId)) {
            ImageLoader.getInstance().load(B(), WorkoutCache.toInternalId(workoutId), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(WorkoutData data) {
                    if (data == null) {
                        return;
                    }
                    WorkoutCache.startSingleExercise(B(), data);
                }
            });
        } else if (HistoryStore.isLocal(workoutId)) {
            openMyTraining(workoutId);
        } else {
            InstructionActivity.launch(B(), ExerciseInfo.loadWithCount(B(), workoutId, index), 1);
        }
    }

    private void openMyTraining(long id) {
        if (!i0() || B() == null) {
            return;
        }
        // A record that no longer exists shows a short toast and opens nothing.
        WorkoutRecord record = HistoryStore.findRecord(B(), id);
        if (record == null) {
            Toast.makeText(B(), R.string.training_has_been_deleted, Toast.LENGTH_SHORT).show();
        } else {
            // A record whose unit or name is empty is ignored without any message.
            if (!TextUtils.isEmpty(record.unit) && !TextUtils.isEmpty(record.name)) {
                // The parsed actions and a copy of the plan are handed over through static fields
                // on the target activity, not through the intent, so both must be set before it
                // starts.
                MyTrainingActionIntroActivity.currentActions = HistoryStore.parseItems(B(), record.unit);
                // If parsing gives null, the static field stays null and no screen opens.
                if (MyTrainingActionIntroActivity.currentActions == null) {
                    return;
                }
                MyTrainingActionIntroActivity.currentPlan = WorkoutRecord.copyOf(record);
                Intent intent = new Intent(B(), MyTrainingActionIntroActivity.class);
                intent.putExtra(StringDecoder.decode("", ""), true);
                intent.putExtra(StringDecoder.decode("", ""), 9);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The goal screen triggers a reload only when it returns RESULT_SAVED.
        if (requestCode == 10) {
            if (resultCode == SetGoalActivity.RESULT_SAVED) {
                loadTabs();
            }
        }

        // The sort screen triggers a reload on any result, including a cancel.
        if (requestCode == 11) {
            loadTabs();
        }
    }

    /**
     * Only clears this fragment's reference. A null adapter makes the refresh handlers and the tab
     * load skip their adapter calls.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }
}
