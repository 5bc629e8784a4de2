/*
 * Shows every exercise from WorkoutHelper's detail map in a list sorted by id, with preset ids
 * highlighted. Tapping a row opens ActionPreviewActivity at that position. Loading runs on a
 * background thread that replaces the static allExercises list. The thread also shows a toast
 * naming any ExerciseIds.skipIds entries that were not found. It then signals a main-thread
 * Handler to rebuild the adapter. Because the preview screen indexes the same static list by the
 * tapped position, list order and adapter positions have to stay the same.
 */
package stretching.stretch.exercises.back;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.exercise.Exercise;

import app.common.ExerciseIds;
import app.common.WorkoutHelper;

import adapter.BaseListAdapter;
import adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllExerciseActivity extends ToolbarActivity {

    /**
     * Static so that ActionPreviewActivity can read it; a row position here is the "pos" that
     * screen indexes with.
     */
    public static ArrayList<Exercise> allExercises = new ArrayList<>();
    // Exercise ids highlighted in the list
    public static final int[] presetIds = new int[] {800, 801, 131, 263, 554, 594, 595, 185, 193, 89, 802, 9};

    private ListView listView;
    private BaseListAdapter<Exercise> adapter;
    private LinearLayout emptyView;
    /**
     * Filled from presetIds in onCreate. Rows whose id is in this list get a blue title
     * background.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Created on the main thread with the activity, so handleMessage runs there and can safely
     * rebuild the adapter after the background load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setupAdapter();
        }
    };

    /**
     * Collects every value of the detail map and returns them ordered by ascending id.
     */
    public static ArrayList<Exercise> loadExercises(Context context) {
        Map<Integer, Exercise> exerciseInfoMap = WorkoutHelper.getDetailMap(context);
        ArrayList<Exercise> exerciseInfos = new ArrayList<>();
        for (Integer id : exerciseInfoMap.keySet()) {
            exerciseInfos.add(exerciseInfoMap.get(id));
        }
        return sortById(exerciseInfos);
    }

    /**
     * Each call creates a new adapter over the current allExercises. It is called once immediately
     * and again after loading, which is how the reloaded list reaches the screen.
     */
    private void setupAdapter() {
        adapter = new BaseListAdapter<Exercise>(this, allExercises, R.layout.td_item_exercise_list_2) {
            @Override
            public void bindView(final CommonViewHolder holder, final Exercise item, int position) {
                if (item == null) return;

                ImageView image = (ImageView) holder.getView(R.id.iv_action_icon);
                holder.setText(R.id.tv_title, item.id + "_" + item.name);

                boolean selected = selectedIds.contains(item.id);
                holder.getView(R.id.tv_title).setBackgroundColor(
                        selected ? AllExerciseActivity.this.getResources().getColor(R.color.main_blue)
                                : AllExerciseActivity.this.getResources().getColor(R.color.white)
                );
            }
        };
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AllExerciseActivity.this, ActionPreviewActivity.class);
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });
    }

    /**
     * Sorts by storing each exercise under its id and sorting a parallel id array. For example,
     * ids 131, 9, 800 come back as 9, 131, 800. A null entry leaves 0 in its slot, so that slot
     * sorts first and is looked up as id 0. Duplicate ids keep the last exercise, which is then
     * added once per copy.
     */
    private static ArrayList<Exercise> sortById(ArrayList<Exercise> exerciseInfos) {
        ArrayList<Exercise> exercises = new ArrayList<>();

        HashMap<Integer, Exercise> hashMap = new HashMap<>();

        int[] IDS = new int[exerciseInfos.size()];
        for (int j = 0; j < exerciseInfos.size(); j++) {
            Exercise info = exerciseInfos.get(j);
            if (info != null) {
                hashMap.put(info.id, info);
                IDS[j] = info.id;
            }
        }

        Arrays.sort(IDS);

        for (int i = 0; i < IDS.length; i++) {
            int id = IDS[i];
            exercises.add(hashMap.get(id));
        }
        return exercises;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.td_fragment_exercise_list;
    }

    @Override
    public void setupToolbar() {

    }

    public void bindViews() {
        listView = findViewById(R.id.listview);
        emptyView = findViewById(R.id.progressbar);
    }

    public void loadData() {
        // The background thread rebuilds the list, while the setupAdapter call after start shows
        // whatever the static list already held.
        new Thread(new Runnable() {
            @Override
            public void run() {
                allExercises = loadExercises(AllExerciseActivity.this);
                String miss = "";
                // Every skip id that is absent from the loaded list is appended with a trailing
                // comma, for example "5,17,". The resulting text is shown in a long toast on the
                // UI thread.
                for (int skip : ExerciseIds.skipIds) {
                    boolean contains = false;
                    for (Exercise exerciseInfo : allExercises) {
                        if (exerciseInfo.id == skip) {
                            contains = true;
                        }
                    }
                    if (!contains) {
                        miss += skip + ",";
                    }
                }
                if (!TextUtils.isEmpty(miss)) {
                    final String message = miss;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AllExerciseActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Signals the handler so the adapter is rebuilt from the freshly loaded list.
                handler.sendEmptyMessage(0);
            }
        }).start();
        setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int id : presetIds) {
            selectedIds.add(id);
        }
        bindViews();
        loadData();
    }
}
