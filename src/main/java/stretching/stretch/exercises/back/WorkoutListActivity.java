/*
 * Shows one workout plan. The WorkoutListData from the "data" extra fills the header, and the
 * inner WorkoutAdapter lists its workouts; tapping a row logs the click and starts that workout.
 * The back key, the up arrow and the back image all open MainActivity with tab 7 and finish every
 * instance tracked in the static activeInstances set. Scrolling the app bar cross-fades the
 * toolbar and the header, and it toggles full screen when the bar passes halfway. start rejects
 * missing or invalid data before launching.
 */
package stretching.stretch.exercises.back;

import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.cylalor.explore.view.IconView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.common.UiUtils;
import app.common.WorkoutManager;

import app.imageloader.ImageLoader;
import analytics.Analytics;

import display.DimenUtil;

public class WorkoutListActivity extends ToolbarActivity {
    private RecyclerView recyclerView;
    private WorkoutAdapter adapter;

    private ImageView backgroundImage;
    private ImageView backImage;
    private TextView titleText;
    private TextView contentText;
    private View notificationBar;

    private AppBarLayout appBarLayout;
    private ConstraintLayout headerLayout;

    private WorkoutListData workout = null;
    /**
     * Shared by all instances: initWorkout adds each one, onDestroy removes it, and finishAll
     * finishes every entry.
     */
    private static Set<WorkoutListActivity> activeInstances = new HashSet<>();
    private int statusBarHeight = 0;

    /**
     * Records the last full-screen state passed to UiUtils, so that it is only changed when the
     * collapse crosses one half.
     */
    private boolean headerCollapsed = false;

