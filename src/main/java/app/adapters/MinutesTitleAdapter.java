/*
 * Fills list rows from ExerciseNode items. For each node it shows the difficulty label and the
 * default duration in whole minutes, both looked up by typeId through WorkoutCache. For example, a
 * default of 450 seconds shows as 7 minutes.
 */
package app.adapters;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import app.exercise2.ExerciseNode;
import app.util3.WorkoutCache;
import adapterbase.BaseListAdapter;
import adapterbase.ViewHolder;

import stretching.stretch.exercises.back.R;

public class MinutesTitleAdapter extends BaseListAdapter<ExerciseNode> {
    private Context context;

    public MinutesTitleAdapter(Context context, List<ExerciseNode> items,int layoutId) {
        super(context, items,layoutId);
        this.context = context;
    }


    @Override
    public void convert(ViewHolder holder, ExerciseNode item, int position) {
        // A null item leaves the row's views as they were.
        if (item != null) {
            TextView textView = (TextView) holder.getView(R.id.tv_default_title);
            TextView textView2 = (TextView) holder.getView(R.id.tv_default_sub_title);
            textView.setText(WorkoutCache.getDifficultyLabel(this.context, item.typeId));
            // Integer division drops leftover seconds, so 119 seconds shows as 1 minute.
            textView2.setText(mContext.getString(R.string.x_mins, (WorkoutCache.getDefaultDurationSeconds(this.context, item.typeId )/ 60) + ""));
        }
    }
}
