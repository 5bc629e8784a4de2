/*
 * Holds the views of an account row in a RecyclerView. Each view is looked up by id once, when the
 * holder is built, so binding code can set the icon, texts, googleIcon, syncIcon and click
 * background directly.
 */
package app.viewholder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import stretching.stretch.exercises.back.R;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView subTitleText;
    public ImageView enterIcon;
    public ImageView googleIcon;
    public ImageView syncIcon;
    public View clickBackground;
    public View layout;

    /**
     * A field is null if its id is missing from the inflated layout.
     */
    public AccountViewHolder(View itemView) {
        super(itemView);
        clickBackground = itemView.findViewById(R.id.view_account_click_bg);
        icon = itemView.findViewById(R.id.iv_account);
        nameText = itemView.findViewById(R.id.tv_account_name);
        subTitleText = itemView.findViewById(R.id.tv_account_sub_title);
        enterIcon = itemView.findViewById(R.id.iv_account_enter);
        layout = itemView.findViewById(R.id.ly_account);
        googleIcon = itemView.findViewById(R.id.iv_google);
        syncIcon = itemView.findViewById(R.id.iv_sync);
    }


}
