/*
 * Shows a reorderable, swipe-to-delete list of ExerciseCategory titles in a RecyclerView. The
 * adapter keeps a reference to the caller's list rather than a copy, so swipe and drag callbacks
 * from SwipeCallback change that same list in place. Each change is then reported to the
 * RecyclerView with a matching notify call.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util3.SwipeCallback;

import training.ExerciseCategory;

import java.util.ArrayList;
import java.util.Collections;

import stretching.stretch.exercises.back.R;

public class IndexSortAdapter extends RecyclerView.Adapter<IndexSortAdapter.SortViewHolder> implements SwipeCallback.ActionListener {
    private Context context;
    private int dragStartPosition=0;

    private ArrayList<ExerciseCategory> items;
    private int dragTargetPosition=-1;
    public IndexSortAdapter(Activity context, ArrayList<ExerciseCategory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onSwiped(int pos) {
        // The item is removed from the shared list before notifyItemRemoved, so the count the
        // RecyclerView reads afterwards already matches.
        items.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public void onMove(int oldPosition, int newPosition) {
        // Any exception here, such as an out-of-range position, is printed and the notify call is
        // skipped.
        try{
            // Adjacent swaps carry one item step by step to its target while the items between
            // shift by one. For example, old 1 and new 3 swaps (1,2) then (2,3), so the item from
            // 1 lands at 3 and the old items 2 and 3 move to 1 and 2.
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(items, i, i-1);
                }
            }
            notifyItemMoved(oldPosition, newPosition);
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        ExerciseCategory model=items.get(position);
        holder.titleView.setText(model.getTitle(context));
        // The bound position is stored as the row's tag.
        holder.rootView.setTag(position);

    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the Activity given in the constructor with the parent's context, which getTitle
        // then uses in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_index_sort, parent, false);

        return new SortViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public View titleLayout;
        public TextView titleView;
        public LinearLayout barLayout;
        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            titleLayout = itemView.findViewById(R.id.title_layout);
            titleView = itemView.findViewById(R.id.title);
            barLayout = itemView.findViewById(R.id.ly_bar);
        }

    }
}