    /**
     * Passes tab 7 to MainActivity, slides in from the left, then finishes this instance along
     * with any others.
     */
    private void navigateToMainTab() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("tab", 7);
        startActivity(intent);
        overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
        finishAll();
    }

    /**
     * Each finish failure is printed and the loop goes on. Entries leave the set only in
     * onDestroy.
     */
    public static void finishAll() {
        for (WorkoutListActivity item : activeInstances) {
            if (item != null) {
                try {
                    item.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing without a plan. The cover, name and content are each applied only when they are
     * non-empty, so empty fields keep the layout's defaults.
     */
    private void bindHeader() {
        if (workout == null) {
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(workout.name);
        }
        if (!TextUtils.isEmpty(workout.coverImage)) {
            try {
                ImageLoader.load(this, workout.coverImage).into(backgroundImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(workout.name)) {
            titleText.setText(workout.name);
        }
        if (!TextUtils.isEmpty(workout.content)) {
            contentText.setText(workout.content);
        }
        // Posted so the check runs after layout. Screens narrower than 720 px give the content
        // text 30 dp side margins and a 10 dp bottom margin.
        titleText.post(new Runnable() {
            @Override
            public void run() {
                int width = DimenUtil.getScreenWidth(WorkoutListActivity.this);
                if (width < 720) {
                    DimenUtil.setMargins(contentText, DimenUtil.dp(WorkoutListActivity.this, 30), 0, DimenUtil.dp(WorkoutListActivity.this, 30), DimenUtil.dp(WorkoutListActivity.this, 10));
                }
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // alpha is the collapsed fraction, 0 when expanded and 1 when collapsed: an offset
                // of -200 with a range of 400 gives 0.5, so the toolbar and the header are each
                // half visible.
                float alpha = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());
                toolbar.setAlpha(alpha);
                headerLayout.setAlpha(1f - alpha);
                // Exactly 0.5 counts as expanded. The flag checks make setFullScreen run only on a
                // crossing, not on every offset.
                if (alpha > 0.5) {
                    if (!headerCollapsed) {
                        headerCollapsed = true;
                        UiUtils.setFullScreen(WorkoutListActivity.this, headerCollapsed);
                    }
                } else {
                    if (headerCollapsed) {
                        headerCollapsed = false;
                        UiUtils.setFullScreen(WorkoutListActivity.this, headerCollapsed);
                    }
                }
            }
        });
    }

    /**
     * Returns false without launching when the plan or the activity is null, or when the plan is
     * not valid; otherwise it returns true after starting the screen.
     */
    public static boolean start(Activity activity, WorkoutListData workout) {
        if((workout == null) || (activity == null) || (!workout.isValid())) {
            return false;
        }
        Intent intent = new Intent(activity, WorkoutListActivity.class);
        intent.putExtra("data", workout);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.td_slide_in_right, R.anim.td_slide_out_left);
        return true;
    }

    @Override
    public String getPageName() {
        return "WorkoutListActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_workoutlist;
    }

    @Override
    protected void setupToolbar() {
        // Sets the title colour, then applies the current full-screen flag, which is false before
        // any scrolling.
        if (toolbar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.index_title_black));
        }
        UiUtils.setFullScreen(this, headerCollapsed);
        // A failure while tinting the back arrow is printed, and the up arrow is still enabled
        // below.
        try {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.td_btn_back);
            upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void bindViews() {
        backgroundImage = findViewById(R.id.explore_bg_iv);
        backImage = findViewById(R.id.back_iv);
        titleText = findViewById(R.id.explore_title_tv);
        contentText = findViewById(R.id.explore_content_tv);
        recyclerView = findViewById(R.id.recyclerView);
        appBarLayout = findViewById(R.id.appbar);
        headerLayout = findViewById(R.id.head_cl);
        notificationBar = findViewById(R.id.notification_bar);
    }

    public void initWorkout() {
        // The instance is registered before the data check, so the finishAll reached through
        // navigateToMainTab also closes this instance when the extra is missing.
        activeInstances.add(this);

        workout = (WorkoutListData)getIntent().getSerializableExtra("data");
        if (workout == null) {
            navigateToMainTab();
            return;
        }
        // Logs the plan start with its id converted by toInternalId.
        Analytics.logStart(this, (int)WorkoutManager.toInternalId(workout.id));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the system status bar height; it stays 0 below Lollipop or when the resource
            // is not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        if (toolbar != null) {
            // Posted to run after layout; it pushes the toolbar down by the status bar height.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    if (toolbar != null) {
                        UiUtils.addTopMargin(toolbar, statusBarHeight);
                    }
                }
            });
        }
        // On Lollipop and later, the bar is sized to the status bar height and shown; on older
        // versions it is hidden. Missing layout params leave it untouched.
        notificationBar.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ViewGroup.LayoutParams params = notificationBar.getLayoutParams();
                    if (params == null) {
                        return;
                    }
                    params.height = statusBarHeight;
                    notificationBar.setLayoutParams(params);
                    notificationBar.setVisibility(View.VISIBLE);
                } else {
                    notificationBar.setVisibility(View.GONE);
                }
            }
        });


        // bindHeader and the adapter both read workout, so they must come after the null check
        // above.
        bindHeader();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorkoutAdapter(this, workout.workoutDataList);
        recyclerView.setAdapter(adapter);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMainTab();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        initWorkout();
    }

    @Override
    protected void onDestroy() {
        try {
            // Removes this instance so the static set keeps no destroyed activity.
            activeInstances.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the main tab instead of the previous screen and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToMainTab();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateToMainTab();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each WorkoutData in the plan's list to a row showing its name, tag, minutes, level and
     * icon.
     */
    class WorkoutAdapter extends RecyclerView.Adapter<WorkoutViewHolder> {
        private Context context;
        private List<WorkoutData> workouts;
        private float iconSize;
        public WorkoutAdapter(Context ctx, List<WorkoutData> workouts) {
            this.context = ctx;
            this.workouts = workouts;
            // The dimension is truncated to whole pixels; the holder uses half of it as the icon
            // radius.
            this.iconSize = (int)ctx.getResources().getDimension(R.dimen.workoutlist_icon_size);
        }

        @Override
        public void onBindViewHolder(WorkoutViewHolder holder, final int position) {
            // An unreadable position is printed and leaves the row unbound.
            WorkoutData item = null;
            try {
                item = workouts.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (item == null) {
                return;
            }
            final WorkoutData clicked = item;

            holder.nameText.setText(item.getName());
            if (item.getTag() == null) {
                holder.tagText.setVisibility(View.INVISIBLE);
            } else {
                holder.tagText.setText(item.getTag().getName(WorkoutListActivity.this));
                holder.tagText.setVisibility(View.VISIBLE);
            }
            // getTimes is divided by 60 with integer division, so 330 shows "5", and zero or a
            // negative value shows "0".
            int min = 0;
            if (item.getTimes() > 0) {
                min = item.getTimes() / 60;
            }
            String contentText = getString(R.string.x_mins, "" + min);
            if (!TextUtils.isEmpty(item.getLevelString())) {
                // Adds " • " and the level after the minutes text when there is a level.
                contentText += " \u2022 " + item.getLevelString();
            }
            holder.contentText.setText(contentText);
            holder.iconView.setImage(item.getIcon());
            if (item.getIconBgColor() != null) {
                holder.iconView.setGradient(item.getIconBgColor());
            }
            // Inside the try, a separate local re-reads the item from the plan's list; the tag
            // check after the try uses the item bound above.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        WorkoutData clicked = workout.workoutDataList.get(position);
                        // The page info combines the plan's page info and the item id, e.g. "k"
                        // and id 5 give "k_5".
                        clicked.setFromPageInfo(workout.formPageInfo + "_" + clicked.getId());
                        Analytics.logClick(WorkoutListActivity.this, (int)workout.id, WorkoutManager.toInternalId(clicked.getId()));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The item's tag is marked clicked only when startWorkout reports success and
                    // the item has a tag.
                    if (WorkoutManager.startWorkout(WorkoutListActivity.this, position, workout, 4) &&
                            clicked.getTag() != null) {
                        clicked.getTag().click(WorkoutListActivity.this);
                    }
                }
            });
        }

        @Override
        public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_workoutlist_content, parent, false);

            return new WorkoutViewHolder(view, iconSize);
        }

        @Override
        public int getItemCount() {
            return workouts.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same view type, 2.
            return 2;
        }
    }




    /**
     * Caches the row's views, and rounds the icon with a radius of half the given size.
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        IconView iconView;
        TextView nameText;
        TextView tagText;
        TextView contentText;
        public WorkoutViewHolder(View view, float size) {
            super(view);
            this.rootView = view;
            this.iconView = view.findViewById(R.id.icon_iv);
            this.nameText = view.findViewById(R.id.name_tv);
            this.tagText = view.findViewById(R.id.explore_tag);
            this.contentText = view.findViewById(R.id.content_tv);
            iconView.setRadius(size / 2);
        }
    }
}
