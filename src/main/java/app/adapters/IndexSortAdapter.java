/*
 * Shows a reorderable, swipe-removable list of WorkoutCategory titles in a RecyclerView. The
 * constructor keeps the caller's list itself, not a copy, so onSwiped and onMove change that list
 * in place and then notify the RecyclerView. Drag and swipe gestures reach these methods through
 * SwipeCallback.ActionListener. Each row is inflated from layout_item_index_sort and bound with
 * the category's localized title.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.exercise2.WorkoutCategory;
import app.util3.SwipeCallback;
import stretching.stretch.exercises.back.R;

public class IndexSortAdapter extends RecyclerView.Adapter<IndexSortAdapter.IndexViewHolder> implements SwipeCallback.ActionListener {
    private int lastPosition = 0;
    private int selectedIndex = -1;
    private Context context;
    private ArrayList<WorkoutCategory> items;

    public IndexSortAdapter(Activity activity, ArrayList<WorkoutCategory> arrayList) {
        this.context = activity;
        this.items = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows are moved or removed.
        return position;
    }

    @Override
    public void onSwiped(int i) {
        // The element is removed from the shared list before notifying, so getItemCount already
        // reflects the removal when the RecyclerView reacts.
        this.items.remove(i);
        notifyItemRemoved(i);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Adjacent swaps carry the dragged item one step at a time to toPosition while the items
        // in between shift one place back; e.g. moving from 1 to 3 swaps (1,2) then (2,3), turning
        // A,B,C,D into A,C,D,B. An out-of-range index throws inside the try and is only logged,
        // which can leave the item partly moved.
        try {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(this.items, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        WorkoutCategory workoutCategory = this.items.get(position);
        holder.title.setText(workoutCategory.getTitle(this.context));
        // The tag holds the position at bind time; notifyItemMoved does not rebind, so after a
        // drag the tag can differ from the row's current position.
        holder.root.setTag(Integer.valueOf(position));
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored context is replaced by the parent's context on each view creation, and title
        // binding uses it.
        this.context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_index_sort, parent, false);
        return new IndexViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout bar;
        public View root;
        public TextView title;
        public View titleLayout;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.titleLayout = itemView.findViewById(R.id.title_layout);
            this.title = itemView.findViewById(R.id.title);
            this.bar = itemView.findViewById(R.id.ly_bar);
        }
    }
}
