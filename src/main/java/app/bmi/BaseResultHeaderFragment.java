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

import resultres.ResultIds;
import resultres.ResultLayouts;
import resultres.ResultStrings;
import common.TrackingUtils;
import common.ViewClickListener;

/**
 * Header for a result page. Subclasses supply the image, calories, name, count and duration, and
 * handle the do-it-again and share taps.
 */
public abstract class BaseResultHeaderFragment extends BaseFragment {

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
    activity = act;
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    activity = r();
    View view = inflater.inflate(ResultLayouts.resultHeader, null);
    // Order matters: populateViews dereferences the fields set by bindViews. onViewsBound runs
    // between them and sees bound views that are still empty.
    bindViews(view);
    onViewsBound();
    populateViews();
    return view;
  }

  @Override
  protected String getLogTag() {
    return "BaseResultHeaderFragment";
  }

  protected void bindViews(View view) {
    countView = view.findViewById(ResultIds.countText);
    timeView = view.findViewById(ResultIds.timeText);
    caloriesView = view.findViewById(ResultIds.caloriesText);
    detailView = view.findViewById(ResultIds.detailText);
    topCardView = view.findViewById(ResultIds.topCard);
    unitView = view.findViewById(ResultIds.unitText);
    nameView = view.findViewById(ResultIds.nameText);
    imageView = view.findViewById(ResultIds.exerciseImage);
    doItAgainButton = view.findViewById(ResultIds.doItAgainButton);
    shareView = view.findViewById(ResultIds.shareButton);

    tipView = view.findViewById(ResultIds.tipText);
    iconView = view.findViewById(ResultIds.iconImage);
    captionView = view.findViewById(ResultIds.captionText);
    badgeView = view.findViewById(ResultIds.badgeImage);
    guidelineStart = view.findViewById(ResultIds.guidelineStart);
    guidelineEnd = view.findViewById(ResultIds.guidelineEnd);
  }

  @Override
  public void e1() {
    super.e1();
  }

  public void refreshCalories(String ref) {
    Log.e("-refreshCal-", "refreshCal");
    // INVISIBLE rather than GONE keeps the top card's space in the layout.
    topCardView.setVisibility(View.INVISIBLE);
    caloriesView.setVisibility(View.VISIBLE);
    double count = getCalories();
    // Rounded to a whole number, so 12.5 shows as "13".
    caloriesView.setText(String.valueOf(Math.round(count)));
    detailView.getPaint().setUnderlineText(false);
    detailView.setText(activity.getString(ResultStrings.caloriesLabel));
  }

  protected void onViewsBound() {
  }

  protected void populateViews() {
    detailView.setOnClickListener(clickListener);
    topCardView.setOnClickListener(clickListener);

    // 设置动作展示图片
    try {
      // Any failure while setting the image is caught, so the name, stats and click handlers below
      // still get set.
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
  public void updateStats(int count,long dur){
    countView.setText(String.valueOf(count));
    // Only counts above one use the plural unit, so 0 and 1 both use the singular.
    if (count > 1) {
      unitView.setText(ResultStrings.unitPlural);
    } else {
      unitView.setText(ResultStrings.unitSingular);
    }
    // dur is in milliseconds and leftover milliseconds are dropped. Minutes are not capped at 59,
    // so 125000 ms shows "02:05" and 3725000 ms shows "62:05".
    long tt = dur / 1000;
    long min = tt / 60;
    long secs = tt % 60;
    // Locale.ENGLISH keeps ASCII digits whatever the device locale.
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

  ViewClickListener clickListener = new ViewClickListener() {
    @Override
    public void onViewClick(View v) {
      int id = v.getId();
      // Taps on the top card or detail text reach the host only when the activity implements
      // HeaderClickListener. They are tracked either way.
      if (id == ResultIds.detailText ||id == ResultIds.topCard) {
        //点击顶部卡片或详情文本
        if (activity instanceof HeaderClickListener) {
          ((HeaderClickListener) activity).onHeaderClick();
        }
        TrackingUtils.logEvent(activity, "结果页", "点击顶部卡路里");
      } else if (id == ResultIds.doItAgainButton) {
        //点击Do it again按钮
        TrackingUtils.logEvent(activity, "结果页", "点击Do it again");
        // Runs only after the tracking event has been logged.
        onDoItAgain();
      } else if (id == ResultIds.shareButton) {
        //点击Share按钮
        TrackingUtils.logEvent(activity, "结果页", "点击Share");
        onShare();
      }

    }
  };

  /**
   * Implemented by the host activity to react to taps on the top card or the detail text.
   */
  public interface HeaderClickListener {
    void onHeaderClick();
  }
}
