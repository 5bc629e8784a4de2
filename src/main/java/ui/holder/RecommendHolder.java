/*
 * Fills a list with recommended workouts for a chosen level and opens the matching screen when one
 * is tapped. setCategory expands a level into exercise categories with getCategoryItems and each
 * category into workout items with buildItems. It then binds the items to a new
 * ExerciseListAdapter and sets a slide-in layout animation. This holder is the adapter's click
 * listener: onItemClick records the click, applies the saved language and data path, then routes
 * by workout id.
 */
package ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import startup.AppContext;

import app.adapter.ExerciseListAdapter;

import app.common.LocaleUtil;
import app.common.WorkoutHelper;

import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.HiitListActivity;
import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.TwentyOneDaysChallengeActivity;

import training.ExerciseCategory;
import training.WorkoutItem;
import training.WorkoutModel;

import java.util.ArrayList;

public class RecommendHolder extends BaseHolder implements ExerciseListAdapter.OnItemClickListener {
    private ArrayList<WorkoutItem> items =new ArrayList<>();
    Activity activity;
    ExerciseListAdapter adapter;
    RecyclerView recyclerView;
    int category;
    public RecommendHolder(View itemView, Activity packageContext, int category) {
        super(itemView);
        this.activity =packageContext;
        this.category=category;
        // The list is built here rather than in afterInit, because afterInit runs inside the super
        // constructor before activity and category are assigned.
        setCategory(category);
    }

    /**
     * Maps one exercise category to workout items by fixed ids. Category 13 yields items only for
     * locales that LocaleUtil.isNonAsianLocale accepts. An unknown category or a null context
     * gives an empty list.
     */
    private ArrayList<WorkoutItem> buildItems(int category) {
        if (context == null) {
            return new ArrayList<>();
        }
        ArrayList<WorkoutItem> task_list = new ArrayList<>();
        switch (category) {
            case 6:
                task_list.add(WorkoutHelper.createItem(context, 100L));
                task_list.add(WorkoutHelper.createItem(context, 101L));
                break;
            case 7:
                task_list.add(WorkoutHelper.createItem(context, 102L));
                task_list.add(WorkoutHelper.createItem(context, 103L));
                break;
            case 8:
                task_list.add(WorkoutHelper.createItem(context, 104L));
                task_list.add(WorkoutHelper.createItem(context, 105L));
                task_list.add(WorkoutHelper.createItem(context, 112L));
                task_list.add(WorkoutHelper.createItem(context, 113L));
                break;
            case 9:
                task_list.add(WorkoutHelper.createItem(context, 106L));
                break;
            case 10:
                task_list.add(WorkoutHelper.createItem(context, 114L));
                task_list.add(WorkoutHelper.createItem(context, 107L));
                break;
            case 11:
                task_list.add(WorkoutHelper.createItem(context, 108L));
                task_list.add(WorkoutHelper.createItem(context, 109L));
                break;
            case 12:
                task_list.add(WorkoutHelper.createItem(context, 110L));
                task_list.add(WorkoutHelper.createItem(context, 111L));
                break;
            case 13:
                if (LocaleUtil.isNonAsianLocale(context)) {
                    task_list.add(WorkoutHelper.createItem(context, 120L));
                    task_list.add(WorkoutHelper.createItem(context, 100312L));
                }
                break;
            case 14:
                task_list.add(WorkoutHelper.createItem(context, 115L));
                task_list.add(WorkoutHelper.createItem(context, 116L));
                break;
            default:
                break;
        }
        return task_list;

    }

    /**
     * Slides rows in from the left in normal order, each row starting 0.2 of the animation's
     * duration after the previous one.
     */
    private void playEntryAnimation() {
        if (recyclerView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(AppContext.getContext(),
            R.anim.slide_recycle_item_from_left_into);
        LayoutAnimationController holderController = new LayoutAnimationController(animation);
        holderController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        holderController.setDelay(0.2f);
        recyclerView.setLayoutAnimation(holderController);
    }
    @Override
    public void onItemClick(long id) {
        if (activity == null) {
            return;
        }

        Analytics.logEvent(activity, "Recommend 页点击workout item type=" + id);

        SevenMinsPrefs.markWorkoutClicked(activity, id);

        // The saved language index, default -1, and the data file path for this id are both set
        // before any screen opens.
        LocaleUtil.applyLanguage(activity, SevenMinsPrefs.getIntPref(activity, "langage_index", -1));
        SevenMinsPrefs.setDataFilePath(activity, WorkoutHelper.getDataPath(activity, id));

        // Id 120 opens HiitListActivity and split-challenge ids open
        // TwentyOneDaysChallengeActivity. Every other id opens InstructionActivity with the
        // workout loaded in mode -1 and the value 11.
        if (id == 120) {
            HiitListActivity.start(activity, id);
            return;
        }
        if (WorkoutHelper.isSplitChallenge(id)) {
            TwentyOneDaysChallengeActivity.start(activity, id);
            return;
        }
        InstructionActivity.start(activity, WorkoutModel.loadByIdAndMode(activity, id, -1), 11);
    }

    @Override
    protected void initViews() {
        recyclerView=itemView.findViewById(R.id.guide_recommend_layout);
    }

    @Override
    protected void afterInit() {

    }
    /**
     * Expands a level into the categories it recommends: 4 gives 14; 3 gives 9, 11, 10 and 12; 2
     * gives 8; 0 and 1 give 6 and 7; any other value gives an empty list.
     */
    public ArrayList<ExerciseCategory> getCategoryItems(int category){
        ArrayList<ExerciseCategory> task_list = new ArrayList<>();
        switch (category) {
            case 4:
                task_list.add(new ExerciseCategory(14));
                break;
            case 3:
                task_list.add(new ExerciseCategory(9));
                task_list.add(new ExerciseCategory(11));
                task_list.add(new ExerciseCategory(10));
                task_list.add(new ExerciseCategory(12));
                break;
            case 2:
                task_list.add(new ExerciseCategory(8));
                break;
            case 1:
            case 0:
                task_list.add(new ExerciseCategory(6));
                task_list.add(new ExerciseCategory(7));
                break;
            default:
                break;
        }
        return task_list;
    }
    public void setCategory(int category){
        this.category=category;
        // items is emptied even when no recycler view was found, and in that case nothing else
        // happens.
        if(items==null){
            items=new ArrayList<>();
        }else {
            items.clear();
        }
        if(recyclerView==null)return;
        ArrayList<ExerciseCategory> categories = getCategoryItems(category);
        // Example: category 2 expands to category 8, which gives workout items 104, 105, 112 and
        // 113; a new adapter and layout manager follow on every call.
        for (int i = 0; i <categories.size() ; i++) {
            ExerciseCategory item = categories.get(i);
            if (item == null) {
                continue;
            }
            items.addAll(buildItems(item.category));
        }

        adapter=new ExerciseListAdapter(context, items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        playEntryAnimation();
    }
}
