/*
 * Offers other exercises to replace one in a workout and returns the chosen one to the caller.
 * readIntentAndSetup takes the current exercise from the intent, builds the candidate list with
 * ItemLoader, removes the current exercise from it and fills the header through refreshHeader.
 * Tapping a candidate or the header opens an ExerciseInfoDialog. onAttachFragment makes this
 * activity the dialog's listener, and onValueSaved applies the chosen time, shows a full-screen ad
 * and finishes with the item as the result. The header animation in ActionPlayer2 is paused,
 * restarted and stopped along with the activity lifecycle.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ads.manager.FullScreenAdHelper;

import app.adapter.ReplaceExerciseAdapter;
import app.common.ActionPlayer2;
import app.common.ItemLoader;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise.Exercise;

import display.DimenUtil;

import analytics.Analytics;

import app.model.Group;

import dialog.ExerciseInfoDialog;

import training.ExerciseItem;

import java.util.ArrayList;

public class ReplaceExerciseActivity extends ToolbarActivity implements
        ExerciseInfoDialog.OnValueSavedListener {

    private ImageView exerciseImage;
    private ListView listView;
    private TextView titleText;
    private TextView workoutNameText;
    private TextView timeText;
    private TextView saveButton;
    private LinearLayout titleLayout;
    private ReplaceExerciseAdapter exerciseAdapter;

    /**
     * Candidate list. Its positions match the list view and adapter positions, because the only
     * extra view is a footer after the items.
     */
    private ArrayList<ExerciseItem> exercises;
    private long workoutType;
    /**
     * Id, time and unit of the exercise being replaced, read from the intent extras (0, 0 and null
     * when absent).
     */
    private int currActionId;
    private int currActionTime;
    private String currActionUnit;
    /**
     * Exercise being replaced, taken from "curr_action_item" or rebuilt from the separate extras.
     */
    private ExerciseItem currentItem;

    private ActionPlayer2 exercisePlayer;

    private void bindViews() {
        listView = findViewById(R.id.list);
        saveButton = findViewById(R.id.btn_save);
        titleText = findViewById(R.id.title);
        timeText = findViewById(R.id.time);
        workoutNameText = findViewById(R.id.tv_workout_name);
        exerciseImage = findViewById(R.id.iv_exercise);
        titleLayout = findViewById(R.id.title_layout);
    }

    /**
     * Item whose dialog was opened last, set by a list tap or by the header tap; onValueSaved
     * changes it and returns it.
     */
    ExerciseItem selectedItem;

    private void readIntentAndSetup() {
        // The workout type falls back to 100 when the extra is missing.
        workoutType = getIntent().getLongExtra("type", 100);
        currActionId = getIntent().getIntExtra("curr_action_id", 0);
        currActionTime = getIntent().getIntExtra("curr_action_time", 0);
        currActionUnit = getIntent().getStringExtra("curr_action_unit");

        currentItem = (ExerciseItem) getIntent().getSerializableExtra("curr_action_item");
        // Without a serialized item, one is built from id, time and unit, so the rest of the code
        // can rely on currentItem.
        if (currentItem == null) {
            currentItem = new ExerciseItem();
            currentItem.setId(currActionId);
            currentItem.setDuration(currActionTime);
            currentItem.setHint(currActionUnit);
        }

        exercises = ItemLoader.buildItems(this, currentItem, workoutType);
        refreshHeader();

        // Keeps the current exercise from being offered as its own replacement; this has to happen
        // before the adapter is built on the list.
        removeCurrentExercise();

        exerciseAdapter = new ReplaceExerciseAdapter(this, exercises);

        // Spacer footer 82 dp tall, added with isSelectable false so it does not take item clicks.
        View footer = new View(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(1,
                DimenUtil.toPx(this, 82.0F)));
        listView.addFooterView(footer, null, false);
        listView.setAdapter(exerciseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position indexes exercises directly; the footer is not clickable, so the index
                // stays in range.
                selectedItem = exercises.get(position);

                if (exerciseAdapter != null) {
                    exerciseAdapter.setSelectedPosition(position);
                    exerciseAdapter.notifyDataSetChanged();
                }

                ExerciseInfoDialog dialog = ExerciseInfoDialog.newInstance(
                        exercises, position, workoutType, 0);
                dialog.show(getSupportFragmentManager(), "DialogExerciseInfo");

            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens the dialog on a one-item list holding currentItem, so saving
                // from it returns the current exercise itself.
                ArrayList<ExerciseItem> items = new ArrayList<>();
                items.add(currentItem);
                selectedItem = currentItem;

                ExerciseInfoDialog dialog = ExerciseInfoDialog.newInstance(
                        items, 0, workoutType, 0);
                dialog.show(getSupportFragmentManager(), "DialogExerciseInfo");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the adapter's selected position. Any failure, such as having no valid
                // selection, is caught and printed, and the activity stays open.
                try {
                    ExerciseItem item = exercises
                            .get(exerciseAdapter.getSelectedPosition());
                    finishWithResult(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //点击替换的时候不显示按钮
        saveButton.setVisibility(View.GONE);
    }

    /**
     * Removes only the first candidate whose id equals currActionId. Null entries are skipped, and
     * when nothing matches the list is left unchanged.
     */
    private void removeCurrentExercise() {
        int removeIndex = -1;
        for (int i = 0, N = exercises.size(); i < N; i++) {
            ExerciseItem item = exercises.get(i);
            if (item != null && item.getId() == currActionId) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex != -1) {
            exercises.remove(removeIndex);
        }
    }

    /**
     * Returns the item under the extra key "replalce_id" with RESULT_OK, or RESULT_CANCELED for
     * null, then finishes.
     */
    private void finishWithResult(ExerciseItem curItem) {
        Analytics.logClick(this, getPageName() + "-点击保存");

        if (curItem != null) {
            Intent data = new Intent();
            data.putExtra("replalce_id", curItem);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Fills the header. The name comes from the detail map and is left as it was when the id is
     * unknown. The time shows as mm:ss when the unit is "s", otherwise as a count: duration 12
     * with any other unit gives "x 12". It then creates a 30 dp ActionPlayer2 and starts the
     * animation for currActionId when that action exists.
     */
    private void refreshHeader() {
        if (currentItem != null) {

            Exercise ex = WorkoutHelper.getDetailMap(this).get(currentItem.getId());
            if (ex != null) {
                UiUtils.setTextOrEmpty(titleText, ex.name);
            }
            String unit = currentItem.getHint();
            int duration = currentItem.getDuration();

            String text = null;
            if (TextUtils.equals(unit, "s")) {
                text = UiUtils.formatTimeMmSs(duration);
            } else {
                text = "x " + duration;
            }
            timeText.setText(text);

            String categoryName = WorkoutHelper.getCategoryName(this, workoutType);
            UiUtils.setTextOrEmpty(workoutNameText, categoryName);

            int width = DimenUtil.toPx(this, 30.0F);
            int height = DimenUtil.toPx(this, 30.0F);
            exercisePlayer = new ActionPlayer2(this, exerciseImage, width, height, "replaceadapter");
            Group eRecord = WorkoutHelper.getAction(this, currActionId);
            if (eRecord != null) {
                exercisePlayer.setActionSet(eRecord);
                exercisePlayer.restart();
                exercisePlayer.setPaused(false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_exercise;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.replace_exercise);
        }
    }

    /**
     * Registers this activity on every attached ExerciseInfoDialog, including one the fragment
     * manager restores, so the dialog can call onValueSaved.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof ExerciseInfoDialog) {
            ((ExerciseInfoDialog) fragment).setValueSavedListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        readIntentAndSetup();
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter and stops the header animation before the activity goes away.
        if (exerciseAdapter != null) {
            exerciseAdapter.clearAll();
        }

        if (exercisePlayer != null) {
            exercisePlayer.stop();
            exercisePlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pauses the header animation while the screen is hidden; onResume restarts it from the
     * beginning.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (exerciseAdapter != null) {
            exerciseAdapter.selectAll();
        }

        if (exercisePlayer != null) {
            exercisePlayer.setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (exerciseAdapter != null) {
            exerciseAdapter.resetAll();
        }

        if (exercisePlayer != null) {
            exercisePlayer.restart();
            exercisePlayer.setPaused(false);
        }
    }

    /**
     * Only secondsValue is used: it becomes currActionTime and then the selected item's duration.
     * When the header's own item was chosen, the header is refreshed before the duration is set.
     * Any exception, for example selectedItem still being null, is caught and printed, and no
     * result is set.
     */
    @Override
    public void onValueSaved(int unitIndex, int minuteValue, int secondsValue) {
        try {
            currActionTime = secondsValue;
            if (selectedItem == currentItem) {
                refreshHeader();
            }
            selectedItem.setDuration(currActionTime);

            FullScreenAdHelper.instance.showFullAd(this, "replace.fin", null);

            finishWithResult(selectedItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
