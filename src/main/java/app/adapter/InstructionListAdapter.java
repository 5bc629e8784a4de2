/*
 * Feeds a RecyclerView that shows a workout's exercise list under one header row. The constructor
 * or setItems copies the exercises and inserts an item whose count is 0 at index 0.
 * getItemViewType returns each item's count, so that item becomes the header and the other items
 * become exercise rows. Each exercise holder creates an ActionPlayer2 that is kept in players, and
 * the hosting screen pauses, resumes or releases all of them through stopAllPlayers, resumeAll and
 * releaseAll. Swipe and drag callbacks edit the copied list in place, and getItems or
 * getSelectedItems hand the edited order back.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.common.ActionPlayer2;
import app.common.LocaleUtil;
import app.swipe.SwipeCallback;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise2.SevenMinsPrefs;
import app.util.DebugFlags;
import training.ExerciseItem;
import training.WorkoutModel;
import display.DimenUtil;

import stretching.stretch.exercises.back.InstructionDesActivity;
import stretching.stretch.exercises.back.R;

public class InstructionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeCallback.SwipeActionListener {
    private boolean showDescription = true;
    private Context context;
    private ArrayList<ExerciseItem> items;
    private final int imageHeight;
    private final int imageWidth;
    private ActionListener listener;
    private long exerciseId;
    private int filterMode = 0;
    private boolean replaceMode = false;
    /**
     * -1 matches no adapter position, so no row gets the highlighted title background until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private WorkoutModel workout;
    /**
     * These three flags are all set in the constructor from whether the locale is English, and
     * they decide the header content for internal workouts 201 and 203.
     */
    private boolean introEnabled;
    private boolean testEnabled1;
    private boolean testEnabled2;

    /**
     * Filled by the ExerciseViewHolder constructor, one player per exercise holder, so the bulk
     * pause, resume and release methods can reach players whose rows are off screen.
     */
    public ArrayList<ActionPlayer2> players = new ArrayList<>();
    public ArrayList<ExerciseViewHolder> viewHolders = new ArrayList<>();

    /**
     * removeAllViews is called on the parent, so every child of that parent is removed, not only
     * v. A null view, or a view with no parent, is left alone.
     */
    private void detachFromParent(View v) {
        if (v == null || v.getParent() == null) {
            return;
        }
        try {
            ((ViewGroup) v.getParent()).removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only pauses each player and keeps it registered, so resumeAll can start it again later.
     */
    public void stopAllPlayers() {
        if (players != null) {
            for (ActionPlayer2 player : players) {
                if (player != null) {
                    player.setPaused(true);
                }
            }
        }
    }

    /**
     * Both lists are cleared after stopping and detaching, so later calls to stopAllPlayers or
     * resumeAll reach only players created after this point.
     */
    public void releaseAll() {
        if (players != null) {
            for (ActionPlayer2 player : players) {
                if (player != null) {
                    player.stop();
                }
            }
            players.clear();
        }
        if (viewHolders != null) {
            for (ExerciseViewHolder holder : viewHolders) {
                detachFromParent(holder.itemView);
            }
            viewHolders.clear();
        }
    }

    public interface ActionListener {
    }

    /**
     * The Activity is kept as the context until onCreateViewHolder replaces it with the
     * RecyclerView's context.
     */
    public InstructionListAdapter(Activity context, WorkoutModel workoutModel) {
        this.context = context;
        this.workout = workoutModel;
        boolean english = LocaleUtil.isEnglish(context);
        introEnabled = english;
        testEnabled1 = english;
        testEnabled2 = english;
        //创建并拷贝一次，避免修改了数据源的数据到这里来
        if (workoutModel != null && workoutModel.getExercises() != null) {
            // The workout id keys the saved expand state in SevenMinsPrefs, picks the header
            // texts, and is passed to the detail screen.
            this.exerciseId = workoutModel.getId();
            this.items = new ArrayList<>(workoutModel.getExercises());
            Collections.copy(this.items, workoutModel.getExercises());
            //在头部加一个空Item
            ExerciseItem headerDesc = new ExerciseItem();
            // Count 0 makes getItemViewType return 0 for this item, and onCreateViewHolder
            // inflates the header layout for that type.
            headerDesc.count = 0;
            items.add(0, headerDesc);
        } else {
            // A null workout or exercise list gives an empty list with no header row, so the
            // adapter shows nothing.
            items = new ArrayList<>();
        }
        // Width and height read the same dimension, so the exercise image is square.
        imageHeight = this.context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
        imageWidth = this.context.getResources().getDimensionPixelSize(R.dimen.instruction_action_image_height);
    }

    /**
     * A header is inserted only when the list has more than one item and its first item's count is
     * not 0. Passing back a list that already starts with the header, such as getItems(),
     * therefore adds no second header. A one-item list gets no header. A null argument throws
     * while copying, before items is reassigned, so the old list stays.
     */
    public void setItems(ArrayList<ExerciseItem> item) {
        try {
            this.items = new ArrayList<>(item);
            Collections.copy(this.items, item);

            if (items.size() > 1 && items.get(0) != null && items.get(0).count != 0) {
                //在头部加一个空Item
                ExerciseItem headerDesc = new ExerciseItem();
                headerDesc.count = 0;
                items.add(0, headerDesc);
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The given text is stored as the workout's minutes text, which buildSubtitle puts into the
     * header subtitle. With no workout the call does nothing.
     */
    public void setWorkoutName(String name) {
        if (this.workout != null) {
            workout.setMinutesText(name);
            notifyDataSetChanged();
        }
    }

    /**
     * Unpauses and restarts every registered player, so each animation plays again from its
     * beginning rather than from where stopAllPlayers left it.
     */
    public void resumeAll() {
        if (players != null) {
            for (ActionPlayer2 player : players) {
                if (player != null) {
                    player.setPaused(false);
                    player.restart();
                }
            }
        }
    }

    /**
     * The position is used as given, so the swipe callback decides which rows can be swiped; the
     * header at index 0 is not guarded here.
     */
    @Override
    public void onSwiped(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * A drop onto a row whose view type is 0, which is the header, is refused, so the header stays
     * at index 0.
     */
    @Override
    public void onMoved(int start, int to) {
        try {
            //头部一个空view占位
            if (getItemViewType(to) == 0) {
                return;
            }
            // Adjacent swaps shift every item in between by one place. Moving from 1 to 3 in A B C
            // swaps (1,2) and then (2,3), giving B C A, which matches the single move reported by
            // notifyItemMoved.
            if (start < to) {
                for (int i = start; i < to; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = start; i > to; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            notifyItemMoved(start, to);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setShowDescription(boolean show) {
        showDescription = show;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds the header views. The title click toggles the description, and the test area opens the
     * detail screen.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView descView;
        public TextView testView;
        public View testLayout;
        public TextView instructionView;
        public TextView exerciseListView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_instruction_des);
            testView = itemView.findViewById(R.id.tv_instruction_test);
            testLayout = itemView.findViewById(R.id.v_instruction_test);
            instructionView = itemView.findViewById(R.id.tv_instruction);
            exerciseListView = itemView.findViewById(R.id.tv_exercise_list);
            // The new state is saved per workout id, and onBindViewHolder reads it back, so the
            // chosen expand state survives rebinding and reopening the screen.
            instructionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visible = !(descView.getVisibility() == View.VISIBLE);
                    setDescVisible(visible);
                    SevenMinsPrefs.setInstructionUpWorkout(context, exerciseId, visible);
                }
            });
            testLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startInstructionDes();
                }
            });
        }

        /**
         * The test area is shown or hidden only when needsTestLayout is true; otherwise it keeps
         * whatever visibility the layout or the bind gave it. The right-hand arrow points up while
         * the text is expanded.
         */
        public void setDescVisible(boolean show) {
            try {
                if (show) {
                    descView.setVisibility(View.VISIBLE);
                    if (InstructionListAdapter.this.needsTestLayout()) {//需要显示试试看布局
                        testLayout.setVisibility(View.VISIBLE);
                    }
                    instructionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_up, 0);
                } else {
                    descView.setVisibility(View.GONE);
                    if (InstructionListAdapter.this.needsTestLayout()) {//需要显示试试看布局
                        testLayout.setVisibility(View.GONE);
                    }
                    instructionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_line, 0, R.drawable.icon_action_info_down, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isShowDescription() {
        return this.showDescription;
    }

    /**
     * A do-nothing listener replaces any listener left from an earlier bind of a recycled header,
     * so the text no longer opens the detail screen.
     */
    private void clearDescClick(HeaderViewHolder holder) {
        if (holder == null || holder.descView == null) {
            return;
        }
        holder.descView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
    }

    /**
     * Limits the description to three lines and makes a tap on it open the detail screen.
     */
    private void setDescExpandable(HeaderViewHolder holder) {
        if (holder == null || holder.descView == null) {
            return;
        }
        holder.descView.setMaxLines(3);
        holder.descView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInstructionDes();
            }
        }));
    }

    /**
     * Measures the description for workouts 122–125 and, if it is longer than three lines, shows a
     * shortened version ending in a coloured "more" suffix that a tap expands and collapses.
     */
    private void bindCollapsibleDesc(HeaderViewHolder holder) {
        if (holder == null || holder.descView == null) {
            return;
        }
        final int maxLines = 3;
        final String suffix = "..." + context.getString(R.string.more);
        String text;
        // The text is picked again by id here. Any id other than 122, 123 or 124 uses the sitting
        // text, which is the text for 125.
        if (exerciseId == 122L) {
            text = context.getString(R.string.general_back_pain_relief_des);
        } else if (exerciseId == 123L) {
            text = context.getString(R.string.neck_shoulder_pain_relief_des);
        } else if (exerciseId == 124L) {
            text = context.getString(R.string.relaxation_for_hunched_over_workers_des);
        } else {
            text = context.getString(R.string.sit_too_much_stretch_des);
        }

        final TextPaint paint = holder.descView.getPaint();
        // The text view's width is estimated as the screen width minus 46dp, so the line counts
        // below assume that width.
        int width = context.getResources().getDisplayMetrics().widthPixels - DimenUtil.dpToPx(context, 46);
        StaticLayout staticLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        // Newlines and tabs become spaces so the shortened text reads as one flowing paragraph.
        // Its own layout gives the character offsets used for cutting.
        String ignore_changeline_txt = text.replaceAll("\\n", " ").replaceAll("\\t", " ");
        StaticLayout staticLayout1 = new StaticLayout(ignore_changeline_txt, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        // Whether to shorten depends on the original text with its line breaks. The cut point
        // comes from the flattened layout.
        if (staticLayout.getLineCount() > maxLines) {
            final SpannableString full = new SpannableString(text);

            int index = maxLines;
            if (staticLayout1.getLineCount() < maxLines) {
                index = 2;
            }
            int endLineStart = staticLayout1.getLineStart(index);
            String temptxt = ignore_changeline_txt.substring(0, endLineStart - 1 - suffix.length()) + suffix;
            final SpannableString shortContent = new SpannableString(temptxt);
            // Only the suffix characters at the end of the shortened text are coloured.
            shortContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7B5D")), temptxt.length() - suffix.length(), temptxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.descView.setText(shortContent);
            // The selected flag records that the shortened text is showing, and each click swaps
            // the text and flips the flag.
            holder.descView.setSelected(true);
            holder.descView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        holder.descView.setText(full);
                        v.setSelected(false);
                    } else {
                        holder.descView.setText(shortContent);
                        v.setSelected(true);
                    }
                }
            });
        } else {
            holder.descView.setText(text);
            // Short text needs no toggle, so any listener left from a recycled holder is removed.
            holder.descView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids are positions, so they change when rows are moved or swiped.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The item's count is the view type, so 0 means header. A position past the end gives 1, an
     * exercise row.
     */
    @Override
    public int getItemViewType(int i) {
        if (items != null && i < items.size()) {
            ExerciseItem item = items.get(i);
            return item.count;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ExerciseItem item = items.get(i);
        if (item == null) {
            return;
        }
        if (viewHolder instanceof HeaderViewHolder) {
            boolean showDesc;
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
            // The saved expand state is applied first, and the branches below may then change the
            // text or hide the test area, description or title.
            showDesc = SevenMinsPrefs.isInstructionUpWorkout(context, exerciseId);
            holder.setDescVisible(showDesc);
            // Workouts 115 and 116 get a test label and a three-line description that opens the
            // detail screen.
            if (exerciseId == 115L) {
                holder.testView.setText(R.string.bow_legs_test);
                holder.descView.setText(R.string.bow_legs_des_2);
                this.setDescExpandable(holder);
            } else if (exerciseId == 116L) {
                holder.testView.setText(R.string.knock_knees_test);
                holder.descView.setText(R.string.knock_knees_des_2);
                this.setDescExpandable(holder);
            } else if (exerciseId == 122L) {
                // For 122–125 the test area is hidden. The description set here is then replaced
                // by bindCollapsibleDesc with its own measured text.
                holder.testLayout.setVisibility(View.GONE);
                holder.descView.setText(R.string.general_back_pain_relief_des);
                this.bindCollapsibleDesc(holder);
            } else if (exerciseId == 123L) {
                holder.testLayout.setVisibility(View.GONE);
                holder.descView.setText(R.string.neck_shoulder_pain_relief_des);
                this.bindCollapsibleDesc(holder);
            } else if (exerciseId == 124L) {
                holder.testLayout.setVisibility(View.GONE);
                holder.descView.setText(R.string.relaxation_for_hunched_over_workers_des);
                this.bindCollapsibleDesc(holder);
            } else if (exerciseId == 125L) {
                holder.testLayout.setVisibility(View.GONE);
                holder.descView.setText(R.string.sit_too_much_stretch_des);
                this.bindCollapsibleDesc(holder);
            } else if (WorkoutManager.toInternalId(exerciseId) == 201) {
                if (testEnabled1) {
                    holder.testView.setText(R.string.you_may_want_to_know);
                    holder.descView.setText(R.string.relieve_menstrual_cramps_introduction);
                    this.setDescExpandable(holder);
                } else {
                    if (!introEnabled) {
                        holder.descView.setVisibility(View.GONE);
                        holder.instructionView.setVisibility(View.GONE);
                    } else {
                        holder.descView.setText(R.string.relieve_menstrual_cramps_introduction);
                    }
                    clearDescClick(holder);
                }

            } else if (WorkoutManager.toInternalId(exerciseId) == 203) {
                if (testEnabled2) {
                    holder.testView.setText(R.string.forward_head_posture_test);
                    holder.descView.setText(R.string.forward_head_posture_introduction_1);
                    this.setDescExpandable(holder);
                } else {
                    if (!introEnabled) {
                        holder.descView.setVisibility(View.GONE);
                        holder.instructionView.setVisibility(View.GONE);
                    } else {
                        holder.descView.setText(R.string.forward_head_posture_introduction_1);
                    }
                    clearDescClick(holder);
                }
            } else {
                // Other workouts use the category as the description and hide both description and
                // title when it is empty.
                if (TextUtils.isEmpty(workout.getCategory())) {
                    holder.descView.setVisibility(View.GONE);
                    holder.instructionView.setVisibility(View.GONE);
                } else {
                    holder.descView.setText(workout.getCategory());
                }
                clearDescClick(holder);
            }
            holder.exerciseListView.setText(buildSubtitle());
        } else if (viewHolder instanceof ExerciseViewHolder) {
            ExerciseViewHolder holder = (ExerciseViewHolder) viewHolder;
            View view = holder.topView;
            // The top spacer appears only at position 0, which is occupied by the header whenever
            // one was inserted.
            if (i == 0) {
                view.setVisibility(View.VISIBLE);

            } else {
                view.setVisibility(View.GONE);
            }
            holder.titleView.setText(item.getName());
            if (DebugFlags.enabled) {
                holder.titleView.setText(item.getId() + ":" + item.getName());
            }
            String duration;
            // Hint "s" marks a timed exercise, so the duration is formatted as mm:ss. Any other
            // hint is a repetition count and shows as "x 12" for a duration of 12.
            if (TextUtils.equals(item.getHint(), "s")) {
                duration = UiUtils.formatTimeMmSs(item.getDuration());
            } else {
                duration = "x " + item.getDuration();
            }
            // Replace mode shows the replace controls and bar, removes the text indent and colours
            // the time blue. Normal mode indents the text by 30dp.
            if (replaceMode) {
                holder.replaceLayout.setVisibility(View.VISIBLE);
                holder.barView.setVisibility(View.VISIBLE);
                holder.textContainer.setPadding(0, 0, 0, 0);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.main_blue));
            } else {
                int pd20 = DimenUtil.dpToPx(context, 30);
                holder.textContainer.setPadding(pd20, 0, 0, 0);
                holder.replaceLayout.setVisibility(View.GONE);
                holder.barView.setVisibility(View.GONE);
                holder.timeView.setTextColor(context.getResources().getColor(R.color.instruction_list_item_detail));
            }
            // A duration of 0 or less hides the time text.
            if (item.getDuration() > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(duration);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            // The root view is tagged with its adapter position for code that reads it back from
            // the view.
            holder.rootView.setTag(i);
            if (selectedPosition == i) {
                holder.titleLayout.setBackgroundResource(R.drawable.bg_instruction_title);
            } else {
                holder.titleLayout.setBackgroundResource(R.color.no_color);
            }
            // The mark appears for items flagged as completed.
            if (item.isCompleted()) {
                holder.replaceMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.replaceMarkView.setVisibility(View.GONE);
            }
            // A recycled holder keeps its player, so rebinding switches that player to this item's
            // action and restarts it unpaused.
            ActionPlayer2 player = holder.player;
            if (player != null) {
                player.setActionSet(item.getAction());
                player.restart();
                player.setPaused(false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The context is replaced here, before any holder is built, because the ExerciseViewHolder
        // constructor passes this field to ActionPlayer2.
        context = viewGroup.getContext();
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.instruction_list_header_view, viewGroup, false);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.instruction_list_item, viewGroup, false);
            ExerciseViewHolder holder = new ExerciseViewHolder(v);
            // Every exercise holder is recorded so releaseAll can detach its view. Header holders
            // are not recorded.
            viewHolders.add(holder);
            return holder;
        }
    }

    /**
     * Holds the views of one exercise row and owns the ActionPlayer2 that animates that row's
     * image.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        public View topView;
        public View rootView;
        public View titleLayout;
        public TextView titleView;
        public ImageView imageView;
        public TextView timeView;
        public ActionPlayer2 player;
        public ImageView replaceMarkView;
        public LinearLayout replaceLayout;
        public View barView;
        LinearLayout textContainer;

        public ExerciseViewHolder(@NonNull View v) {
            super(v);
            rootView = v.findViewById(R.id.root);
            topView = v.findViewById(R.id.view_top);
            titleLayout = v.findViewById(R.id.title_layout);
            titleView = v.findViewById(R.id.title);
            imageView = v.findViewById(R.id.iv_exercise);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.width = imageHeight;
            params.height = imageWidth;
            imageView.setLayoutParams(params);
            // The player draws into this row's image view at the square size set above, and
            // registering it lets the bulk methods reach it.
            player = new ActionPlayer2(context, imageView, imageHeight, imageWidth, "Instrcutionadapter");
            players.add(player);

            timeView = v.findViewById(R.id.time);
            barView = v.findViewById(R.id.ly_bar);
            replaceMarkView = v.findViewById(R.id.iv_replace_mark);
            textContainer = v.findViewById(R.id.ly_text_container);
            replaceLayout = v.findViewById(R.id.ly_replace);
        }
    }

    /**
     * Rebinds all rows only when the mode actually changes.
     */
    public void setReplaceMode(boolean replaceMode) {
        if (this.replaceMode != replaceMode) {
            this.replaceMode = replaceMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Only items whose count is 1 are returned, so the header, with count 0, is never included.
     */
    public ArrayList<ExerciseItem> getSelectedItems() {
        ArrayList<ExerciseItem> ret = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int n = 0; n < items.size(); n++) {
                ExerciseItem item = items.get(n);
                if (item != null && item.count == 1) {
                    ret.add(item);
                }
            }
        }
        return ret;
    }

    /**
     * Returns the adapter's own list, header included, so changes to it change what the adapter
     * shows.
     */
    public ArrayList<ExerciseItem> getItems() {
        return items;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    /**
     * Elements are overwritten in place only when the new list has the same size, header slot
     * included; a list of any other size is ignored.
     */
    public void updateItems(ArrayList<ExerciseItem> items) {
        if (items != null && items.size() == this.items.size()) {
            Collections.copy(this.items, items);
            notifyDataSetChanged();
        }
    }

    /**
     * 启动动作详情界面
     */
    private void startInstructionDes() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, InstructionDesActivity.class);
        // The workout id is passed so the detail screen knows which workout to describe.
        intent.putExtra(InstructionDesActivity.ACTION_TYPE_EXTRA, exerciseId);
        context.startActivity(intent);
    }

    public boolean isReplaceMode() {
        return replaceMode;
    }

    /**
     * 需要显示试试看布局时返回true
     */
    private boolean needsTestLayout() {
        // && binds tighter than ||, so each internal id counts only when its own test flag is also
        // set, while posture workouts always qualify.
        return WorkoutHelper.isPosture(exerciseId)
                || WorkoutManager.toInternalId(exerciseId) == 201 && testEnabled1
                || WorkoutManager.toInternalId(exerciseId) == 203 && testEnabled2;
    }

    private String buildSubtitle() {
        if (workout != null && context != null) {
            int count = workout.getExerciseCount();
            // The subtitle starts with the minutes text placed into the x_mins string.
            String first = context.getString(R.string.x_mins, workout.getMinutesText());
            // A non-empty thumbnail text is joined after " • ". Otherwise a positive exercise
            // count is joined, such as 8 followed by the workouts string.
            if (!TextUtils.isEmpty(workout.getThumbnail())) {
                if (!TextUtils.isEmpty(first)) {
                    first += " • ";
                }
                first += workout.getThumbnail();
            } else {
                if (count > 0) {
                    if (!TextUtils.isEmpty(first)) {
                        first += " • ";
                    }
                    first += count + " " + context.getString(R.string.workouts);
                }
            }
            return first;
        }
        // Without a workout or context the subtitle falls back to the exercise_list string.
        return context.getString(R.string.exercise_list);
    }
}
