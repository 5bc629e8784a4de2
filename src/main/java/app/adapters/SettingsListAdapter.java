/*
 * Fills a ListView of settings rows from a list of ExerciseSettings, with each row's look chosen
 * by its position value. On first use getView inflates one of two layouts, chosen by
 * DateFormatUtils.isLanguageGroupFive, and keeps the row's views in the inner ViewHolder stored as
 * the view's tag; reused views get that holder back. Rows with position 5 show only a sub-title
 * and are disabled by isEnabled, rows with position 0 hide the button area, and rows with position
 * 2 show a switch set from isEnabled. The title and icon are handled the same way for every row.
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
import app.util3.DateFormatUtils;
import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class SettingsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private ArrayList<ExerciseSettings> items;

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Adds nothing to the base behaviour.
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Rows whose position is 5 cannot be tapped; getView draws these as sub-title rows.
     */
    public boolean isEnabled(int i) {
        return ((ExerciseSettings) this.items.get(i)).getPosition() != 5;
    }

    public SettingsListAdapter(Context context, ArrayList<ExerciseSettings> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @SuppressLint({"NewApi"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied
            // from a parent here.
            if (!DateFormatUtils.isLanguageGroupFive(this.context)) {
                inflate = LayoutInflater.from(this.context).inflate(R.layout.setting_list_item_subtitle, null);
            } else {
                inflate = LayoutInflater.from(this.context).inflate(R.layout.ldrtl_setting_list_item_subtitle, null);
            }
            viewHolder = new ViewHolder();
            ViewHolder.setSubTitle(viewHolder, (TextView) inflate.findViewById(R.id.sub_title));
            ViewHolder.setItemLayout(viewHolder, (RelativeLayout) inflate.findViewById(R.id.item_layout));
            ViewHolder.setItem(viewHolder, (TextView) inflate.findViewById(R.id.item));
            ViewHolder.setItemButtonLayout(viewHolder, (RelativeLayout) inflate.findViewById(R.id.item_button_layout));
            int offset = 5 << 0;
            ViewHolder.setItemRadio(viewHolder, (SwitchCompat) inflate.findViewById(R.id.item_radio));
            ViewHolder.setItemDetail(viewHolder, (TextView) inflate.findViewById(R.id.item_detail));
            ViewHolder.setIcon(viewHolder, (ImageView) inflate.findViewById(R.id.icon));
            // When FontProvider allows the current language, its typeface is set on the sub-title,
            // the item text and the view returned by getItemLayout.
            if (FontProvider.getInstance().isLanguageAllowed(this.context)) {
                ViewHolder.getSubTitle(viewHolder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
                ViewHolder.getItem2(viewHolder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
                ViewHolder.getItemLayout(viewHolder).setTypeface(FontProvider.getInstance().getTypeface(this.context));
            }
            // Storing the holder as the tag lets the else branch skip the findViewById calls for
            // reused rows.
            inflate.setTag(viewHolder);
        } else {
            inflate = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        ExerciseSettings exerciseSettings = (ExerciseSettings) this.items.get(i);
        // A position 5 row shows its name in the sub-title and hides the rest of the row's
        // content.
        if (exerciseSettings.getPosition() == 5) {
            ViewHolder.getSubTitle(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getItemLayout2(viewHolder).setVisibility(View.GONE);
            ViewHolder.getSubTitle(viewHolder).setText(exerciseSettings.getName());
        } else {
            ViewHolder.getSubTitle(viewHolder).setVisibility(View.GONE);
            ViewHolder.getItemLayout2(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getItem2(viewHolder).setText(exerciseSettings.getName());
            int position = exerciseSettings.getPosition();
            // Among non-sub-title rows, only positions 0 and 2 change the button area; any other
            // position leaves that area as it was.
            if (position != 0) {
                if (position == 2) {
                    ViewHolder.getItemButtonLayout(viewHolder).setVisibility(View.VISIBLE);
                    ViewHolder.getItemRadio(viewHolder).setVisibility(View.VISIBLE);
                    Log.v(StringDecoder.decode("", ""), StringDecoder.decode("", "") + i + StringDecoder.decode("", "") + exerciseSettings.isEnabled());
                    ViewGroup itemButtonLayout = ViewHolder.getItemButtonLayout(viewHolder);
                    // The switch is taken out of its layout, set, and then added back at the end
                    // of that layout.
                    itemButtonLayout.removeView(ViewHolder.getItemRadio(viewHolder));
                    ViewHolder.getItemRadio(viewHolder).setChecked(exerciseSettings.isEnabled());
                    itemButtonLayout.addView(ViewHolder.getItemRadio(viewHolder));
                    // The detail text hidden here is shown again further down when the row has a
                    // title.
                    ViewHolder.getItemLayout(viewHolder).setVisibility(View.GONE);
                }
            } else {
                ViewHolder.getItemButtonLayout(viewHolder).setVisibility(View.GONE);
            }
        }
        // A non-empty title appears in the detail text; getTitle must not return null here.
        if (!exerciseSettings.getTitle().equals("")) {
            ViewHolder.getItemLayout(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getItemLayout(viewHolder).setText(exerciseSettings.getTitle());
        } else {
            ViewHolder.getItemLayout(viewHolder).setVisibility(View.GONE);
        }
        // getCount is used as a drawable resource id, and 0 hides the icon.
        if (exerciseSettings.getCount() != 0) {
            ViewHolder.getIcon(viewHolder).setVisibility(View.VISIBLE);
            ViewHolder.getIcon(viewHolder).setImageResource(exerciseSettings.getCount());
        } else {
            ViewHolder.getIcon(viewHolder).setVisibility(View.GONE);
        }
        return inflate;
    }

    /**
     * Holds the views of one row, which getView reads and writes only through these static
     * accessors. getItemLayout returns the itemDetail text view, and getItemLayout2 returns the
     * itemLayout container.
     */
    class ViewHolder {

         static RelativeLayout getItemButtonLayout(ViewHolder viewHolder) {
            return viewHolder.itemButtonLayout;
        }

         static TextView getItemLayout(ViewHolder viewHolder) {
            return viewHolder.itemDetail;
        }

         static ImageView getIcon(ViewHolder viewHolder) {
            return viewHolder.icon;
        }

         static TextView getItem2(ViewHolder viewHolder) {
            return viewHolder.item;
        }

         static RelativeLayout getItemLayout2(ViewHolder viewHolder) {
            return viewHolder.itemLayout;
        }

         static SwitchCompat getItemRadio(ViewHolder viewHolder) {
            return viewHolder.itemRadio;
        }

         static TextView getSubTitle(ViewHolder viewHolder) {
            return viewHolder.subTitle;
        }

         static void setItemButtonLayout(ViewHolder viewHolder, RelativeLayout relativeLayout) {
            viewHolder.itemButtonLayout = relativeLayout;
        }

         static void setItemDetail(ViewHolder viewHolder, TextView textView) {
            viewHolder.itemDetail = textView;
        }

         static void setIcon(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.icon = imageView;
        }

         static void setItem(ViewHolder viewHolder, TextView textView) {
            viewHolder.item = textView;
        }

         static void setItemLayout(ViewHolder viewHolder, RelativeLayout relativeLayout) {
            viewHolder.itemLayout = relativeLayout;
        }

         static void setItemRadio(ViewHolder viewHolder, SwitchCompat switchCompat) {
            viewHolder.itemRadio = switchCompat;
        }

         static void setSubTitle(ViewHolder viewHolder, TextView textView) {
            viewHolder.subTitle = textView;
        }

        private TextView subTitle;
        private RelativeLayout itemLayout;
        private TextView item;
        private RelativeLayout itemButtonLayout;
        private SwitchCompat itemRadio;
        private TextView itemDetail;
        private ImageView icon;
    }
}
