/*
 * Builds and runs the home workout tab: a RecyclerView of a goal row, an optional recent-set row,
 * category sections and trailing extras, whose clicks send the user to the matching workout
 * screens. reloadItems fills the shared items field from preferences, stored records, the saved
 * category order and feature flags. Because it replaces the list object each time, every rebuild
 * is followed by adapter.setItems. Scroll position is captured on scroll-state changes and copied
 * into CacheData (round holds the pixel offset, exercise the adapter position) before several
 * navigations, then applied again when the view is recreated. Event-bus subscriptions, registered
 * from onCreateView to onDestroyView, and activity results trigger rebuilds or redraws.
 */
package app.exercise.fragment;

import app.explore.workout.WorkoutData;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WorkoutTabAdapter;
import app.common.AbTestConfig;
import app.common.EventLogger;
import app.common.LocaleUtil;
import app.common.SortPreferences;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import app.training.TrainingPlanUtils;
import app.viewholder.CoverViewHolder;
import app.viewholder.WorkoutItemViewHolder;
import app.viewholder.WorkoutViewHolder;

import event.SyncEvent;
import event.WorkoutChangedEvent;
import event.WorkoutEvent;
import events.DataChangedEvent;

import analytics.Analytics;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import app.listener2.AppConfig;

import training.AltItem;
import training.BaseItem;
import training.ExerciseCategory;
import training.ExercisePlan;
import training.GoalItem;
import training.RecentItem;
import app.exercise2.DailyRecord2;
import training.SectionHeaderItem;
import training.TopCardItem;
import training.WorkoutModel;

import loader.ImageLoader2;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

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
 * Passed to the adapter twice, as both row click listeners: WorkoutItemViewHolder clicks arrive by
 * position in onItemClick, and WorkoutViewHolder clicks arrive by workout id in onWorkoutClick.
 */
public class WorkoutTabFragment extends BaseAdFragment implements WorkoutItemViewHolder.WorkoutItemClickListener, WorkoutViewHolder.WorkoutClickListener {

    /**
     * Set in onAttach and again in onCreateView. It is the context for preferences, item creation
     * and navigation, which is why it must be set before setupRecyclerView runs.
     */
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private WorkoutTabAdapter adapter;

    /**
     * Measured from the first attached child, so it is zero or negative when that row is partly
     * scrolled off. It is copied into CacheData.round before leaving the tab.
     */
    private int scrollOffset; // 保存滚动偏移量

    /**
     * Adapter position of the first attached child, copied into CacheData.exercise. It starts at
     * 0, so the >= 0 check in restoreScrollPosition passes on the first build.
     */
    private int firstVisiblePosition;
    /**
     * Request codes that onActivityResult uses to tell the goal screen's result from the sort
     * screen's result.
     */
    private final int REQUEST_SET_GOAL=10;
    private final int REQUEST_INDEX_SORT=11;

    @Override
    public void onWorkoutClick(long id) {
        if (!isAdded()) {
            return;
        }
        Analytics.trackEvent(getActivity(), "首页-WorkoutTab点击workout item type=" + id);

        openTwentyOneDaysChallenge(id);
    }

    /**
     * Adds bottom spacing by view type only. Rows of type 10 get the header gap, rows of type 4 or
     * 12 get the item gap, and every other row gets no extra space.
     */
    private static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int headerSpacing;
        private final int itemSpacing;

        public ItemSpacingDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Get the position of the item
            int position = parent.getChildAdapterPosition(view);
            // The view type is read back from the adapter, so the spacing follows whatever type
            // the adapter reports for the row at this position.
            int viewType = parent.getAdapter().getItemViewType(position);

