package app.bmi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import java.util.Locale;

import app.ids.IdRes;
import app.ids.SecondIdGroup;
import app.ids.StringRes;
import app.widget.ActionHelper;
import app.widget.SafeClickListener;
import app.listener2.StringDecoder;

public abstract class ResultFragment extends TaggedFragment {

    public static final String TAG = StringDecoder.decode("", "");
    protected TextView countText;
    protected TextView timeText;
    protected TextView valueText;
    protected TextView linkText;
    protected TextView labelText;
    protected TextView descriptionText;
    protected ImageView iconImage;
    public Button actionButton;
    protected View secondaryButtonView;
    public TextView footerText;
    protected ImageView badgeImage;
    protected TextView titleText;
    protected ImageView logoImage;
    protected Guideline startGuideline;
    protected Guideline endGuideline;
    protected Activity activity;
    protected TextView hideView;
    SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if(v.getId()==IdRes.hideView||v.getId()==IdRes.linkText){
                if (activity instanceof Dismissible) {
                    ((Dismissible) activity).onDismiss2();
                }
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (v.getId() == IdRes.actionButton) {
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                onPrimaryClick();
            } else if (v.getId() == IdRes.secondaryButton) {
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                onSecondaryClick();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        activity = B();
        View v = inflater.inflate(SecondIdGroup.idFour, null);
        bindViews(v);
        onSetup();
        populateContent();
        return v;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    protected void bindViews(View v) {
        countText = v.findViewById(IdRes.countText);
        timeText = v.findViewById(IdRes.timeText);
        valueText = v.findViewById(IdRes.valueText);
        linkText = v.findViewById(IdRes.linkText);
        hideView = v.findViewById(IdRes.hideView);
        labelText = v.findViewById(IdRes.labelText);
        descriptionText = v.findViewById(IdRes.descriptionText);
        iconImage = v.findViewById(IdRes.iconImage);
        actionButton = v.findViewById(IdRes.actionButton);
        secondaryButtonView = v.findViewById(IdRes.secondaryButton);
        footerText = v.findViewById(IdRes.footerText);
        badgeImage = v.findViewById(IdRes.badgeImage);
        titleText = v.findViewById(IdRes.titleText);
        logoImage = v.findViewById(IdRes.logoImage);
        startGuideline = v.findViewById(IdRes.startGuideline);
        endGuideline = v.findViewById(IdRes.endGuideline);
    }


    protected abstract int getIconResId();


    @Override
    public void T0() {
        super.T0();
    }

    protected abstract double getValue();

    protected abstract String getLabel();

    protected abstract int getCount();

    protected abstract long getDurationMillis();

    public void showResult(String s) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        hideView.setVisibility(View.INVISIBLE);
        valueText.setVisibility(View.VISIBLE);
        double value = getValue();
        valueText.setText(String.valueOf(Math.round(value)));
        linkText.getPaint().setUnderlineText(false);
        linkText.setText(activity.getString(StringRes.resultLink));
    }

    protected void onSetup() {
    }



    protected void populateContent() {
        linkText.setOnClickListener(clickListener);
        hideView.setOnClickListener(clickListener);

        try {
            iconImage.setImageResource(getIconResId());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String label = getLabel();
        descriptionText.setText(label);

        long durationMs = getDurationMillis();
        showSummary(getCount(), durationMs);

        showResult(StringDecoder.decode("", ""));

        actionButton.setOnClickListener(clickListener);
        secondaryButtonView.setOnClickListener(clickListener);
    }

    public void showSummary(int count, long durationMs) {
        countText.setText(String.valueOf(count));
        if(count>1){
            labelText.setText(StringRes.labelPlural);
        }else{
            labelText.setText(StringRes.labelSingular);
        }

        long totalSeconds = durationMs / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        timeText.setText(String.format(Locale.ENGLISH, StringDecoder.decode("", ""), minutes) + StringDecoder.decode("", "")
                + String.format(Locale.ENGLISH, StringDecoder.decode("", ""), seconds));
    }

    protected abstract void onPrimaryClick();

    protected abstract void onSecondaryClick();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    public interface Dismissible {
        void onDismiss2();
    }
}
