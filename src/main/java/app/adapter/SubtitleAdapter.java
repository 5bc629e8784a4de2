package app.adapter;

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

import training.SettingItem;

import java.util.ArrayList;

import app.util3.FontProvider;
import app.common.LocaleUtil;

import stretching.stretch.exercises.back.R;

/**
 * ListView adapter for setting rows. The list must not be null, since getCount and getItem use it
 * directly.
 */
public class SubtitleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SettingItem> items;

    public SubtitleAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are added or removed.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubtitleViewHolder subtitleViewHolder;

        // Views are inflated only when no recycled view is supplied. The holder is created once
        // per view and reused through the view's tag.
        if (convertView == null) {
            if (!LocaleUtil.isRtl(this.context)) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.setting_list_item_subtitle, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ldrtl_setting_list_item_subtitle, null);
            }

            subtitleViewHolder = new SubtitleViewHolder();
            subtitleViewHolder.setSubTitle((TextView) convertView.findViewById(R.id.sub_title));
            subtitleViewHolder.setItemLayout((RelativeLayout) convertView.findViewById(R.id.item_layout));
            subtitleViewHolder.setTitle((TextView) convertView.findViewById(R.id.item));
            subtitleViewHolder.setButtonLayout((RelativeLayout) convertView.findViewById(R.id.item_button_layout));
            subtitleViewHolder.setRadio((SwitchCompat) convertView.findViewById(R.id.item_radio));
            subtitleViewHolder.setDetail((TextView) convertView.findViewById(R.id.item_detail));
            subtitleViewHolder.setIcon((ImageView) convertView.findViewById(R.id.icon));

            // The typeface is applied only at inflation, so a reused view keeps whatever font it
            // was created with.
            if (FontProvider.getInstance().isLanguageAllowed(this.context)) {
                subtitleViewHolder.getSubTitle().setTypeface(FontProvider.getInstance().getTypeface(this.context));
                subtitleViewHolder.getTitle().setTypeface(FontProvider.getInstance().getTypeface(this.context));
                subtitleViewHolder.getDetail().setTypeface(FontProvider.getInstance().getTypeface(this.context));
            }

            convertView.setTag(subtitleViewHolder);
        } else {
            subtitleViewHolder = (SubtitleViewHolder) convertView.getTag();
        }

        SettingItem si = items.get(position);

        // Type 5 is a section header: only the upper-cased title is shown and the item layout is
        // hidden. The title must not be null. Upper-casing uses the default locale.
        if (si.getType() == 5) {
            subtitleViewHolder.getSubTitle().setVisibility(View.VISIBLE);
            subtitleViewHolder.getItemLayout().setVisibility(View.GONE);

            subtitleViewHolder.getSubTitle().setText(si.getTitle().toUpperCase());
        } else {

            subtitleViewHolder.getSubTitle().setVisibility(View.GONE);
            subtitleViewHolder.getItemLayout().setVisibility(View.VISIBLE);

            subtitleViewHolder.getTitle().setText(si.getTitle());

            // Only types 0 and 2 set the button layout's visibility. Other types leave it as it
            // was on the reused view.
            switch (si.getType()) {
                case 0:
                    subtitleViewHolder.getButtonLayout().setVisibility(View.GONE);
                    break;
                case 2:

                    subtitleViewHolder.getButtonLayout().setVisibility(View.VISIBLE);

                    subtitleViewHolder.getRadio().setVisibility(View.VISIBLE);
                    Log.v("RADIOBUGTONS", "position = " + position + ", isChecked = " + si.isChecked());

                    // Re-attach the switch so the new checked state is applied without a stale animation
                    RelativeLayout parentRl = subtitleViewHolder.getButtonLayout();
                    parentRl.removeView(subtitleViewHolder.getRadio());

                    subtitleViewHolder.getRadio().setChecked(si.isChecked());
                    parentRl.addView(subtitleViewHolder.getRadio());

                    // The description check below runs afterwards and can make the detail visible
                    // again.
                    subtitleViewHolder.getDetail().setVisibility(View.GONE);
                    break;
            }
        }

        // This runs for every type, headers included, and requires a non-null description. An
        // empty string hides the detail.
        if (!si.getDescription().equals("")) {
            subtitleViewHolder.getDetail().setVisibility(View.VISIBLE);
            subtitleViewHolder.getDetail().setText(si.getDescription());
        } else {
            subtitleViewHolder.getDetail().setVisibility(View.GONE);
        }

        // An icon resource of 0 means the row has no icon.
        if (si.getIconRes() != 0) {
            subtitleViewHolder.getIcon().setVisibility(View.VISIBLE);
            subtitleViewHolder.getIcon().setImageResource(si.getIconRes());
        } else {
            subtitleViewHolder.getIcon().setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Subtitle rows are not selectable.
     *
     * @param position the position
     * @return whether the item at the position is enabled
     */
    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled so they cannot be clicked or selected. This uses the same type
        // 5 test as getView.
        if (items.get(position).getType() == 5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Holds the row's view lookups so findViewById runs only once per inflated view.
     */
    class SubtitleViewHolder {
        private TextView subTitle;

        private RelativeLayout itemLayout;

        private TextView title;

        private RelativeLayout buttonLayout;
        private SwitchCompat radio;

        private TextView detail;

        private ImageView icon;

        void setSubTitle(TextView subTitle) {
            this.subTitle = subTitle;
        }

        TextView getSubTitle() {
            return subTitle;
        }

        void setItemLayout(RelativeLayout itemLayout) {
            this.itemLayout = itemLayout;
        }

        RelativeLayout getItemLayout() {
            return itemLayout;
        }

        void setTitle(TextView title) {
            this.title = title;
        }

        TextView getTitle() {
            return title;
        }

        void setButtonLayout(RelativeLayout buttonLayout) {
            this.buttonLayout = buttonLayout;
        }

        RelativeLayout getButtonLayout() {
            return buttonLayout;
        }

        void setRadio(SwitchCompat radio) {
            this.radio = radio;
        }

        SwitchCompat getRadio() {
            return radio;
        }

        void setDetail(TextView detail) {
            this.detail = detail;
        }

        TextView getDetail() {
            return detail;
        }

        void setIcon(ImageView icon) {
            this.icon = icon;
        }

        ImageView getIcon() {
            return icon;
        }
    }

}
