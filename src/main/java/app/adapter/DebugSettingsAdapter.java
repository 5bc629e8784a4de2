package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import stretching.stretch.exercises.back.R;
import training.SettingItem;

/**
 * List of the debug screens: each row shows the title (or the name when no title is set), the
 * current value, and a switch for type 2 rows.
 */
public class DebugSettingsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<SettingItem> items;

    public DebugSettingsAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_debug_setting, parent, false);
        }
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView valueView = (TextView) convertView.findViewById(R.id.tv_value);
        SwitchCompat switchView = (SwitchCompat) convertView.findViewById(R.id.item_radio);

        SettingItem item = items.get(position);
        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
        if (TextUtils.isEmpty(item.getValue())) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(item.getValue());
        }
        if (item.getType() == 2 && item.isShowSwitch()) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setChecked(item.isChecked());
        } else {
            switchView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
