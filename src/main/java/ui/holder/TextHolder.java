/*
 * Holder for a title and a description text view, with setters that do nothing when a view was not
 * found. setTitleIcon appends an icon after the current title text, so it has to follow setTitle.
 */
package ui.holder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import app.widgets.DrawableImageSpan;

import display.DimenUtil;

import stretching.stretch.exercises.back.R;

public class TextHolder extends BaseHolder {
    protected TextView titleView;
    protected TextView descView;

    public TextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_des);
    }

    @Override
    protected void afterInit() {

    }

    public View getDescView() {
        return descView;
    }

    public void setDescription(int desID) {
        if(descView==null)return;
        descView.setText(desID);
    }

    public void setDescription(String desc) {
        if(descView==null)return;
        descView.setText(desc);
    }

    public void setTitle(int titleId) {
        if(titleView==null)return;
        titleView.setText(titleId);
    }

    public void setTitleIcon(Context context, int resId) {
        if(titleView==null)return;
        // Screens whose height from DimenUtil is under 720 get no icon.
        if (DimenUtil.getScreenHeight(context) < 720) {
            return;
        }
        try {
            // The icon span covers only the last of the two added spaces, leaving one space before
            // the icon; the title "Abs" becomes length 5 and the span covers index 4 to 5.
            String title = titleView.getText().toString() + "  "; //"  " 为空格
            SpannableString sp = new SpannableString(title);
            int len = sp.length();
            DrawableImageSpan span = new DrawableImageSpan(context, resId, 1, 1f, 1);
            sp.setSpan(span, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the span fails, the icon is shown as an end compound drawable instead.
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        }
    }
}
