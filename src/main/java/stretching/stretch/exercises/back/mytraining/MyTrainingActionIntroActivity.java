/*
 * Builds, edits and starts a custom workout made of an ordered list of actions. The workout
 * record, its action list and the edit state live in static fields, so screens opened from here
 * and a recreated instance of this screen see the same data; navigateBack and launchExercise reset
 * them through clearTrainingState before finishing. The RecyclerView adapter works on its own copy
 * of the list, and syncActionsFromAdapter copies that order back into the static list before
 * pausing, saving, leaving or switching state. Back and the toolbar item move between new (1),
 * editing (2) and viewing (3) and save through TrainingPlanUtils, while the start button may show
 * a full-screen ad before ExerciseActivity is opened.
 */
package stretching.stretch.exercises.back.mytraining;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import app.analytics.EventLogger;

import app.common.AbTestConfig;
import app.common.ActionPlayer2;
import app.common.AppLog;
import app.common.EventTracker;
import app.common.UiUtils;

import app.swipe.RecyclerTouchListener;
import app.swipe.SwipeCallback;

import app.training.TrainingPlanUtils;

import app.exercise2.SevenMinsPrefs;

import ads.manager.FullScreenAdHelper;
import ads.manager.SplashAd;

import app.work.ResultCallback;

import display.DimenUtil;

import dialog.ConfirmSaveDialog;
import app.dialog.InputDialog;

import training.ActionHolder;
import training.ExercisePlan;

import stretching.stretch.exercises.back.ToolbarActivity;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.MyTrainingActivity;
import stretching.stretch.exercises.back.R;

/**
 * Implements the clear listener of SwipeCallback so the list can be resynced in onClear when the
 * touch helper reports it.
 */
public class MyTrainingActionIntroActivity extends ToolbarActivity implements SwipeCallback.ClearListener {
    private RecyclerView actionList;
    private LinearLayout startButton;
    private TextView startText;
    private ImageButton addButton;
    /**
     * Static so other code and a recreated instance share it; syncActionsFromAdapter replaces it
     * with a fresh list rather than refilling the old one.
     */
    public static List<ActionHolder> trainingActions;
    /**
     * Null for a workout that has no saved record yet; setupToolbar then shows the generic title,
     * and saveTraining and launchExercise return without doing anything.
     */
    public static ExercisePlan currentTraining;
    // 1: new, 2: editing, 3: viewing (ready to start)
    public static int editState;
    /**
     * Pixel size handed to every ActionPlayer2 a view holder creates, read from dimension
     * resources in setupViews before the adapter exists.
     */
    private int imageWidth, imageHeight;
    private MenuItem stateMenuItem;
    /**
     * Read from the "from" intent extra, default 0; navigateBack uses it to pick the screen to
     * return to.
     */
    private int fromSource;
    /**
     * Snapshot of index and sequence per action, taken only when the screen opens in state 3;
     * hasChanges compares against it after the user switches to editing.
     */
    private List<ActionHolder> originalActions;
    private ActionAdapter adapter;
    /**
     * One player per view holder, added by the holder constructor, so lifecycle callbacks can
     * pause, resume and stop every row animation together.
     */
    private List<ActionPlayer2> instructionPlayers = new ArrayList<ActionPlayer2>();
    /**
     * Every holder the adapter has created, kept so clearViewHolders can release their images and
     * views on destroy.
     */
    private List<ActionViewHolder> viewHolders = new ArrayList<ActionViewHolder>();

    @Override
    public String getPageName() {
        return "自定义运动开始页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mytraining_action_intro;
    }

    public void bindViews() {
        actionList = findViewById(R.id.ly_actionlist);
        startButton = findViewById(R.id.btn_start);
        startText = findViewById(R.id.text_start);
        addButton = findViewById(R.id.add_btn);
    }

