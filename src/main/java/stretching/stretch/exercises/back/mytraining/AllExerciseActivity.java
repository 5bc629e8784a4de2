/*
 * Shows the exercises of one muscle group in a vertical list under a row of tabs, one tab per
 * group. setupContent restores the last chosen tab index from preferences, loads that group's
 * actions and builds the adapter, then initTabs fills the tab row. A tab click stores the new
 * index, rebuilds the tabs, swaps the adapter's data and scrolls the list to the top. Each view
 * holder owns an ActionPlayer2 animation, collected in exerciseCards so pause, resume and destroy
 * can reach all of them.
 */
package stretching.stretch.exercises.back.mytraining;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ActionPlayer2;
import app.common.UiUtils;
import app.util.DebugFlags;
import app.training.TrainingPlanUtils;
import app.exercise2.SevenMinsPrefs;
import training.ActionHolder;
import display.DimenUtil;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.ToolbarActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllExerciseActivity extends ToolbarActivity {

    /**
     * Row that holds one FrameLayout per tab, in the same order as tabTitles.
     */
    private LinearLayout tabContainer;
    private HorizontalScrollView tabScrollView;
    private RecyclerView recyclerView;
    private ExerciseAdapter adapter;
    private int imageWidth, imageHeight;
    private View selectedTab;
    /**
     * Index of the chosen tab; it is also the group index passed to
     * TrainingPlanUtils.getGroupActions and the value saved under "muscle_type_check_position".
     */
    private int selectedIndex = 0;
    /**
     * One player per view holder ever created, added in the holder constructor, so it grows with
     * holders rather than with bound rows.
     */
    public ArrayList<ActionPlayer2> exerciseCards = new ArrayList<>();
    private List<String> tabTitles = null;
    /**
     * Set from the "tag_fromindex" extra; when true, leaving this screen also starts MainActivity.
     */
    private boolean fromIndex = false;
    /**
     * Every holder created by the adapter, kept so releaseImages can clear their images and detach
     * their views.
     */
    private List<ExerciseViewHolder> viewHolders = new ArrayList<ExerciseViewHolder>();

    /**
     * Used by both the back key and the toolbar home button, so both exits behave the same.
     */
    private void exitActivity() {
        if (fromIndex) {
            startActivity(new Intent(this, MainActivity.class));
            this.overridePendingTransition(R.anim.td_slide_in_left,
                    R.anim.td_slide_out_right);
        }
        finish();
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView nameView;
        private ImageView imageView;
        public ImageView iconView;
        public ActionPlayer2 player;

        /**
         * imageWidth and imageHeight must already be set when holders are created; setupContent
         * reads them before attaching the adapter.
         */
        public ExerciseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = itemView.findViewById(R.id.tv_action_name);
            imageView = itemView.findViewById(R.id.tv_action_image);
            iconView = itemView.findViewById(R.id.icon_iv);

            player = new ActionPlayer2(AllExerciseActivity.this, imageView, imageWidth, imageHeight, "Instrcutionadapter");
            exerciseCards.add(player);
        }
    }

    class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
        private List<ActionHolder> exercises;
        private Context context;
        private Drawable placeholder;

        public ExerciseAdapter(Context ctx, List<ActionHolder> data) {
            context = ctx;
            exercises = data;
            placeholder = getResources().getDrawable(R.drawable.action_intro_list_bg);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows past the end of the data form a blank trailing row; because holders are recycled,
         * the normal branch must turn the views visible again and restore the placeholder
         * background.
         */
        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, int position) {
            if (position >= exercises.size()) {
                holder.iconView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                LinearLayout imageParent = (LinearLayout) holder.imageView.getParent();
                if (imageParent != null) {
                    imageParent.setBackground(null);
                }
                holder.rootView.setOnClickListener(null);
                return;
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                LinearLayout imageParent = (LinearLayout) holder.imageView.getParent();
                if (imageParent != null && placeholder != null) {
                    imageParent.setBackground(placeholder);
                }
            }

            // A null entry keeps the visibility set above but binds no text, animation or click.
            ActionHolder action = exercises.get(position);
            if (action == null) {
                return;
            }

            String name = action.title;
            if (DebugFlags.enabled) {
                // In debug builds the label shows position, count and title, e.g. position 3 with
                // count 12 and title X gives "3_12_X".
                name = position + "_" + action.count + "_" + action.title;
            }
            UiUtils.setTextOrEmpty(holder.nameView, name);

            if (holder.player != null && action.action != null) {
                holder.player.setActionSet(action.action);
                // Restarts the animation each time a row is bound, so a recycled holder switches
                // to the new action's frames.
                holder.player.restart();
                holder.player.setPaused(false);
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // MyTrainingDetailsActivity is given this activity through a static field and
                    // the action's index through the "id" extra.
                    MyTrainingDetailsActivity.sourceActivity = AllExerciseActivity.this;
                    Intent intent = new Intent(AllExerciseActivity.this, MyTrainingDetailsActivity.class);
                    intent.putExtra("id", action.index);
                    AllExerciseActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ExerciseViewHolder holder = new ExerciseViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.lw_item_allexercise, parent, false));
            viewHolders.add(holder);
            return holder;
        }

        public void updateExercises(List<ActionHolder> groupActions) {
            // Exceptions are printed and swallowed, which leaves the adapter on its previous list.
            try {
                exercises = new ArrayList<>(groupActions);
                Collections.copy(exercises, groupActions);
                notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // One extra position beyond the data gives the blank trailing row; for 5 exercises
            // there are 6 rows and position 5 is blank.
            return exercises.size() + 1;
        }
    }

    /**
     * Scrolls the tab row by one tab width only when the tab is near an edge. With a 1080px
     * screen, a 200px tab and dis 900, 900 + 200 exceeds 1080 - 100, so the row moves right by
     * 200; with dis at or below 100 it moves left by 200; otherwise nothing happens.
     */
    private void scrollTabToCenter(View view) {
        if (tabScrollView == null || view == null) {
            return;
        }

        int scrollX = tabScrollView.getScrollX(); // 横向滚动条滚动距离
        float left = view.getX();
        int width = view.getWidth();
        float dis = left - scrollX;
        int screen = DimenUtil.getScreenWidth(this);
        if (dis + width > screen - width / 2) {
            tabScrollView.smoothScrollBy(width, 0);
        } else if (dis <= width / 2) {
            tabScrollView.smoothScrollBy(-width, 0);
        } else {
            return;
        }
    }

    /**
     * Rebuilds every tab from scratch on each selection, so tab views and their listeners are
     * never reused.
     */
    private void buildTabs() {
        if (tabContainer == null || tabTitles == null) {
            return;
        }
        tabContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int k = 0; k < tabTitles.size(); k++) {
            String tabText = tabTitles.get(k);

            FrameLayout tab = new FrameLayout(this);

            TextView text = (TextView) inflater.inflate(R.layout.item_my_training_tab,  null);
            text.setText(tabText);
            tab.addView(text);
            tabContainer.addView(tab);

            // Unselected tabs are dimmed to 0.7 alpha; only the selected one gets full alpha and
            // the ripple background.
            text.setAlpha(0.7F);
            if (k == selectedIndex) {
                text.setBackgroundResource(R.drawable.bg_btn_watch_video_ripple);
                text.setAlpha(1.0F);
                selectedTab = tab;
                // Posted so the tab is measured before its width and position are read.
                tab.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTabToCenter(selectedTab);
                    }
                });
            }

            tab.setTag(k);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tab's index is stored as its tag when the tabs are built.
                    int selectIndex = (Integer) view.getTag();
                    if (selectedIndex == selectIndex) {
                        return;
                    }

                    // Fades the list in from transparent over one second while the new group
                    // loads.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(recyclerView, "alpha",
                            new float[]{0.0F, 1.0F});
                    animator.setDuration(1000);
                    animator.start();

                    // Saving the index makes the next launch open on the same tab through
                    // setupContent.
                    SevenMinsPrefs.setIntPref(AllExerciseActivity.this, "muscle_type_check_position", selectIndex);
                    selectedIndex = selectIndex;

                    buildTabs();

                    List<ActionHolder> newExercises = TrainingPlanUtils.getGroupActions(AllExerciseActivity.this, selectIndex);

                    // The adapter is created in setupContent, but this branch still builds one if
                    // it is missing.
                    if (adapter == null) {
                        adapter = new ExerciseAdapter(AllExerciseActivity.this, newExercises);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.updateExercises(newExercises);
                    }

                    scrollListToTop();
                }
            });
        }
    }

    /**
     * Removes every child of the view's parent, not only the given view; failures are printed and
     * ignored.
     */
    private void detachFromParent(View view) {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            try {
                ((ViewGroup)view.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Tab order must match the group indices that getGroupActions expects, since a tab's position
     * is passed as the group index.
     */
    private void initTabs() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            tabTitles.add(getString(R.string.exe_all));
            tabTitles.add(getString(R.string.butt_leg));

            String abs = getString(R.string.abs);
            try {
                // Turns the string into first letter upper case and the rest lower case; an empty
                // string throws, and the catch keeps the text unchanged.
                abs = abs.substring(0, 1).toUpperCase() + abs.substring(1, abs
                        .length()).toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            tabTitles.add(abs);
            tabTitles.add(getString(R.string.neck_shoulder));
            tabTitles.add(getString(R.string.arm_chest));
            tabTitles.add(getString(R.string.back));
        }

        buildTabs();

        if (tabContainer != null) {
            // Posts one scroll for each tab up to the selected one; each scroll moves the row by
            // at most one tab width, stepping it toward a selected tab far to the right.
            for (int k = 0; k < tabContainer.getChildCount(); k++) {
                if (k <= selectedIndex) {
                    final View child = tabContainer.getChildAt(k);
                    tabContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollTabToCenter(child);
                        }
                    });
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return "全部运动界面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_allexercise;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.add_exercise));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void bindViews() {
        tabContainer = findViewById(R.id.ly_tab_container);
        tabScrollView = findViewById(R.id.horizontal_scroll_layout);
        recyclerView = findViewById(R.id.ly_actionlist);
    }

    /**
     * Needs bindViews to have run first, since recyclerView is used here; onCreate keeps that
     * order.
     */
    public void setupContent() {
        Intent intent = getIntent();
        fromIndex = intent.getBooleanExtra("tag_fromindex", false);
        // Defaults to the first tab when no choice has been saved.
        selectedIndex = SevenMinsPrefs.getIntPref(this, "muscle_type_check_position", 0);

        List<ActionHolder> groupActions = TrainingPlanUtils.getGroupActions(this, selectedIndex);
        imageWidth = getResources().getDimensionPixelSize(R.dimen.action_list_image_width);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.action_list_image_height);

        adapter = new ExerciseAdapter(this, groupActions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        initTabs();
    }

    /**
     * Stops every player, clears holder images and detaches item views; both lists are emptied so
     * a second call does nothing.
     */
    public void releaseImages() {
            if (exerciseCards != null) {
                for (ActionPlayer2 player2 : exerciseCards) {
                    if (player2 == null) {
                        continue;
                    }
                    player2.stop();
                }
                exerciseCards.clear();
            }

            if (viewHolders != null) {
                for (ExerciseViewHolder holder : viewHolders) {
                    try {
                        holder.imageView.setImageBitmap(null);
                        holder.imageView.setImageDrawable(null);
                        // Setting imageView to null makes any later bind of this holder fail, so
                        // this runs only from onDestroy.
                        holder.imageView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detachFromParent(holder.itemView);
                }
                viewHolders.clear();
            }
    }

    /**
     * Posted so the scroll runs after the adapter's data change has been applied to the list.
     */
    public void scrollListToTop() {
        if (recyclerView == null) {
            return;
        }

        try {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        setupContent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is consumed here so the system's default back handling does not also finish
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home exits through exitActivity, and the item is still passed to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            exitActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pauses every player while the screen is hidden; onResume unpauses the same list.
        if (exerciseCards != null) {
            for (ActionPlayer2 player2 : exerciseCards) {
                if  (player2 == null) {
                    continue;
                }
                player2.setPaused(true);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exerciseCards != null) {
            for (ActionPlayer2 player2 : exerciseCards) {
                if  (player2 == null) {
                    continue;
                }
                player2.setPaused(false);
            }
        }
    }
}
