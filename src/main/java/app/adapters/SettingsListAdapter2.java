/*
 * ListView adapter for a settings list whose rows are either section headers or setting entries,
 * chosen by each ExerciseSettings item's getPosition value. getView inflates a left-to-right or
 * right-to-left row layout and caches its child views in a SettingsListViewHolder stored as the
 * view tag. When ListView passes back a recycled row, getView rebinds that same holder. Type 5
 * rows show an upper-cased header and are reported as disabled by isEnabled. Other rows show the
 * name, an optional switch, detail text and an icon.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;

import app.exercise2.ExerciseSettings;
import app.listener2.StringDecoder;
import app.common.LocaleUtil;
import app.util3.FontProvider;
import stretching.stretch.exercises.back.R;

public class SettingsListAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<ExerciseSettings> items;

    /**
     * Caches a row's child views. The static setters fill the fields once at inflation, and the
     * static getters read them on every bind.
     */
    static class SettingsListViewHolder {
        private TextView subTitle;
        private RelativeLayout itemLayout;
        private ImageView icon;
        private TextView itemTitle;
        private RelativeLayout buttonLayout;
        private SwitchCompat radio;
        private TextView detail;

        SettingsListViewHolder() {
        }

        static void setSubTitle(SettingsListViewHolder holder, TextView view) {
            holder.subTitle = view;
        }

        static void setItemLayout(SettingsListViewHolder holder, RelativeLayout layout) {
            holder.itemLayout = layout;
        }

        static void setItemTitle(SettingsListViewHolder holder, TextView view) {
            holder.itemTitle = view;
        }

        static void setButtonLayout(SettingsListViewHolder holder, RelativeLayout layout) {
            holder.buttonLayout = layout;
        }

        static void setRadio(SettingsListViewHolder holder, SwitchCompat radio) {
            holder.radio = radio;
        }

        static void setDetail(SettingsListViewHolder holder, TextView view) {
            holder.detail = view;
        }

        static void setIcon(SettingsListViewHolder holder, ImageView view) {
            holder.icon = view;
        }

        static TextView getSubTitle(SettingsListViewHolder holder) {
            return holder.subTitle;
        }

        static RelativeLayout getItemLayout(SettingsListViewHolder holder) {
            return holder.itemLayout;
        }

        static TextView getItemTitle(SettingsListViewHolder holder) {
            return holder.itemTitle;
        }

        static RelativeLayout getButtonLayout(SettingsListViewHolder holder) {
            return holder.buttonLayout;
        }

        static SwitchCompat getRadio(SettingsListViewHolder holder) {
            return holder.radio;
        }

        static TextView getDetail(SettingsListViewHolder holder) {
            return holder.detail;
        }

        static ImageView getIcon(SettingsListViewHolder holder) {
            return holder.icon;
        }
    }

    public SettingsListAdapter2(Context c, ArrayList<ExerciseSettings> i) {
        this.context = c;
        this.items = i;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int pos) {
        return this.items.get(pos);
    }

    /**
     * The position doubles as the item id.
     */
    public long getItemId(int pos) {
        return pos;
    }
    
    /**
     * position must index items. The item, its name and its title must be non-null, because
     * getView calls methods on them without checks.
     */
    @SuppressLint({"NewApi"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertView2;
        SettingsListViewHolder holder;
        if (convertView == null) {
            if (LocaleUtil.isRtl(this.context)) {
                convertView2 = LayoutInflater.from(this.context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
            } else {
                convertView2 = LayoutInflater.from(this.context).inflate(R.layout.setting_list_item_subtitle, null);
            }
            View convertView3 = convertView2;
            holder = new SettingsListViewHolder();
            SettingsListViewHolder.setSubTitle(holder, (TextView) convertView3.findViewById(R.id.sub_title));
            SettingsListViewHolder.setItemLayout(holder, (RelativeLayout) convertView3.findViewById(R.id.item_layout));
            SettingsListViewHolder.setItemTitle(holder, (TextView) convertView3.findViewById(R.id.item));
            SettingsListViewHolder.setButtonLayout(holder, (RelativeLayout) convertView3.findViewById(R.id.item_button_layout));
            SettingsListViewHolder.setRadio(holder, (SwitchCompat) convertView3.findViewById(R.id.item_radio));
            SettingsListViewHolder.setDetail(holder, (TextView) convertView3.findViewById(R.id.item_detail));
            SettingsListViewHolder.setIcon(holder, (ImageView) convertView3.findViewById(R.id.icon));
            // The custom typeface is applied once per inflated row, only when FontProvider allows
            // the current language; recycled rows keep it.
            if (FontProvider.getInstance().isLanguageAllowed(this.context)) {
                SettingsListViewHolder.getSubTitle(holder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
                SettingsListViewHolder.getItemTitle(holder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
                SettingsListViewHolder.getDetail(holder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
            }
            convertView3.setTag(holder);
            convertView2 = convertView3;
        } else {
            convertView2 = convertView;
            holder = (SettingsListViewHolder) convertView2.getTag();
        }
        ExerciseSettings item = (ExerciseSettings) this.items.get(position);
        // Header rows hide the item layout, but the detail and icon steps below still run for
        // them.
        if (item.getPosition() == 5) {
            SettingsListViewHolder.getSubTitle(holder).setVisibility(View.VISIBLE);
            SettingsListViewHolder.getItemLayout(holder).setVisibility(View.GONE);
            SettingsListViewHolder.getSubTitle(holder).setText(item.getName().toUpperCase());
        } else {
            SettingsListViewHolder.getSubTitle(holder).setVisibility(View.GONE);
            SettingsListViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
            SettingsListViewHolder.getItemTitle(holder).setText(item.getName());
            switch (item.getPosition()) {
                // Type 0 hides the button area. Types other than 0 and 2 leave the button area as
                // this row view last had it.
                case 0:
                    SettingsListViewHolder.getButtonLayout(holder).setVisibility(View.GONE);
                    break;
                case 2:
                    SettingsListViewHolder.getButtonLayout(holder).setVisibility(View.VISIBLE);
                    SettingsListViewHolder.getRadio(holder).setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    // Writes a verbose log entry with the position and the enabled flag.
                    Log.v(StringDecoder.decode("", ""), sb.append(StringDecoder.decode("", "")).append(position).append(StringDecoder.decode("", "")).append(item.isEnabled()).toString());
                    RelativeLayout buttonLayout = SettingsListViewHolder.getButtonLayout(holder);
                    // The switch is detached, set from isEnabled while detached, and added back as
                    // the last child of buttonLayout.
                    buttonLayout.removeView(SettingsListViewHolder.getRadio(holder));
                    SettingsListViewHolder.getRadio(holder).setChecked(item.isEnabled());
                    buttonLayout.addView(SettingsListViewHolder.getRadio(holder));
                    // Hidden here, but the title check below runs next and shows the detail view
                    // again if the title is non-empty.
                    SettingsListViewHolder.getDetail(holder).setVisibility(View.GONE);
                    break;
            }
        }
        // Applies to every type. For example, a type 2 row with a non-empty title ends with detail
        // visible.
        if (!item.getTitle().equals("")) {
            SettingsListViewHolder.getDetail(holder).setVisibility(View.VISIBLE);
            SettingsListViewHolder.getDetail(holder).setText(item.getTitle());
        } else {
            SettingsListViewHolder.getDetail(holder).setVisibility(View.GONE);
        }
        // getCount holds a drawable resource id, and 0 means the row has no icon, so the icon view
        // is hidden.
        if (item.getCount() != 0) {
            SettingsListViewHolder.getIcon(holder).setVisibility(View.VISIBLE);
            SettingsListViewHolder.getIcon(holder).setImageResource(item.getCount());
            return convertView2;
        }
        SettingsListViewHolder.getIcon(holder).setVisibility(View.GONE);
        return convertView2;
    }

    /**
     * Type 5 header rows return false, so ListView does not treat them as clickable; every other
     * row is enabled.
     */
    public boolean isEnabled(int position) {
        if (((ExerciseSettings) this.items.get(position)).getPosition() != 5) {
            return true;
        }
        return false;
    }
}