    /**
     * Wires the list, drag handling and buttons. The edit state comes from the saved bundle on
     * recreation (0 if the key is absent) and from the intent extras otherwise; the static list is
     * created empty if nothing has filled it yet.
     */
    public void setupViews(Bundle savedInstanceState) {

        if (trainingActions == null) {
            trainingActions = new ArrayList<ActionHolder>();
        }
        fromSource = getIntent().getIntExtra("from", 0);
        if (savedInstanceState != null) {
            editState = savedInstanceState.getInt("state", 0);
        } else {
            initEditState();
        }

        // Only the viewing state gets a baseline; hasChanges later measures edits made in state 2
        // against it.
        if (editState == 3) {
            originalActions = copyActions(trainingActions);
        }
        imageWidth = getResources().getDimensionPixelSize(R.dimen.action_list_image_width);
        imageHeight = getResources().getDimensionPixelSize(R.dimen.action_list_image_height);
        // The adapter copies trainingActions, so deletes and drags in the list stay local until
        // they are synced back.
        adapter = new ActionAdapter(this, editState, trainingActions);
        actionList.setHasFixedSize(true);
        actionList.setAdapter(adapter);
        actionList.setLayoutManager(new LinearLayoutManager(this));

        // SwipeCallback forwards swipes and moves to the adapter's onSwiped and onMoved, and
        // reports to onClear through this activity.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeCallback(adapter).setClearListener(this));
        touchHelper.attachToRecyclerView(actionList);
        actionList.addOnItemTouchListener(new RecyclerTouchListener(actionList) {
            @Override
            public void onItemTapped(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongPressed(RecyclerView.ViewHolder vh, float startX, float startY) {
                if (vh == null) {
                    return;
                }
                // only a press on the handle area starts dragging
                if (startX > ((ActionViewHolder)vh).selectLayout.getWidth()) {
                    return;
                }

                // The handle column is 60dp wide while editing and 27dp while viewing (set in
                // onBindViewHolder), but only states 1 and 2 may start a drag.
                try {
                    if (editState == 1 || editState == 2) {
                        touchHelper.startDrag(vh);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the exercise picker; when this screen resumes, onResume reloads the adapter from
        // trainingActions.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTrainingActionIntroActivity.this, AllExerciseActivity.class);
                startActivity(intent);
            }
        });
        // Sets the initial button visibility from editState; the menu title is set later, once
        // onCreateOptionsMenu has the item.
        updateButtonVisibility();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged label is the action count, e.g. "5" for five actions.
                if (trainingActions != null) {
                    EventLogger.logEvent(MyTrainingActionIntroActivity.this, "mytraining_start", "" + trainingActions.size());
                }
                startTrainingWithAd();
            }
        });
    }