            // Spacing based on viewType
            if (viewType == 10) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = headerSpacing;
            } else if (viewType == 4 || viewType == 12) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = itemSpacing;
            }  else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
        }
    }

    private void bindRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    /**
     * Appends this category's section header, then its workout rows, to the items field, all built
     * with createItem. reloadItems relies on this append, which happens in list order. A category
     * id outside 6 to 15 adds nothing, so an unknown category yields no section.
     */
    private ArrayList<BaseItem> addStyleBItems(int category, int section) {
        if (!isAdded()) {
            return new ArrayList<>();
        }
        ArrayList<BaseItem> styleBItems = new ArrayList<>();

        // 获取分类标题
        String categoryTitle = ExerciseCategory.getCategoryTitle(activity, category);

        switch (category) {

            case 6:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 100L));
                items.add(WorkoutHelper.createItem(activity, 101L));
                break;
            case 7:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 102L));
                items.add(WorkoutHelper.createItem(activity, 103L));
                break;
            case 8:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 104L));
                items.add(WorkoutHelper.createItem(activity, 105L));
                items.add(WorkoutHelper.createItem(activity, 112L));
                items.add(WorkoutHelper.createItem(activity, 113L));
                break;
            case 9:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 106L));
                break;
            case 10:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 114L));
                items.add(WorkoutHelper.createItem(activity, 107L));
                break;
            case 11:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 108L));
                items.add(WorkoutHelper.createItem(activity, 109L));
                break;
            case 12:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 110L));
                items.add(WorkoutHelper.createItem(activity, 111L));
                break;
            case 13:
                // When LocaleUtil.isNonAsianLocale is false, the header is skipped too, so the
                // section disappears instead of showing an empty heading.
                if (LocaleUtil.isNonAsianLocale(activity)) {
                    items.add(new SectionHeaderItem(section, categoryTitle));
                    items.add(WorkoutHelper.createItem(activity, 120L));
                    items.add(WorkoutHelper.createItem(activity, 100312L));
                }
                break;
            case 14:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 115L));
                items.add(WorkoutHelper.createItem(activity, 116L));
                break;
            case 15:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 122L));
                items.add(WorkoutHelper.createItem(activity, 123L));
                items.add(WorkoutHelper.createItem(activity, 124L));
                items.add(WorkoutHelper.createItem(activity, 125L));
                break;
        }
        return  styleBItems;
    }


    /**
     * Same category ids, row ids and row order as addStyleBItems, and it also appends to the items
     * field. Here some rows use createOverview instead: 112, 113, 114, 115, 116, 120 and 122 to
     * 125. Row 100312 uses createSummary. Which variant reloadItems calls depends on
     * AbTestConfig.abValueF.
     */
    private ArrayList<BaseItem> addStyleAItems(int category, int section) {
        if (!isAdded()) {
            return new ArrayList<>();
        }
        ArrayList<BaseItem> styleAItems = new ArrayList<>();

        // 获取分类标题
        String categoryTitle = ExerciseCategory.getCategoryTitle(activity, category);

        switch (category) {

            case 6:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 100L));
                items.add(WorkoutHelper.createItem(activity, 101L));
                break;
            case 7:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 102L));
                items.add(WorkoutHelper.createItem(activity, 103L));
                break;
            case 8:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 104L));
                items.add(WorkoutHelper.createItem(activity, 105L));
                items.add(WorkoutHelper.createOverview(activity, 112L));
                items.add(WorkoutHelper.createOverview(activity, 113L));
                break;
            case 9:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 106L));
                break;
            case 10:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createOverview(activity, 114L));
                items.add(WorkoutHelper.createItem(activity, 107L));
                break;
            case 11:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 108L));
                items.add(WorkoutHelper.createItem(activity, 109L));
                break;
            case 12:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createItem(activity, 110L));
                items.add(WorkoutHelper.createItem(activity, 111L));
                break;
            case 13:
                if (LocaleUtil.isNonAsianLocale(activity)) {
                    items.add(new SectionHeaderItem(section, categoryTitle));
                    items.add(WorkoutHelper.createOverview(activity, 120L));
                    items.add(WorkoutHelper.createSummary(activity, 100312L));
                }
                break;
            case 14:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createOverview(activity, 115L));
                items.add(WorkoutHelper.createOverview(activity, 116L));
                break;
            case 15:
                items.add(new SectionHeaderItem(section, categoryTitle));
                items.add(WorkoutHelper.createOverview(activity, 122L));
                items.add(WorkoutHelper.createOverview(activity, 123L));
                items.add(WorkoutHelper.createOverview(activity, 124L));
                items.add(WorkoutHelper.createOverview(activity, 125L));
                break;
        }
        return  styleAItems;
    }

    /**
     * Records where the list currently rests. A LinearLayoutManager's scrollToPositionWithOffset
     * needs both the position and the top offset to return to the same spot. With no attached
     * children, for example an empty list, both fields keep their old values. If the layout
     * manager is not a LinearLayoutManager, the cast throws; the exception is caught and only
     * printed.
     */
    private void saveScrollState() {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            View firstVisibleView = layoutManager.getChildAt(0);
            if (firstVisibleView != null) {
                scrollOffset = firstVisibleView.getTop();
                firstVisiblePosition = layoutManager.getPosition(firstVisibleView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The rebuild runs only while CacheData's isFinished is set. Clearing it afterwards limits
        // this to one rebuild per time the flag is raised. super.onResume() is called on every path.
        if (isAdded() && CacheData.getInstance(getActivity()).isFinished) {
            if (!isAdded()) {
                return;
            }
            // A rebuild here needs an adapter to hand the new list to. Without one the list is not
            // rebuilt, but the flag below is still cleared.
            if (adapter != null && items != null) {
                reloadItems();
                adapter.setItems(items);
            }

            // Cleared even when no rebuild happened, so a flag raised while there was no adapter
            // is consumed without a refresh.
            CacheData.getInstance(getActivity()).isFinished = false;

        }
        super.onResume();
    }

    /**
     * Replaced by a new ArrayList on each reloadItems call, so the adapter only sees a rebuilt
     * list after setItems or construction hands it the new reference.
     */
    private ArrayList<BaseItem> items = new ArrayList<>();

    /**
     * Routes a workout id to its screen, checked in order: 120 opens the HIIT list, 121 opens
     * Yoga, split-challenge ids open the 21-day challenge, and all other ids go to
     * openWorkoutDetail. For example, id 121 never reaches openWorkoutDetail, so its language and
     * data path preferences are not written. The category argument only matters on the last
     * branch.
     */
    private void onWorkoutItemClicked(long id, int category) {
        if (!isAdded()) {
            return;
        }


        if (id == 120L) {
            HiitListActivity.start(getActivity(), id);
        } else if (id == 121L) {
            // 打开Yoga
            YogaActivity.open(getActivity(), id);
        } else if (WorkoutHelper.isSplitChallenge(id)) {
            openTwentyOneDaysChallenge(id);
        } else {
            openWorkoutDetail(id, category);
        }
    }

    /**
     * Must run after bindRecyclerView and after the activity field is set, because it uses both.
     * It is called once per onCreateView, so each new view gets one decoration and one scroll
     * listener.
     */
    private void setupRecyclerView() {
        if (!isAdded()) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        int headerSpacingInPixels = activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_header_spacing);
        int itemSpacingInPixels = activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_item_spacing);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(headerSpacingInPixels, itemSpacingInPixels));
        // The position is saved on every scroll-state change, including the change to idle. The
        // last save therefore reflects where scrolling stopped.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (recyclerView.getLayoutManager() != null) {
                    // 保存滚动状态
                    saveScrollState();
                }
            }
        });
        // The list is built before the adapter is constructed, so the new adapter receives the
        // current items reference.
        reloadItems();
        releaseAdapter();
        // The callbacks are passed in this order: set goal, edit goal, report card, sort button,
        // cover row, My Training, back to top.
        adapter = new WorkoutTabAdapter(activity, items, this, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // The position is stored before leaving, so that when the tab's view is next
                // created, restoreScrollPosition brings the list back to this row.
                CacheData.getInstance(getActivity()).round = scrollOffset;
                CacheData.getInstance(getActivity()).exercise = firstVisiblePosition;

                EventLogger.logWithTags(getActivity(), "点击首页设置目标按钮", "", "");
                Analytics.trackEvent(getActivity(), "点击首页设置目标按钮");
                // The list is rebuilt on return only when the goal screen answers RESULT_CHANGED.
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), REQUEST_SET_GOAL);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                CacheData.getInstance(getActivity()).round = scrollOffset;
                CacheData.getInstance(getActivity()).exercise = firstVisiblePosition;

                EventLogger.logWithTags(getActivity(), "点击首页编辑目标按钮", "", "");
                Analytics.trackEvent(getActivity(), "点击首页编辑目标按钮");
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), REQUEST_SET_GOAL);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // 保存当前滚动位置，以便返回时恢复
                CacheData.getInstance(getActivity()).round = scrollOffset;
                CacheData.getInstance(getActivity()).exercise = firstVisiblePosition;
                EventLogger.logWithTags(getActivity(), "点击首页report卡片", "", "");
                Analytics.trackEvent(getActivity(), "点击首页report卡片");
                startActivity(new Intent(getActivity(), LWHistoryActivity.class));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                EventLogger.logWithTags(getActivity(), "点击首页顶部排序按钮", "", "");
                Analytics.trackEvent(getActivity(), "点击首页顶部排序按钮");

                Intent intent = new Intent(getActivity(), IndexSortActivity.class);
                // Any return from the sort screen rebuilds the list, whatever its result code.
                startActivityForResult(intent,REQUEST_INDEX_SORT);
            }
        }, new CoverViewHolder.CoverItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!isAdded()) {
                    return;
                }
                // Cover rows reuse the fragment's own item-click handling, so they get the same
                // analytics and routing as ordinary rows.
                WorkoutTabFragment.this.onItemClick(position);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // The next line casts the host to MainActivity; under any other host activity it
                // throws ClassCastException.
                Analytics.trackEvent(getActivity(), "点击首页底部 My Training");
                ((MainActivity) getActivity()).showMyTraining();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.trackEvent(getActivity(), "点击首页底部 back to top");
                scrollToTop();
            }
        });
        recyclerView.setAdapter(adapter);

        // Restore the saved scroll position after the adapter is set.
        Handler handler = new Handler();
        // Posted rather than run inline, so the scroll happens after the adapter is attached and
        // the current main-thread work is done. isAdded is checked again because the fragment may
        // detach before the posted task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                restoreScrollPosition();
            }
        });
    }

    /**
     * Before opening a screen, it marks the workout as clicked, applies the saved language again,
     * stores the workout's data path in preferences and saves the scroll position. Then one of
     * three branches opens the screen. Discover ids load asynchronously and start a single
     * workout. Temporary training-plan ids go to openMyTrainingAction. Everything else opens
     * InstructionActivity with the model loaded by id and category.
     */
    private void openWorkoutDetail(long id,int category) {
        if (!isAdded()) {
            return;
        }
        if (activity == null) {
            return;
        }

        SevenMinsPrefs.markWorkoutClicked(activity, id);
        // The key is read exactly as spelled, with -1 as the default when no language index was
        // saved.
        int langIndex = SevenMinsPrefs.getIntPref(activity, "langage_index",
                -1);
        LocaleUtil.applyLanguage(activity, langIndex);
        String path = WorkoutHelper.getDataPath(getActivity(), id);
        SevenMinsPrefs.setDataFilePath(activity, path);

        CacheData.getInstance(getActivity()).round = scrollOffset;
        CacheData.getInstance(getActivity()).exercise = firstVisiblePosition;

        if (WorkoutHelper.isDiscover(id)) {
            ImageLoader2.getInstance().loadWorkout(activity, WorkoutManager.toInternalId(id), new ImageLoader2.WorkoutCallback() {
                @Override
                public void onLoaded(WorkoutData item) {
                    // If the loader returns no workout, nothing opens and no message is shown.
                    if (item == null) {
                        return;
                    }

                    WorkoutManager.startSingleWorkout(activity, item);
                }
            });
        } else if (TrainingPlanUtils.isTempId(id)) {
            openMyTrainingAction(id);
        } else {
            // Open the InstructionActivity with the corresponding data file
            InstructionActivity.start(activity, WorkoutModel.loadByIdAndMode(activity, id,category), 1);

        }
    }

    /**
     * Marks the workout as clicked and saves the scroll position, like openWorkoutDetail, but does
     * not apply the language or set a data path before opening the challenge screen.
     */
    private void openTwentyOneDaysChallenge(long id) {
        if (!isAdded()) {
            return;
        }
        SevenMinsPrefs.markWorkoutClicked(activity, id);

        // 保存当前滚动位置，以便返回时恢复
        CacheData.getInstance(getActivity()).round = scrollOffset;
        CacheData.getInstance(getActivity()).exercise = firstVisiblePosition;

        TwentyOneDaysChallengeActivity.start(activity, id);
    }

    /**
     * Opens a user-made training plan. A missing record shows the deleted-training toast. A record
     * without a file name or name, or whose actions fail to parse, opens nothing and shows no
     * message.
     */
    private void openMyTrainingAction(long id) {
        if (!isAdded()) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }

        ExercisePlan record = TrainingPlanUtils.findRecord(this.activity, id);
        if (record == null) {
            Toast.makeText(this.activity, R.string.training_has_been_deleted, Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果名称或spFileName 字段丢失，不支持跳转
        if (TextUtils.isEmpty(record.spFileName)
                || TextUtils.isEmpty(record.name)) {
            return;
        }
        // 解析spFileName文件，传递给MyTrainingActionIntroActivity
        MyTrainingActionIntroActivity.trainingActions = TrainingPlanUtils.parseActions(this.activity, record.spFileName);
        // 传入的是空
        if (MyTrainingActionIntroActivity.trainingActions == null) {
            return;
        }
        // The intro screen gets its actions and plan through these static fields. The intent
        // carries only go_start = true and from = 9, so both fields must be set before
        // startActivity.
        MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(record);
        Intent intent = new Intent(this.activity, MyTrainingActionIntroActivity.class);
        intent.putExtra("go_start", true);
        intent.putExtra("from", 9);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroyView. Both are needed so the bus stops
        // delivering events to this instance.
        EventBusManager.getInstance().register(this);
        // Assigned before the list is set up, because bindRecyclerView and setupRecyclerView
        // depend on the activity field.
        activity = getActivity();
        // Inflated with no parent, so the layout's root is created without a container's layout
        // parameters.
        rootView = inflater.inflate(R.layout.fragment_tab_workout, null);
        bindRecyclerView(rootView);
        setupRecyclerView();

        return rootView;
    }

    /**
     * Only drops the fragment's reference. After that, the reload paths, the event redraws and
     * refreshTopCard skip their work, because each checks for a null adapter.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Done in onDestroy rather than onDestroyView, so the adapter reference survives a view
        // teardown until the fragment itself ends.
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds and re-supplies the list after the goal screen reports a change. Other results
        // leave the list as it is.
        if (requestCode == REQUEST_SET_GOAL && resultCode == SetGoalActivity.RESULT_CHANGED && adapter!=null) {
            reloadItems();
            adapter.setItems(items);
        }
        if (requestCode == REQUEST_INDEX_SORT && adapter!=null) {
            reloadItems();
            adapter.setItems(items);
        }
    }

    @Override
    protected String pageTitle() {
        return "WorkOutTabFragment";
    }

    /**
     * The saved language is applied as soon as the fragment attaches, before onCreateView inflates
     * the layout and builds the item texts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            int langIndex = SevenMinsPrefs.getIntPref(activity, "langage_index",
                    -1);
            LocaleUtil.applyLanguage(activity, langIndex);
        }
    }

    /**
     * Scrolls using the values stored in CacheData, then copies them into the fields so the next
     * save starts from them. For example, exercise = 4 and round = -120 put row 4 with its top 120
     * px above the list's top edge. Any exception is caught and only printed.
     */
    private void restoreScrollPosition() {
        if (!isAdded()) {
            return;
        }
        try {
            if (recyclerView.getLayoutManager() != null && firstVisiblePosition >= 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(CacheData.getInstance(getActivity()).exercise, CacheData.getInstance(getActivity()).round);
            }
            scrollOffset = CacheData.getInstance(getActivity()).round;
            firstVisiblePosition = CacheData.getInstance(getActivity()).exercise;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole row list in this order: the optional recent-set row, each category
     * section in the saved sort order, the optional yoga row, a "more" header with an extra row,
     * and finally the goal row inserted at the top.
     */
    private void reloadItems() {
        if (!isAdded()) {
            return;
        }
        items = new ArrayList<>();

        // Index at which the yoga row will be inserted, counted before the goal row is added at
        // index 0.
        int lastSetPosition = 5;
        // 添加最后一次的训练set
        DailyRecord2 entry = WorkoutDao.getLatestSetEntry(activity);
        // Only the most recent set is shown, and only when a record exists. Its presence moves the
        // yoga insertion point down by one.
        if (entry != null) {
            items.add(new RecentItem(entry.end, entry.type, entry.day));
            lastSetPosition = 6;
        }

        // 预先获得分类的排序数据
        ArrayList<ExerciseCategory> categories = SortPreferences.getSortOrder(getActivity());

        for (int section = 0; section < categories.size(); section++) {
            ExerciseCategory item = categories.get(section);
            if (item != null) {
                boolean abFlagF = AbTestConfig.abValueF;
                int category = item.category;

                if (abFlagF) {
                    // Return values are ignored. Both methods grow the items field directly.
                    addStyleBItems(category, section);
                } else {
                    addStyleAItems(category, section);
                }

                // Pushes the yoga slot down by one when the first section is short. For example,
                // with no recent set and a first section of a header plus two rows, size 3 < 5, so
                // the slot becomes 6. After the goal row is inserted, yoga sits at index 7.
                if (section == 0 && items.size() < lastSetPosition) {
                    lastSetPosition = lastSetPosition + 1;
                }
            }
        }

        // 判断是否需要显示yoga入口
        if (AppConfig.featureFlags.yogaEnabled) {
            // The insertion index must not exceed the list size at this point, or the list's add
            // throws IndexOutOfBoundsException.
            items.add(lastSetPosition, WorkoutHelper.createItem(activity, 121L));
        }

        // Section -1 marks this header as outside the sorted categories. The extra row always
        // follows it at the end of the list.
        items.add(new SectionHeaderItem(-1, getString(R.string.more)));
        items.add(new AltItem());
        // The goal row heads the list: the add-goal button until SetGoalActivity saves a goal.
        items.add(0, new GoalItem(SevenMinsPrefs.getIntPref(activity, "exercise_goal", -1) != -1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        if (event.type == SyncEvent.Type.SYNC_SUCCESS) {
            try {
                if (null != adapter) {
                    reloadItems();
                    adapter.setItems(items);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent event) {
        RecyclerView.Adapter adapter = this.adapter;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutEvent event) {
        if (event.type == 2) {
            if (!isAdded()) {
                return;
            }
            long id = event.workoutId;
            Analytics.trackEvent(activity, "首页-WorkoutTab点击workout item type=" + id);
            onWorkoutItemClicked(id,event.index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutChangedEvent event) {
        RecyclerView.Adapter adapter = this.adapter;
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(int position) {
        if (!isAdded()) {
            return;
        }
        long id = adapter.getItems().get(position).getId();

        Analytics.trackEvent(activity, "首页-WorkoutTab点击workout itemtype=" + id +
                (AbTestConfig.abValueF ? "样式B" : "样式A(含GO按钮)"));

        Analytics.trackEventWithValue(getActivity(), "home_class_click", "点击workout item" + "type=" + id +
                (AbTestConfig.abValueF ? "样式B" : "样式A(含GO按钮)"));
        onWorkoutItemClicked(id, -1);
    }

    /**
     * Posted so the jump happens after any pending layout. Without a RecyclerView, it does
     * nothing.
     */
    public void scrollToTop() {
        if (!isAdded()) {
            return;
        }
        if (recyclerView != null) {
            try {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When row 0 reports view type 7, it is only rebound. Otherwise, if exercise history exists, a
     * TopCardItem is inserted directly into the adapter's list at index 0 and announced with
     * notifyItemInserted. An empty adapter, or no adapter, is left untouched.
     */
    public void refreshTopCard(){
        if (!isAdded()) {
            return;
        }
        if (activity == null || !isAdded()) {
            return;
        }
        if (adapter == null || adapter.getItemCount() <=0){
            return;
        }
        if (adapter.getItemViewType(0) == 7){
            adapter.notifyItemChanged(0);
        } else if (adapter.getItems() != null && activity != null && SevenMinsPrefs.hasExerciseHistory(activity)) {
            adapter.getItems().add(0, new TopCardItem());
            adapter.notifyItemInserted(0);
        }
    }
}
