package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.common.WorkoutHelper;
import stretching.stretch.exercises.back.R;
import training.TreeNode;

/**
 * Rows of the child workouts of a category: thumbnail, title and short description of each.
 */
public class HiitListAdapter extends BaseAdapter {
    private final Context context;
    private final List<TreeNode> nodes;
    private final int layoutRes;

    public HiitListAdapter(Context context, List<TreeNode> nodes, int layoutRes) {
        this.context = context;
        this.nodes = nodes;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return nodes == null ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        TreeNode node = nodes.get(position);
        if (node != null) {
            ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(WorkoutHelper.getThumbnailRes(node.id));
            ((TextView) view.findViewById(R.id.tv_title)).setText(WorkoutHelper.getTitle(context, node.id));
            ((TextView) view.findViewById(R.id.tv_des)).setText(WorkoutHelper.getShortDescription(context, node.id));
        }
        return view;
    }
}