    /**
     * Returns to the screen this one came from and ends the edit session: a "from" of 0 goes to
     * MainActivity with tab extra 6, 7 goes to LWHistoryActivity, and any other value goes to
     * MyTrainingActivity.
     */
    private void navigateBack() {
        Intent intent = new Intent(this, MyTrainingActivity.class);
        if (fromSource == 0) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("tab", 6);
        } else if (fromSource == 7) {
            intent = new Intent(this, LWHistoryActivity.class);
        }
        // For a source of 9 no screen is started; finishing alone returns to the activity
        // underneath.
        if (fromSource != 9) {
            startActivity(intent);
        }
        overridePendingTransition(R.anim.td_slide_in_left, R.anim.td_slide_out_right);
        // Static state has to be reset before finishing, or the next opening of this screen would
        // inherit the same workout and edit state.
        clearTrainingState();
        finish();
    }

    /**
     * Resets the shared session; editState 0 matches none of the three states, so setupViews must
     * choose one again through initEditState when there is no saved bundle.
     */
    public static void clearTrainingState() {
        currentTraining = null;
        if (trainingActions != null) {
            trainingActions.clear();
        }
        trainingActions = null;
        editState = 0;
    }

    /**
     * Builds a baseline holding only index and sequence of each action, so later edits to the
     * shared holders cannot change it. A null list gives null, and null entries are dropped, so
     * the copy can be shorter than the input.
     */
    private List<ActionHolder> copyActions(List<ActionHolder> actions) {
        if (actions == null) {
            return null;
        }
        List<ActionHolder> tmp = new ArrayList<ActionHolder>();
        for (int i = 0; i < actions.size(); i++) {
            ActionHolder action = actions.get(i);
            if (action == null) {
                continue;
            }
            ActionHolder copy = new ActionHolder();
            copy.index = action.index;
            copy.sequence = action.sequence;
            tmp.add(copy);
        }

        return tmp;
    }

    /**
     * Replaces the static list with a new list in the adapter's current order, e.g. [B,A,C] after
     * dragging A below B. Does nothing if either list or the adapter is missing, so the static
     * list is never created here.
     */
    public void syncActionsFromAdapter() {
        if (trainingActions == null || adapter == null || adapter.actions == null) {
            return;
        }
        trainingActions.clear();
        trainingActions = new ArrayList<ActionHolder>();
        trainingActions.addAll(adapter.actions);
    }

    /**
     * Decides whether a save prompt is needed by comparing the list with originalActions position
     * by position, on index and sequence only. An empty list counts as unchanged. Example:
     * baseline [(3,10),(5,20)] against current [(5,20),(3,10)] differs at position 0 on index and
     * returns true.
     */
    private boolean hasChanges(List<ActionHolder> actions) {
        if (actions == null) {
            return originalActions != null;
        }
        if (actions.size() <= 0) {
            return false;
        }

        if (originalActions == null) {
            return true;
        }

        if (originalActions.size() != actions.size()) {
            return true;
        }

        for (int i = 0; i < actions.size(); i++) {
            ActionHolder ori = originalActions.get(i);
            ActionHolder cur = actions.get(i);
            if (ori != null && cur != null) {
                if (ori.index != cur.index) {
                    return true;
                }

                if (ori.sequence != cur.sequence) {
                    return true;
                }
            }
            // A null on only one side counts as a change; nulls on both sides match.
            if (ori == null && cur != null) {
                return true;
            }
            if (cur == null && ori != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every child of the view's parent, not just this view; any failure is logged and
     * ignored.
     */
    private void detachView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            ((ViewGroup)view.getParent()).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and forgets every player, drops the image held by each holder and detaches its item
     * view. Runs from onDestroy; afterwards holders no longer have an imageView.
     */
    public void clearViewHolders() {
        if (instructionPlayers != null) {
            for (ActionPlayer2 player : instructionPlayers) {
                if (player != null) {
                    player.stop();
                }
            }
            instructionPlayers.clear();
        }
        if (viewHolders != null) {
            for (ActionViewHolder holder : viewHolders) {
                try {
                    holder.imageView.setImageBitmap(null);
                    holder.imageView.setImageDrawable(null);
                    holder.imageView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                detachView(holder.itemView);
            }
            viewHolders.clear();
        }
    }

    /**
     * Writes trainingActions under the workout's createTime through TrainingPlanUtils and
     * optionally leaves the screen. Without a workout record it does nothing, which is why unnamed
     * workouts go through showNameDialog first.
     */
    private void saveTraining(boolean needFinish) {
        if (currentTraining == null || trainingActions == null) {
            return;
        }
        EventLogger.logEvent(this, "mytraining_save", "" + trainingActions.size());
        TrainingPlanUtils.finishRecord(this, currentTraining.createTime, trainingActions);
        if (needFinish) {
            navigateBack();
        }
    }

    /**
     * In the editing states the add button replaces the start button, in state 3 the reverse;
     * state 0 leaves both as they are.
     */
    private void updateButtonVisibility() {
        if (editState == 1 || editState == 2) {
            startButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
        } else if (editState == 3) {
            startButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every state change and once the menu exists; the edit event is logged each time
     * it runs in state 1 or 2.
     */
    private void updateMenuTitle() {
        if (stateMenuItem == null) {
            return;
        }

        if (editState == 1 || editState == 2) {
            EventLogger.logEvent(this, "mytraining", "edit");
            stateMenuItem.setTitle(R.string.save);
        } else if (editState == 3) {
            stateMenuItem.setTitle(R.string.edit);
        }
    }

    // 初始化Edit State.
    private void initEditState() {
        // Opens in viewing mode only when the caller asked to go straight to starting and a
        // workout with at least one action is loaded; anything else opens as a new workout.
        boolean goStart = getIntent().getBooleanExtra("go_start", false);
        if (goStart == false || currentTraining == null
                || trainingActions == null || trainingActions.size() <= 0) {
            editState = 1;
        } else {
            editState = 3;
        }
    }

    @Override
    public void setupToolbar() {
        // A workout without a record shows the generic new-training title.
        String title = (currentTraining == null ? getString(R.string.new_training)
                : currentTraining.name);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before setupViews uses them.
        bindViews();
        setupViews(savedInstanceState);
        EventTracker.logSalesPageEvent(this, 9, AbTestConfig.value);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toggle item is captured here; before this runs, updateMenuTitle and
        // updateMenuVisibility skip it.
        getMenuInflater().inflate(R.menu.mytraining_menu, menu);
        stateMenuItem = menu.findItem(R.id.state);
        updateMenuTitle();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases players and holders; the static lists are left alone, since they are shared
        // beyond this instance.
        clearViewHolders();
        if (originalActions != null) {
            originalActions.clear();
            originalActions = null;
        }
        actionList = null;

        super.onDestroy();
    }

    /**
     * Shows the actions plus one blank trailing row and applies deletes and drags to its private
     * copy of the list. Its state mirrors editState but changes only through setActionsAndState.
     */
    class ActionAdapter extends RecyclerView.Adapter<ActionViewHolder> implements SwipeCallback.SwipeActionListener {

        private Context context;
        private Drawable background;
        private int state;
        private List<ActionHolder> actions;

        public ActionAdapter(Context context, int state, List<ActionHolder> actions) {
            this.context = context;
            this.actions = new ArrayList<ActionHolder>();
            this.actions.addAll(actions);
            this.state = state;
            // One drawable instance serves as background for every row.
            this.background = this.context.getResources().getDrawable(R.drawable.action_intro_list_bg);
        }

        /**
         * Each new holder is registered in viewHolders for cleanup on destroy.
         */
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mytraining_action, viewGroup, false);
            ActionViewHolder holder = new ActionViewHolder(view);
            viewHolders.add(holder);
            return holder;
        }

        /**
         * The row past the last action is the blank filler; its contents are hidden and its
         * listeners cleared because a recycled holder may still carry them from an action row.
         */
        @Override
        public void onBindViewHolder(ActionViewHolder holder, final int position) {

            // add empty line.
            if (position >= actions.size()) {
                holder.imageLayout.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.GONE);
                holder.selectLayout.setVisibility(View.GONE);
                holder.rootLayout.setBackground(null);
                holder.contentView.setOnClickListener(null);
                holder.deleteImage.setOnClickListener(null);
                return;
            } else {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.selectLayout.setVisibility(View.VISIBLE);
            }

            if (background != null) {
                holder.rootLayout.setBackground(background);
            }

            ActionHolder action = actions.get(position);
            if (action == null) {
                return;
            }
            String desText = action.title;
            UiUtils.setTextOrEmpty(holder.nameText, desText);
            // A subtitle of "s" marks a timed action, shown as minutes and seconds; otherwise
            // sequence is a count, e.g. 12 becomes "x 12".
            String numText;
            if (TextUtils.equals(action.subtitle, "s")) {
                numText = UiUtils.formatTimeMmSs(action.sequence);
            } else {
                numText = "x " + action.sequence;
            }
            UiUtils.setTextOrEmpty(holder.numText, numText);
            // When the name wraps to more than one line, the count loses its 2dp top padding.
            if (holder.nameText.getLineCount() > 1) {
                holder.numText.setPadding(0, 0, 0, 0);
            } else {
                holder.numText.setPadding(0, DimenUtil.dpToPx(MyTrainingActionIntroActivity.this, 2.0F), 0, 0);
            }
            // Points the row's player at this action and plays from the start, since the recycled
            // holder may have shown another action.
            if (holder.instructionPlayer != null) {
                holder.instructionPlayer.setActionSet(action.action);
                holder.instructionPlayer.restart();
                holder.instructionPlayer.setPaused(false);
            }

            // In viewing mode the delete and handle icons are hidden and the handle column narrows
            // to 27dp; editing uses 60dp, the width the long-press check measures against.
            if (state == 3) {
                holder.deleteImage.setVisibility(View.GONE);
                holder.selectImage.setVisibility(View.GONE);
                holder.selectLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 27.0F), LinearLayout.LayoutParams.MATCH_PARENT));
            } else if (state == 2 || state == 1) {
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.selectLayout.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dpToPx(context, 60.0F), LinearLayout.LayoutParams.MATCH_PARENT));
                // position is the one captured at this bind; onSwiped and setActions both end in
                // notifyDataSetChanged, so rows are rebound with current positions.
                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state can change between bind and click, so it is checked again.
                        if (state != 2 && state != 1) {
                            return;
                        }
                        try {
                            ActionHolder action = actions.get(position);
                            String label = "" + action.index;
                            EventLogger.logEvent(context, "mytraining_deleteaction", label);
                            onSwiped(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Tapping a row while editing opens the details screen with that row's index.
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (state != 2 && state != 1) {
                            return;
                        }

                        Intent intent = new Intent(MyTrainingActionIntroActivity.this, MyTrainingDetailsActivity.class);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Replaces the adapter's copy with a new list holding the given actions and redraws every
         * row. A null argument throws inside addAll; the exception is logged and the adapter keeps
         * an empty list.
         */
        public void setActions(List<ActionHolder> actions) {
            try {
                this.actions.clear();
                this.actions = new ArrayList<ActionHolder>();
                this.actions.addAll(actions);
                updateMenuVisibility();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Like setActions, but also switches the row layout to newState; a null list changes
         * nothing, the state included.
         */
        public void setActionsAndState(List<ActionHolder> actions, int newState) {
            if (actions == null) {
                return;
            }
            this.state = newState;
            this.actions.clear();
            this.actions = new ArrayList<ActionHolder>();
            this.actions.addAll(actions);
            updateMenuVisibility();
        }

        /**
         * Hides the toggle item when no actions remain, so an empty workout cannot be saved or
         * switched from the menu, then redraws all rows.
         */
        private void updateMenuVisibility() {
            if (stateMenuItem != null) {
                if (actions == null || actions.size() > 0) {
                    stateMenuItem.setVisible(true);
                } else {
                    stateMenuItem.setVisible(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra row for the blank filler, e.g. three actions give four rows.
            return actions.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Removes the action at position; the filler row and anything past it are ignored.
         */
        @Override
        public void onSwiped(int position) {
            if (position >= actions.size()) {
                return;
            }
            actions.remove(position);
            notifyItemRemoved(position);
            updateMenuVisibility();

        }

        /**
         * Moves the item from startPos to endPos by adjacent swaps, shifting those between by one.
         * Example: [A,B,C,D] with 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B]. A move starting
         * on the filler row is ignored; other failures are logged.
         */
        @Override
        public void onMoved(int startPos, int endPos) {
            try {
                if (startPos >= actions.size()) {
                    return;
                }
                int i = startPos;

                if (startPos < endPos) {
                    for (; i < endPos; i++) {
                        Collections.swap(actions, i, i + 1);
                    }
                } else {
                    for (; i > endPos; i--) {
                        Collections.swap(actions, i, i - 1);
                    }
                }
                notifyItemMoved(startPos, endPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds one row's views and owns an animation player that draws into the row's image view.
     */
    class ActionViewHolder extends RecyclerView.ViewHolder {
        public View contentView;
        public LinearLayout rootLayout;
        public LinearLayout textLayout;
        public ImageView selectImage, deleteImage;

        public RelativeLayout selectLayout, imageLayout;

        private ImageView imageView;
        public ActionPlayer2 instructionPlayer;
        private TextView nameText, numText;

        public ActionViewHolder(View itemView) {
            super(itemView);
            this.contentView = itemView;
            rootLayout = itemView.findViewById(R.id.root_ll);
            nameText = itemView.findViewById(R.id.tv_action_name);
            numText = itemView.findViewById(R.id.tv_action_num);
            imageView = itemView.findViewById(R.id.tv_action_image);


            textLayout = itemView.findViewById(R.id.text_ll);
            selectImage = itemView.findViewById(R.id.select_iv);
            deleteImage = itemView.findViewById(R.id.delete_iv);
            selectLayout = itemView.findViewById(R.id.select_rl);
            imageLayout = itemView.findViewById(R.id.image_rl);
            // 创建播放器.
            instructionPlayer = new ActionPlayer2(MyTrainingActionIntroActivity.this, imageView, imageWidth, imageHeight,
                    "Instrcutionadapter");

            // Registered so the activity can pause, resume and stop it together with the others.
            instructionPlayers.add(instructionPlayer);
        }

    }

    /**
     * Copies the adapter's order back to the static list and refills the adapter from it,
     * rebinding every row so the positions captured by click listeners match the new order.
     */
    @Override
    public void onClear() {
        syncActionsFromAdapter();
        if (adapter != null) {
            adapter.setActions(trainingActions);
        }
    }


    /**
     * Tries to show a full-screen ad before starting. If showFullAd returns false the workout
     * starts at once; otherwise the callback decides: dismiss false starts right away, dismiss
     * true stores a flag under this class name that onResume picks up to start the workout.
     */
    private void startTrainingWithAd() {
        boolean result = FullScreenAdHelper.instance.showFullAd(this, "exe.star", new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean dismiss) {
                if (!dismiss) {
                    launchExercise();
                } else {
                    FullScreenAdHelper.instance.saveShowResult(MyTrainingActionIntroActivity.class.getSimpleName(), true);
                }
            }
        });
        if (result) {
            return;
        }

        launchExercise();
    }

    /**
     * Starts the workout only if it has a saved name. It passes the record's createTime to
     * promoteRecord, derives the workout type from the record's file name, stores it as the
     * current type, logs analytics, opens ExerciseActivity with that type, then clears the static
     * session and finishes.
     */
    public void launchExercise() {
        SplashAd.getInstance().setListener(null);
        if (currentTraining == null || TextUtils.isEmpty(currentTraining.name)) {
            return;
        }

        TrainingPlanUtils.promoteRecord(this, currentTraining.createTime);
        long type = TrainingPlanUtils.nameToId(currentTraining.spFileName);
        SevenMinsPrefs.setCurrentType(this, type);
        EventTracker.logSalesPageEvent(this, 10, AbTestConfig.value);
        Analytics.setWorkout(this, 0, type, 0);
        Analytics.setWorkoutSource(this, "MyTraining");
        Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        clearTrainingState();
        finish();
    }

    @Override
    protected void onResume() {

        // Reloads the adapter from the static list, which may have changed while another screen
        // was on top, then unpauses every row animation.
        if (adapter != null && trainingActions != null) {
            adapter.setActions(trainingActions);
        }

        int size = instructionPlayers.size();
        for (int i = 0; i < size; i++) {
            ActionPlayer2 player = instructionPlayers.get(i);
            if (player == null) {
                continue;
            }
            player.setPaused(false);
        }

        super.onResume();

        // the full-screen ad was shown before starting; start the workout now
        FullScreenAdHelper adHelper = FullScreenAdHelper.instance;
        // The flag is removed after launchExercise so one shown ad starts the workout only once.
        if (adHelper.getShowResult(MyTrainingActionIntroActivity.class.getSimpleName())) {
            AppLog.log("dev","已经展示过全屏广告。开始锻炼");
            launchExercise();
            adHelper.removeShowResult(MyTrainingActionIntroActivity.class.getSimpleName());
        }

    }

    @Override
    protected void onPause() {
        // Saves the current row order to the static list before another screen can read it, then
        // pauses the animations.
        syncActionsFromAdapter();

        int size = instructionPlayers.size();
        for (int i = 0; i < size; i++) {
            ActionPlayer2 player = instructionPlayers.get(i);
            if (player == null) {
                continue;
            }
            player.setPaused(true);
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the edit state goes into the bundle; the actions live in static fields, and
        // setupViews reads "state" back with 0 as default.
        outState.putInt("state", editState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so unsaved edits go through the same prompt as the toolbar up
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Decides whether leaving needs a save prompt. State 1 with no actions, state 2 without
     * changes, and states 3 and 0 leave at once; otherwise ConfirmSaveDialog offers discard or
     * save, and in state 1 saving asks for a name when the workout has none.
     */
    private void handleBack() {
        // 同步Action数据.
        syncActionsFromAdapter();
        ConfirmSaveDialog.OnActionListener exitListener = null;
        if (editState == 1) {
            // 当前没有定义了一个运动, 则直接退出.
            if (trainingActions != null && trainingActions.size() <= 0) {
                navigateBack();
                return;
            }
            exitListener = new ConfirmSaveDialog.OnActionListener() {
                @Override
                public void onDiscard() {
                    // 不需要保存直接退出.
                    navigateBack();
                }

                @Override
                public void onSave() {
                    // 如果训练名字存在, 则直接保存数据到本地.
                    if (currentTraining != null && !TextUtils.isEmpty(currentTraining.name)) {
                        saveTraining(true);
                    } else {
                        // 请输入新训练的名字.
                        showNameDialog();
                    }

                }

            };
        } else if (editState == 2) {
            // 如果没有改变就直接退出.
            if (!hasChanges(trainingActions)) {
                navigateBack();
                return;
            }
            exitListener = new ConfirmSaveDialog.OnActionListener() {
                @Override
                public void onDiscard() {
                    // 不需要保存直接退出.
                    navigateBack();
                }

                @Override
                public void onSave() {
                    saveTraining(true);
                }

            };
        } else {
            navigateBack();
            return;
        }
        ConfirmSaveDialog.show(this, exitListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The state item toggles modes: in 1 it saves and leaves (asking for a name if needed), in
        // 2 it saves, stays and switches to viewing, in 3 it switches to editing. Each switch
        // refreshes the title, the buttons and the adapter's row layout.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            handleBack();
        } else if (id == R.id.state) {
            syncActionsFromAdapter();
            if (editState == 1) {
                if (currentTraining != null && !TextUtils.isEmpty(currentTraining.name)) {
                    saveTraining(true);
                } else {
                    // 请输入新训练的名字.
                    showNameDialog();
                }
            } else if (editState == 2) {
                // The screen stays open because state 2 continues as viewing.
                saveTraining(false);
                editState = 3;
                updateMenuTitle();
                updateButtonVisibility();
                if (adapter != null) {
                    adapter.setActionsAndState(trainingActions, editState);
                }
            } else if (editState == 3) {
                editState = 2;
                updateMenuTitle();
                updateButtonVisibility();
                if (adapter != null) {
                    adapter.setActionsAndState(trainingActions, editState);
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a name, then saves and leaves. For a workout without a record it first creates one
     * keyed by the current time; if TrainingPlanUtils returns an empty file name, nothing is saved
     * and the screen stays. For an existing record only the name is replaced before saving.
     */
    private void showNameDialog() {
        InputDialog.show(this, "", new InputDialog.InputCallback() {
            @Override
            public void onNameEntered(String name) {
                if (currentTraining == null) {
                    long time = System.currentTimeMillis();
                    String fileName = TrainingPlanUtils.addRecord(MyTrainingActionIntroActivity.this, name, time);
                    // 保存成功之后才退出.
                    if (TextUtils.isEmpty(fileName)) {
                        return;
                    }
                    currentTraining = new ExercisePlan();
                    currentTraining.createTime = time;
                    currentTraining.spFileName = fileName;
                }
                currentTraining.name = name;
                saveTraining(true);
            }
        });
    }
}
