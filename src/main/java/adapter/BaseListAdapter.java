/*
 * Drives a ListView from a List using a single row layout. getView asks CommonViewHolder for a
 * recycled or newly inflated row, then hands that holder, the item and the position to the
 * subclass's bindView. Row ids are simply the positions.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter over a list, one layout for every row; subclasses fill a row in bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void bindView(CommonViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty. The ListView then never asks for a row, so getItem is never
        // reached with a null list through getView.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This uses the context field at call time, so a subclass may set it just before, as
        // ContentListAdapter does from the parent view.
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);
        bindView(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
