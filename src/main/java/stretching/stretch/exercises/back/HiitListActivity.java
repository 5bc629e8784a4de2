/*
 * Shows one workout group. It reads the group id from the "data" extra, builds a TreeNode for it,
 * and fills a collapsing header with cover image, title, short description and a badge. The node's
 * children are listed below. Tapping one records the click, applies the saved language and the
 * data file path, then opens InstructionActivity with the loaded workout. The toolbar title shows
 * the uppercased group title only while the app bar is collapsed.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.legacy.widget.Space;

import com.google.android.material.appbar.AppBarLayout;

import training.TreeNode;
import training.WorkoutModel;

import java.util.ArrayList;

import analytics.Analytics;

import app.common.DatePickerCompat;
import app.common.LocaleUtil;
import app.common.WorkoutHelper;

import app.adapter.HiitListAdapter;

import listener.AppBarStateChangeListener;

import stretching.stretch.exercises.back.view.LinearLayoutForListView;

import app.exercise2.SevenMinsPrefs;

public class HiitListActivity extends ToolbarActivity {

    private LinearLayoutForListView listView;
    /**
     * Holds the node's children once setupList runs. The click handler indexes into it by
     * position.
     */
    private ArrayList<TreeNode> exercises = new ArrayList<>();
    private TreeNode exercise;
    private AppBarLayout appBarLayout;
    private Space bottomSpace;
    private ImageView titleImage;
    private TextView instructionView;
    private TextView titleView;
    private ImageView proView;
    private long exerciseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hittlist;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    public void initViews() {
        listView = findViewById(R.id.listview);
        bottomSpace = findViewById(R.id.bottom_space);
        titleImage = findViewById(R.id.title_image);
        instructionView = findViewById(R.id.tv_instruction);
        titleView = findViewById(R.id.tv_title);
        proView = findViewById(R.id.iv_pro);
        appBarLayout = findViewById(R.id.appBarLayout);
    }

    public void initData() {
        DatePickerCompat.init(this);
        // Without the extra, id 120 is used.
        exerciseId = getIntent().getLongExtra("data", 120L);
        exercise = TreeNode.createNode(exerciseId);

        // If no node exists for the id, the views stay empty and neither the list nor the app bar
        // listener is set up.
        if (exercise == null) {
            return;
        }

        // If finding or setting the cover fails, the error is printed and the rest of the screen
        // still loads.
        try {
            int resId = WorkoutHelper.getCoverRes(exerciseId);
            titleImage.setImageResource(resId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The badge shows only for ids that WorkoutHelper marks as pain relief.
        int pro = WorkoutHelper.isPainRelief(exercise.id) ? View.VISIBLE : View.GONE;
        proView.setVisibility(pro);

        String title = WorkoutHelper.getTitle(this, exerciseId);

        titleView.setText(title);
        instructionView.setText(WorkoutHelper.getShortDescription(this, exerciseId));

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int i) {
                // The expanded state and any in-between state clear the title, so it appears only
                // when fully collapsed.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    setActionBarTitle("");
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    if (exercise != null)
                        setActionBarTitle(title);
                } else {
                    setActionBarTitle("");
                }
            }
        });

        setupList();

        Analytics.sendEvent(this, "class", WorkoutHelper.getKey(exerciseId) + "页面pv");
    }

    private void setupList() {
        if (exercise == null) {
            return;
        }

        exercises = exercise.children;
        HiitListAdapter adapter = new HiitListAdapter(this, exercises, R.layout.item_hiit);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object parent, int position) {
                TreeNode node = exercises.get(position);
                // Null children are ignored.
                if (node == null) {
                    return;
                }

                long id = node.id;
                Analytics.sendEvent(HiitListActivity.this, "运动 第二级 点击", WorkoutHelper.buildKey(id));
                SevenMinsPrefs.markWorkoutClicked(HiitListActivity.this, id);

                // The saved language index (-1 when unset) is applied before the data path is
                // stored and the workout model is loaded.
                LocaleUtil.applyLanguage(HiitListActivity.this, SevenMinsPrefs.getIntPref(HiitListActivity.this, "langage_index", -1));
                String filePath = WorkoutHelper.getDataPath(HiitListActivity.this, id);
                SevenMinsPrefs.setDataFilePath(HiitListActivity.this, filePath);

                InstructionActivity.start(HiitListActivity.this, WorkoutModel.loadById(HiitListActivity.this, id), 10);
            }
        });
    }

    private void setActionBarTitle(String s) {
        // Null titles are skipped, and toUpperCase uses the default locale.
        if (getSupportActionBar() != null && s != null) {
            getSupportActionBar().setTitle(s.toUpperCase());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and closes the screen through closeActivity, the same path as
        // the home icon.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle the back button
        switch (item.getItemId()) {
            case android.R.id.home:
                //Press Back icon
                closeActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The id is stored as "data", which initData reads back.
     */
    public static void start(Activity activity, long exerciseId) {
        Intent intent = new Intent(activity, HiitListActivity.class);
        intent.putExtra("data", exerciseId);
        activity.startActivity(intent);
    }
}
