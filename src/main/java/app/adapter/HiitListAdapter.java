/*
 * Fills rows of a layout chosen by the caller from a TreeNode's id. WorkoutHelper supplies the
 * thumbnail drawable, the title and the short description, so the layout must contain iv_icon,
 * tv_title and tv_des.
 */
package app.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import adapter.BaseListAdapter;
import adapter.CommonViewHolder;
import app.common.WorkoutHelper;
import stretching.stretch.exercises.back.R;
import training.TreeNode;

/**
 * Rows of the child workouts of a category: thumbnail, title and short description of each.
 */
public class HiitListAdapter extends BaseListAdapter<TreeNode> {

    public HiitListAdapter(Context context, List<TreeNode> nodes, int layoutRes) {
        super(context, nodes, layoutRes);
    }

    @Override
    public void bindView(CommonViewHolder holder, TreeNode node, int position) {
        // A null node leaves the row untouched, so a recycled row keeps whatever it last showed.
        if (node != null) {
            ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(WorkoutHelper.getThumbnailRes(node.id));
            holder.setText(R.id.tv_title, WorkoutHelper.getTitle(context, node.id));
            holder.setText(R.id.tv_des, WorkoutHelper.getShortDescription(context, node.id));
        }
    }
}
