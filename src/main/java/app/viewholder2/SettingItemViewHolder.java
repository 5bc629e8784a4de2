/*
 * Caches the views of a settings row (an icon, title, subtitle, right-hand text and a switch),
 * found by id once per holder so binding code can fill or toggle them directly.
 */
package app.viewholder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class SettingItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView subTitleText;
    public TextView rightText;
    public SwitchCompat radioSwitch;

    /**
     * A field stays null for any id that the inflated layout lacks.
     */
    public SettingItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        titleText = itemView.findViewById(R.id.tv_title);
        subTitleText = itemView.findViewById(R.id.tv_sub_title);
        rightText = itemView.findViewById(R.id.tv_right);
        radioSwitch = itemView.findViewById(R.id.item_radio);
    }

}
