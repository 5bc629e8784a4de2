/*
 * Builds a result screen whose data comes from subclasses through abstract getters. onCreateView
 * captures the host activity, inflates the layout, binds every view field, runs the onSetup hook,
 * then calls populateContent. populateContent sets the icon, description, count and time summary
 * and rounded value, and gives one shared click listener to the link, hide view and both buttons.
 * Button clicks call ActionHelper.openLink and then a subclass hook; link and hide clicks first
 * notify a Dismissible host. bindViews must run before populateContent, because every setter there
 * uses the bound fields.
 */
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

import app.ids.SecondIdGroup;
import stretching.stretch.exercises.back.R;
import app.widget.ActionHelper;
import app.widget.SafeClickListener;
import app.listener2.StringDecoder;

public abstract class ResultFragment extends TaggedFragment {

    /**
     * Returned by getLogTag, so the lifecycle messages from TaggedFragment carry this tag.
     */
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
    /**
     * One listener serves four views and chooses its branch by the id of the clicked view.
     */
    SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if(v.getId()==R.id.hideView||v.getId()==R.id.linkText){
                // Only a host activity that implements Dismissible gets onDismiss2; with any other
                // host the branch goes straight to the ActionHelper call.
                if (activity instanceof Dismissible) {
                    ((Dismissible) activity).onDismiss2();
                }
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (v.getId() == R.id.actionButton) {
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The ActionHelper call runs before the subclass hook, and the same order holds
                // for the secondary button.
                onPrimaryClick();
            } else if (v.getId() == R.id.secondaryButton) {
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                onSecondaryClick();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Also set in onAttach; it must be non-null before populateContent, since both showResult
        // and the click listener use it.
        activity = getActivity();
        // With a null parent, the root's layout parameters are not resolved against container, and
        // nothing is attached here; the framework attaches the returned view.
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

    /**
     * findViewById returns null for an id missing from the layout, so a later setter on that field
     * would throw NullPointerException.
     */
    protected void bindViews(View v) {
        countText = v.findViewById(R.id.countText);
        timeText = v.findViewById(R.id.timeText);
        valueText = v.findViewById(R.id.valueText);
        linkText = v.findViewById(R.id.linkText);
        hideView = v.findViewById(R.id.hideView);
        labelText = v.findViewById(R.id.labelText);
        descriptionText = v.findViewById(R.id.descriptionText);
        iconImage = v.findViewById(R.id.iconImage);
        actionButton = v.findViewById(R.id.actionButton);
        secondaryButtonView = v.findViewById(R.id.secondaryButton);
        footerText = v.findViewById(R.id.footerText);
        badgeImage = v.findViewById(R.id.badgeImage);
        titleText = v.findViewById(R.id.titleText);
        logoImage = v.findViewById(R.id.logoImage);
        startGuideline = v.findViewById(R.id.startGuideline);
        endGuideline = v.findViewById(R.id.endGuideline);
    }


    protected abstract int getIconResId();


    @Override
    public void onPause() {
        super.onPause();
    }

    protected abstract double getValue();

    protected abstract String getLabel();

    protected abstract int getCount();

    protected abstract long getDurationMillis();

    /**
     * Hides hideView while keeping its space (INVISIBLE) and shows the value rounded to a whole
     * number: Math.round(24.6) gives 25, shown as "25".
     */
    public void showResult(String s) {
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        hideView.setVisibility(View.INVISIBLE);
        valueText.setVisibility(View.VISIBLE);
        double value = getValue();
        valueText.setText(String.valueOf(Math.round(value)));
        linkText.getPaint().setUnderlineText(false);
        linkText.setText(activity.getString(R.string.resultLink));
    }

    protected void onSetup() {
    }



    protected void populateContent() {
        linkText.setOnClickListener(clickListener);
        hideView.setOnClickListener(clickListener);

        // Any failure while setting the icon, such as an invalid resource id, is printed, and the
        // remaining content is still filled.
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

        // The button listeners are attached only after all content has been set.
        actionButton.setOnClickListener(clickListener);
        secondaryButtonView.setOnClickListener(clickListener);
    }

    /**
     * Only a count above 1 gets the plural label; 0, 1 and negative counts get the singular one.
     * The time is split by integer division: 125500 ms gives 125 s, which is 2 min 5 s, and the
     * remaining 500 ms are dropped.
     */
    public void showSummary(int count, long durationMs) {
        countText.setText(String.valueOf(count));
        if(count>1){
            labelText.setText(R.string.labelPlural);
        }else{
            labelText.setText(R.string.labelSingular);
        }

        long totalSeconds = durationMs / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        // Locale.ENGLISH keeps the number formatting the same whatever the device locale is.
        timeText.setText(String.format(Locale.ENGLISH, StringDecoder.decode("", ""), minutes) + StringDecoder.decode("", "")
                + String.format(Locale.ENGLISH, StringDecoder.decode("", ""), seconds));
    }

    protected abstract void onPrimaryClick();

    protected abstract void onSecondaryClick();

    /**
     * Stores the activity at attach time, so it is available before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    /**
     * Implemented by a host activity that wants to be told when the link or hide view is tapped.
     */
    public interface Dismissible {
        void onDismiss2();
    }
}
