/*
 * Lays out every row of an adapter as plain children. setAdapter and setOnItemClickListener both
 * rebuild all rows through bindRows, which asks the adapter for a new view per position and
 * attaches a click handler that reads the current listener field. There is no view recycling and
 * no observer on the adapter, so data changes show only after setAdapter is called again.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout that shows every row of an adapter at once (for lists inside a scroll
 * view) and reports row clicks with the row's view, item and position.
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        bindRows();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        bindRows();
    }

    private void bindRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so the adapter builds every row from scratch.
            final View row = adapter.getView(i, null, this);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is fixed when the row is bound, so the adapter's item must
                        // still sit at that index when the row is clicked.
                        onItemClickListener.onItemClick(row, adapter.getItem(position), position);
                    }
                }
            });
            addView(row);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, Object item, int position);
    }
}
