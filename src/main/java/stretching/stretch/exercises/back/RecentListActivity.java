/*
 * Lists the user's recent workout records and reopens the one that is tapped. loadRecent reads all
 * records from WorkoutDao on a background thread and hands them to showList on the UI thread. It
 * runs in onCreate, and again in onResume whenever CacheData reports isFinished. Taps arrive as
 * WorkoutClickEvent on the main thread, and openItem routes the id to the matching screen. The
 * toolbar back action and the hardware back key both open MainActivity on tab 1 and finish this
 * screen.
 */
package stretching.stretch.exercises.back;

import app.explore.workout.WorkoutData;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecentAdapter;
import app.common.LocaleUtil;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import app.training.TrainingPlanUtils;

import event.WorkoutClickEvent;

import java.util.List;

import analytics.Analytics;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;

import training.ExercisePlan;
import app.exercise2.DailyRecord2;
import training.WorkoutModel;

import loader.ImageLoader2;

public class RecentListActivity extends ToolbarWhiteActivity {

    private RecyclerView listView;
    private RecentAdapter adapter;

    /**
     * Opens MainActivity on tab 1 and finishes, so back never just pops to whatever screen was
     * below.
     */
    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Before routing, this records the click, reapplies the saved language index (-1 when unset)
     * and sets the data file path for the workout. Branch order matters: id 121 is checked first;
     * discover workouts that are not split challenges load asynchronously; temporary ids open the
     * custom training screen; remaining split challenges open the 21-day screen; everything else
     * opens InstructionActivity with source 9.
     */
    private void openItem(long workoutId, int fromSource) {
        SevenMinsPrefs.markWorkoutClicked(this, workoutId);

        int langIndex = SevenMinsPrefs.getIntPref(this, "langage_index", -1);
        LocaleUtil.applyLanguage(this, langIndex);
        SevenMinsPrefs.setDataFilePath(this, WorkoutHelper.getDataPath(this, workoutId));

        // 121 is the yoga workout
        if (workoutId == 121L) {
            YogaActivity.open(this, workoutId);
        } else if (WorkoutHelper.isDiscover(workoutId) && !WorkoutHelper.isSplitChallenge(workoutId)) {

            ImageLoader2.getInstance().loadWorkout(this,
                    WorkoutManager.toInternalId(workoutId),
                    new ImageLoader2.WorkoutCallback() {
                        @Override
                        public void onLoaded(WorkoutData workout) {
                            // A null result from the loader is ignored, so nothing opens.
                            if (workout == null) {
                                return;
                            }
                            WorkoutManager.startSingleWorkout(RecentListActivity.this, workout);
                        }
                    });

        } else if (TrainingPlanUtils.isTempId(workoutId)) {
            openMyTraining(workoutId);
        } else if (WorkoutHelper.isSplitChallenge(workoutId)) {
            TwentyOneDaysChallengeActivity.start(this, workoutId);
        } else {
            WorkoutModel model = WorkoutModel.loadByIdAndMode(this, workoutId, fromSource);
            InstructionActivity.start(this, model, 9);
        }
    }

    /**
     * Builds a fresh adapter and layout manager on each call, replacing any list shown before.
     */
    private void showList(List<DailyRecord2> list) {
        adapter = new RecentAdapter(this, list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /**
     * Opens a custom training. A missing record shows a toast, while a blank file name or name, or
     * actions that fail to parse, return without a message. The parsed actions and a copy of the
     * plan are stored in static fields of MyTrainingActionIntroActivity before it is started with
     * go_start set.
     */
    private void openMyTraining(long id) {
        ExercisePlan plan = TrainingPlanUtils.findRecord(this, id);
        if (plan == null) {
            Toast.makeText(this, R.string.training_has_been_deleted, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(plan.spFileName) ||
                TextUtils.isEmpty(plan.name)) {
            return;
        }

        if ((MyTrainingActionIntroActivity.trainingActions =
                TrainingPlanUtils.parseActions(this, plan.spFileName)) == null) {
            return;
        }

        MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(plan);

        Intent intent = new Intent(this, MyTrainingActionIntroActivity.class);
        intent.putExtra("go_start", true);
        // Source 9 matches the value passed to InstructionActivity.start in openItem.
        intent.putExtra("from", 9);

        startActivity(intent);
    }

    /**
     * The database read runs off the main thread; only the view update is posted back through
     * runOnUiThread.
     */
    private void loadRecent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DailyRecord2> list = WorkoutDao.getAllSetEntries(RecentListActivity.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showList(list);
                    }
                });
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.recent);
    }

    @Override
    protected void onBackAction() {
        goHome();
    }

    public void bindViews() {
        listView = findViewById(R.id.listview);
    }

    public void loadData() {
        loadRecent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreenFlags(this, true, false);

        bindViews();
        loadData();
    }

    /**
     * Passes event.progress as the source argument of openItem; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorkoutClickEvent event) {
        if (event == null) {
            return;
        }
        openItem(event.workoutId, event.progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logClick(this, "phone_back");
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        CacheData responseCache = CacheData.getInstance(this);

        // Reloads on resume only when CacheData's isFinished flag is set; onCreate has already
        // loaded the list once.
        if (responseCache.isFinished) {
            loadRecent();
        }

        super.onResume();
    }

}
