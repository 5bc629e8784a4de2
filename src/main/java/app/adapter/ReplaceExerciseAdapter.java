/*
 * Lists exercises in a ListView, each row with a name, a time or repetition hint and a small
 * animated preview driven by an ActionPlayer2. One player is created for each inflated row and
 * kept in the public holders list, so callers can pause every preview at once, rewind and resume
 * them all, or stop and discard them all. Rows are reused through a ViewHolder tag, and binding
 * looks up the exercise details by id before filling the row. A selected position is kept for
 * callers to set and read.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.ActionPlayer2;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise.Exercise;
import app.model.Group;
import app.util.DebugFlags;
import display.DimenUtil;
import training.ExerciseItem;

import stretching.stretch.exercises.back.R;

public class ReplaceExerciseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ExerciseItem> exercises;
    private int itemWidth;
    private int itemHeight;
    /**
     * -1 means that no exercise is selected.
     */
    private int selectedPosition = -1;

    /**
     * The list holds one player for each inflated row, not for each item, so its size follows how
     * many rows the ListView has created.
     */
    public ArrayList<ActionPlayer2> holders = new ArrayList<>();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ReplaceExerciseAdapter(Context context, ArrayList<ExerciseItem> exercises) {
        this.context = context;
        this.exercises = exercises;
    }

    /**
     * Pauses every preview player and skips null entries.
     */
    public void selectAll() {
        if (holders != null) {
            for (ActionPlayer2 holder : holders) {
                if (holder != null) {
                    holder.setPaused(true);
                }
            }
        }
    }

    /**
     * Stops each player and then empties the list; rows already built still reach their player
     * through their ViewHolder.
     */
    public void clearAll() {
        if (holders != null) {
            for (ActionPlayer2 holder : holders) {
                if (holder != null) {
                    holder.stop();
                }
            }
            holders.clear();
        }
    }

    /**
     * Rewinds and resumes every player, undoing the pause set by selectAll.
     */
    public void resetAll() {
        if (holders != null) {
            for (ActionPlayer2 holder : holders) {
                if (holder != null) {
                    holder.restart();
                    holder.setPaused(false);
                }
            }
        }
    }


    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int i) {
        return exercises.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ExerciseItem item = this.exercises.get(position);

        ViewHolder holder;
        if (convertView == null) {
            // The preview is 30 dp square, converted to pixels for the screen density each time a
            // new row is built.
            itemWidth = DimenUtil.dpToPx(context, 30);
            itemHeight = DimenUtil.dpToPx(context, 30);
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_replace_exercise, null);
            holder.groupTitle = convertView.findViewById(R.id.tv_group_title);
            holder.header = convertView.findViewById(R.id.ly_header);
            holder.workoutName = convertView.findViewById(R.id.tv_workout_name);
            holder.title = convertView.findViewById(R.id.title);
            holder.checkLayout = convertView.findViewById(R.id.ly_check);
            holder.time = convertView.findViewById(R.id.time);
            holder.exerciseIcon = convertView.findViewById(R.id.iv_exercise);
            holder.titleLayout = convertView.findViewById(R.id.title_layout);
            holder.line = convertView.findViewById(R.id.iv_line);
            holder.icon = convertView.findViewById(R.id.iv_icon);

            // The player draws into this row's exercise image and is registered so the bulk pause,
            // resume and stop calls reach it.
            holder.itemView = new ActionPlayer2(context, holder.exerciseIcon, itemWidth, itemHeight, "replaceadapter");
            holders.add(holder.itemView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item, or an id missing from the detail map, returns the row as it is, without
        // rebinding its text or its preview.
        if (item == null)
            return convertView;

        // Every row shows its title block and hides the group header.
        holder.titleLayout.setVisibility(View.VISIBLE);
        holder.header.setVisibility(View.GONE);

        Exercise info = WorkoutHelper.getDetailMap(context).get(item.getId());
        if (info == null)
            return convertView;
        String exerciseText = info.name;
        // When DebugFlags.enabled is set, the title is prefixed with the position and the item
        // index, such as 3_7_ before the name.
        if (DebugFlags.enabled) {
            exerciseText = position + "_" + item.index + "_" + info.name;
        }
        UiUtils.setTextOrEmpty(holder.title, exerciseText);
        String hint;
        // A hint of "s" marks a timed exercise, shown as minutes and seconds; any other hint is a
        // repetition count, so a duration of 12 shows as "x 12".
        if (TextUtils.equals(item.getHint(), "s")) {
            hint = UiUtils.formatTimeMmSs(item.getDuration());
        } else {
            hint = "x " + item.getDuration();
        }
        holder.time.setText(hint);

        Group action = item.getAction();
        if (action != null) {
            // The player is given this item's action set, then rewound and unpaused, so a reused
            // row plays the new exercise from its start.
            holder.itemView.setActionSet(action);
            holder.itemView.restart();
            holder.itemView.setPaused(false);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's views and its player, so a reused row skips findViewById and keeps a single
     * player.
     */
    class ViewHolder {
        TextView groupTitle, title, time;
        LinearLayout titleLayout, checkLayout;
        ImageView exerciseIcon, line, icon;
        ActionPlayer2 itemView;
        View header;
        TextView workoutName;
    }
}
