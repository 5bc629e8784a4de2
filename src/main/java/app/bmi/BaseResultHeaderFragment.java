/*
 * Builds the header of a workout result screen by inflating one layout, binding its views and
 * filling them from abstract getters for image, name, count, duration and calories. onCreateView
 * fixes the order bindViews, onViewsBound, populateViews, so every view field is looked up before
 * any is written. One shared click listener sends taps on the calorie card or detail text to a
 * host activity that implements HeaderClickListener. It sends the do-again and share buttons to
 * subclass hooks, logging an analytics event for each tap. updateStats and refreshCalories are
 * public, so the shown numbers can be refreshed after creation.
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

import analytics.Analytics;
import listener.ClickAction;
import stretching.stretch.exercises.back.R;

public abstract class BaseResultHeaderFragment extends TaggedFragment {

  protected View shareView;

  protected Guideline guidelineStart,guidelineEnd;
  protected Activity activity;
  protected ImageView imageView, iconView, badgeView;
  protected TextView countView, timeView, caloriesView, topCardView,
      detailView, unitView, nameView, captionView;
  public TextView tipView;
  public Button doItAgainButton;

  @Override
  public void onAttach(Activity act) {
    super.onAttach(act);
    // Kept so getString and the click listener have a context, and onCreateView overwrites it with
    // getActivity() before the views are filled.
    activity = act;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = getActivity();
    // Inflated with a null parent, so the root's layout parameters are not resolved against the
    // container. The framework attaches the returned view.
    View view = inflater.inflate(R.layout.fragment_result_header, null);
    bindViews(view);
    // The hook runs after binding and before populateViews, so an override can restyle views that
    // populateViews then fills.
    onViewsBound();
    populateViews();
    return view;
  }

  @Override
  protected String getLogTag() {
    return "BaseResultHeaderFragment";
  }

  /**
   * Each id must exist in fragment_result_header. A missing id leaves its field null, and the
   * later setText or setOnClickListener on it throws.
   */
  protected void bindViews(View view) {
    countView = view.findViewById(R.id.countText);
    timeView = view.findViewById(R.id.timeText);
    caloriesView = view.findViewById(R.id.caloriesText);
    detailView = view.findViewById(R.id.detailText);
    topCardView = view.findViewById(R.id.topCard);
    unitView = view.findViewById(R.id.unitText);
    nameView = view.findViewById(R.id.nameText);
    imageView = view.findViewById(R.id.exerciseImage);
    doItAgainButton = view.findViewById(R.id.doItAgainButton);
    shareView = view.findViewById(R.id.shareButton);

    tipView = view.findViewById(R.id.tipText);
    iconView = view.findViewById(R.id.iconImage);
    captionView = view.findViewById(R.id.captionText);
    badgeView = view.findViewById(R.id.badgeImage);
    guidelineStart = view.findViewById(R.id.guidelineStart);
    guidelineEnd = view.findViewById(R.id.guidelineEnd);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  public void refreshCalories(String ref) {
    Log.e("-refreshCal-", "refreshCal");
    topCardView.setVisibility(View.INVISIBLE);
    caloriesView.setVisibility(View.VISIBLE);
    // Rounded to the nearest whole number, so 12.5 shows as 13 and 12.4 as 12.
    double count = getCalories();
    caloriesView.setText(String.valueOf(Math.round(count)));
    // Clears the underline flag on the label's paint so it draws as plain text.
    detailView.getPaint().setUnderlineText(false);
    detailView.setText(activity.getString(R.string.result_calories_label));
  }

  protected void onViewsBound() {
  }

  protected void populateViews() {
    detailView.setOnClickListener(clickListener);
    topCardView.setOnClickListener(clickListener);

    // 设置动作展示图片
    try {
      // A failure from getImageRes or setImageResource is caught and printed, so a bad resource
      // leaves the image unset instead of aborting the rest of population.
      imageView.setImageResource(getImageRes());
    } catch (Throwable e) {
      e.printStackTrace();
    }
    String title = getExerciseName();
    nameView.setText(title);

    long dur = getTotalTime();
    updateStats(getCount(),dur);
    refreshCalories("From 结果页");

    doItAgainButton.setOnClickListener(clickListener);
    shareView.setOnClickListener(clickListener);
  }
  /**
   * Only a count above 1 takes the plural unit, so 0 and 1 use the singular. Duration is in
   * milliseconds, truncated to whole seconds: 125999 ms gives 125 s, shown as "02:05". Minutes are
   * not carried into hours, so 3600000 ms shows "60:00".
   */
  public void updateStats(int count,long dur){
    countView.setText(String.valueOf(count));
    if (count > 1) {
      unitView.setText(R.string.result_unit_plural);
    } else {
      unitView.setText(R.string.result_unit_singular);
    }
    long tt = dur / 1000;
    long min = tt / 60;
    long secs = tt % 60;
    String sb = String.format(Locale.ENGLISH, "%02d", min) +
        ":" +
        String.format(Locale.ENGLISH, "%02d", secs);
    timeView.setText(sb);
  }

  protected abstract int getImageRes();

  protected abstract double getCalories();

  protected abstract String getExerciseName();

  protected abstract int getCount();
  protected abstract long getTotalTime();

  protected abstract void onDoItAgain();

  protected abstract void onShare();

  /**
   * Views are matched by id, so this one instance serves all four clickable views, and other ids
   * are ignored. The header event is logged even when the activity does not implement
   * HeaderClickListener.
   */
  ClickAction clickListener = new ClickAction() {
    @Override
    public void onClickAction(View v) {
      int id = v.getId();
      if (id == R.id.detailText ||id == R.id.topCard) {
        //点击顶部卡片或详情文本
        if (activity instanceof HeaderClickListener) {
          ((HeaderClickListener) activity).onHeaderClick();
        }
        Analytics.logEvent(activity, "结果页", "点击顶部卡路里");
      } else if (id == R.id.doItAgainButton) {
        //点击Do it again按钮
        Analytics.logEvent(activity, "结果页", "点击Do it again");
        onDoItAgain();
      } else if (id == R.id.shareButton) {
        //点击Share按钮
        Analytics.logEvent(activity, "结果页", "点击Share");
        onShare();
      }

    }
  };

  /**
   * Looked up on the host activity with instanceof at click time rather than registered in
   * advance.
   */
  public interface HeaderClickListener {
    void onHeaderClick();
  }
}
