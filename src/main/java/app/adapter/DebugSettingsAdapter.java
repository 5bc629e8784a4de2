/*
 * Binds SettingItem rows into item_debug_setting, reading tv_title, tv_value and the item_radio
 * switch through the holder's view cache.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import adapter.BaseListAdapter;
import adapter.CommonViewHolder;
import stretching.stretch.exercises.back.R;
import training.SettingItem;

/**
 * List of the debug screens: each row shows the title (or the name when no title is set), the
 * current value, and a switch for type 2 rows.
 */
public class DebugSettingsAdapter extends BaseListAdapter<SettingItem> {

    public DebugSettingsAdapter(Context context, ArrayList<SettingItem> items) {
        super(context, items, R.layout.item_debug_setting);
    }

    @Override
    public void bindView(CommonViewHolder holder, SettingItem item, int position) {
        TextView titleView = holder.getView(R.id.tv_title);
        TextView valueView = holder.getView(R.id.tv_value);
        SwitchCompat switchView = holder.getView(R.id.item_radio);

        // TextUtils.isEmpty treats null and "" alike, so a null title also falls back to the name.
        titleView.setText(TextUtils.isEmpty(item.getTitle()) ? item.getName() : item.getTitle());
        // Visibility is set on both branches because rows are recycled, and a reused row would
        // otherwise keep the previous item's value text.
        if (TextUtils.isEmpty(item.getValue())) {
            valueView.setVisibility(View.GONE);
        } else {
            valueView.setVisibility(View.VISIBLE);
            valueView.setText(item.getValue());
        }
        // The switch is shown only when both conditions hold. Hiding it otherwise keeps a recycled
        // row from showing a stale switch.
        if (item.getType() == 2 && item.isShowSwitch()) {
            switchView.setVisibility(View.VISIBLE);
            switchView.setChecked(item.isChecked());
        } else {
            switchView.setVisibility(View.GONE);
        }
    }
}
