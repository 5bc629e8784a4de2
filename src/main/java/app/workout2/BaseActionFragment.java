/*
 * Shows one exercise step of a workout, either as an animated player over the exercise image or as
 * a text and video-tip panel, with a toggle between the two. After super.D0, views are looked up
 * and setupViews reads the "workout_data" and "action_data" arguments into title, description and
 * video fields. It also starts an ActionPlayer when the step's group is found and picks the
 * starting mode. The fields mode and tipHelper are shared state that toggleMode, the tip callbacks
 * and the lifecycle overrides all read and reset. The show and hide methods return early unless
 * s0() is true and skip any null view.
 */
package app.workout2;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.cylalor.workouthelper.utils.l_2;
import com.cylalor.workouthelper.widget.ActionPlayer;

import java.util.Map;

import app.exercise.Exercise;
import workoutres.WorkoutDrawables;
import workoutres.WorkoutIds;
import workoutres.WorkoutLayouts;
import workoutres.WorkoutStrings;
import app.model.Snapshot;
import app.model.Segment;
import app.model.Group;
import display.ScreenUtils;

public class BaseActionFragment extends Fragment implements View.OnClickListener {

  // -- 动作信息对象
  protected Segment actionData;
  /**
   * Looked up from the snapshot's items by actionData.start. It stays null when absent, and then
   * no player is created.
   */
  protected Group action;

  // -- 动作详细信息
  protected String titleText;
  protected String subtitleText;
  protected String descriptionText;
  /**
   * A null or empty value hides the info button and forces player mode in setupViews.
   */
  protected String videoUrl;

  // 是否是倒计时类型
  protected boolean timeBased;

  // -- 播放
  protected ActionPlayer actionPlayer;

  // -- 视图
  protected ImageView actionImage, toggleIcon; //动作介绍的大图， 下面的小图标（info/player）
  protected TextView titleView, subtitleView, descriptionView,
      toggleText; //标题；副标题；描述；切换文本
  protected ImageButton backButton; //标题左侧 返回按钮
  protected View infoButton; //信息按钮
  protected ViewGroup playerLayout, infoLayout;
  protected ConstraintLayout rootLayout;

  // -- 用于显示动作提示
  protected l_2 tipHelper;

  // -- 模式
  final static int MODE_PLAY = 0, MODE_INFO = 1;
  /**
   * Starts as play mode, but loadData switches it to info mode whenever an argument Bundle exists.
   */
  protected int mode = MODE_PLAY;


  @Override
  public void D0(Bundle savedInstanceState) {
    super.D0(savedInstanceState);
    // initViews runs before setupViews so every field that setupViews reads has already been
    // looked up.
    initViews();
    setupViews();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(getLayoutId(), container, false);
    return rootView;
  }

  @Override
  public void O0() {
    super.O0();
    // Calls k() and drops the helper so a later showTips builds a new one.
    if (tipHelper != null) {
      tipHelper.k();
      tipHelper = null;
    }
  }

  /**
   * Returns null when o0() is null, so any field set through it may be null and every use checks
   * first.
   */
  protected final View findViewById2(int id){
    return (o0()!=null)?o0().findViewById(id):null;
  }

  @Override
  public void e1() {
    super.e1();
    // Acts only when a player exists and v() is false, then repeats the y() and A(false) calls
    // that startPlayer makes.
    if (actionPlayer != null && !actionPlayer.v()) {
      actionPlayer.y();
      actionPlayer.A(false);
    }
  }

  public void initViews() {
    actionImage = (ImageView) findViewById2(WorkoutIds.actionImage); // 大图
    backButton = (ImageButton) findViewById2(WorkoutIds.backButton); // 上方，返回，标题
    titleView = (TextView) findViewById2(WorkoutIds.titleText);
    subtitleView = (TextView) findViewById2(WorkoutIds.subtitleText);
    descriptionView = (TextView) findViewById2(WorkoutIds.descriptionText);
    playerLayout = (ViewGroup) findViewById2(WorkoutIds.playerLayout);
    infoButton = findViewById2(WorkoutIds.infoButton);
    toggleIcon = (ImageView) findViewById2(WorkoutIds.toggleIcon); // 下方，切换模式的图标
    toggleText = (TextView) findViewById2(WorkoutIds.toggleText); // 切换模式的文本
    infoLayout = (ViewGroup) findViewById2(WorkoutIds.infoLayout);
    // Each cast assumes the view type under that id. A view of another type throws
    // ClassCastException.
    rootLayout = (ConstraintLayout) findViewById2(WorkoutIds.rootLayout); //根布局，用于填充状态栏
  }

  public int getLayoutId() {
    return WorkoutLayouts.actionDetail;
  }


  public void setupViews() {
    // Load exercise info
    loadData();

    // 给根布局设置状态栏高度的顶部padding
    applyStatusBarPadding(rootLayout);

    // Start the player
    if (actionImage != null) {
      startPlayer();
    }

    // 返回按钮1（返回到上个界面）
    if (backButton != null) {
      backButton.setOnClickListener(this);
    }

    // 页面标题
    if (titleView != null) {
      titleView.setText(titleText);
    }

    // 标题下方文本
    if (subtitleView != null) {
      // A null or empty subtitle sets the view to GONE so it takes no space.
      if (!TextUtils.isEmpty(subtitleText)) {
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitleText);
      } else {
        subtitleView.setVisibility(View.GONE);
      }
    }

    // 文字介绍
    if (descriptionView != null) {
      descriptionView.setText(descriptionText);
    }

    // The player window
    if (actionImage != null) {
      actionImage.setOnClickListener(this);
    }

    // i图标
    if (infoButton != null) {
      //无相关介绍，则隐藏按钮
      if (TextUtils.isEmpty(videoUrl)) {
        infoButton.setVisibility(View.INVISIBLE); //隐藏，但是保留占位
        showPlayerView();
        // Returns before the mode check, so without a video the tips are never shown even when
        // mode is MODE_INFO.
        return;
      }

      infoButton.setVisibility(View.VISIBLE); //显示，且同时占位
      infoButton.setOnClickListener(this);
    }

    // Reached only when there is no info button or a video URL exists.
    if (mode == MODE_PLAY) {
      showPlayerView();
      return;
    }

    showInfoView();
    showTipsDelayed();
  }

  /**
   * 加载数据
   * 1.获取到 workoutData action_data
   * 2.text
   */
  protected void loadData() {
    // Fetch the action data from the arguments
    Bundle args = Q();
    if (args == null) {
      return;
    }

    // Set as soon as a Bundle exists, before either entry is checked.
    mode = MODE_INFO;

    Snapshot bean = (Snapshot) args.getSerializable("workout_data"); //存储 workout_data
    actionData = (Segment) args.getSerializable("action_data"); //存储 action_data

    // 如果没有数据，直接返回
    if (bean == null || actionData == null) {
      return;
    }

    // 准备基础数据（action, info）
    Map<Integer, Group> actionMap = bean.getItems();
    if (actionMap != null) {
      // Both maps are keyed by the step's start value, and a missing key leaves action or info
      // null.
      action = actionMap.get(actionData.start);
    }
    Map<Integer, Exercise> infoMap = bean.getDetails();
    if (infoMap == null) {
      return;
    }
    Exercise info = infoMap.get(actionData.start);
    if (info == null) {
      return;
    }

    // 动作 名称 -> 标题
    titleText = info.name + " x " + actionData.end; //动作名称 x 个数
    // Assigns timeBased and tests it in one step. For a label "s" with end 30, the title becomes
    // "Squat 30s".
    if (timeBased = isTimeBased(actionData)) {
      // 自行判断 是 基于时间倒计时 还是 基于次数做动作
      titleText = info.name + " " + actionData.end + "s"; //name 30s
    }

    // 动作介绍简述
    // Set info contents
    descriptionText = info.introduce;


    // 动作视频 手册
    videoUrl = info.videoUrl;
  }

  private boolean isTimeBased(Segment ad) {
    // Exact match on "s", so a null label or any other label counts as repetitions.
    return TextUtils.equals("s", ad.label);
  }

  protected void onPostLoad() {

  }

  protected void onImageClick() {

  }

  protected void onBackClick() {
    try {
      if (r() != null) {
        r().finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Entering info mode builds or reuses the helper through showTips. Leaving it calls s() on the
   * helper without releasing it, so toggling back reuses the same helper.
   */
  protected void toggleMode() {
    if (mode == MODE_PLAY) {
      mode = MODE_INFO;

      showInfoView();
      showTips();
    } else {
      mode = MODE_PLAY;
      showPlayerView();
      if (tipHelper != null) {
        tipHelper.s();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatches on view id, so one listener serves the back button, the info button and the
    // image.
    int id = v.getId();
    if (id == WorkoutIds.backButton) {
      onBackClick();
    } else if (id == WorkoutIds.infoButton) {
      toggleMode();
    } else if (id == WorkoutIds.actionImage) {
      onImageClick();
    }
  }

  /**
   * 中转 初始显示动作
   */
  private void showTipsDelayed() {
    // Calls showTips at once, with no delay.
    showTips();
  }

  /**
   * 初始化播放器
   */
  private void startPlayer() {
    // With no group, actionPlayer stays null, and the e1 and h1 overrides check for that.
    if (action != null) {
      actionPlayer = new ActionPlayer(r(), actionImage, action);
      actionPlayer.y();
      actionPlayer.A(false);
    }
  }


  /**
   * 显示 玩法界面
   */
  private void showPlayerView() {
    // Returns before any view is touched when s0() is false.
    if (!s0()) {
      return;
    }

    if (toggleText != null) {
      toggleText.setText(l0(WorkoutStrings.playerModeText));
    }
    if (toggleIcon != null) {
      toggleIcon.setImageResource(WorkoutDrawables.playerModeIcon);
    }
    if (infoButton != null) {
      infoButton.setBackgroundResource(WorkoutDrawables.playerModeBackground);
    }

    if (infoLayout != null) {
      infoLayout.setVisibility(View.GONE);
    }
    if (actionImage != null) {
      actionImage.setVisibility(View.VISIBLE);
    }
    if (playerLayout != null) {
      playerLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Unlike toggleMode, calls u() then k() and drops the helper. It then hides the player layout
   * that showPlayerView has just shown, leaving only the image visible.
   */
  protected void onTipsNext() {
    showPlayerView();
    mode = MODE_PLAY;

    //解除提示框
    if (tipHelper != null) {
      tipHelper.u();
      tipHelper.k();
      tipHelper = null;
    }

    //隐藏播放区域
    hidePlayer();
  }

  protected void onTipsSkipped() {
    if (!s0()) {
      return;
    }

    //直接显示 文字介绍界面
    onPostLoad();
    showInfoView();
  }

  /**
   * 隐藏播放区域
   */
  public void hidePlayer() {
    if (!s0()) {
      return;
    }

    if (playerLayout != null) {
      playerLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void h1() {
    super.h1();
    Log.d(getClass().getSimpleName(), "onStop: " + actionPlayer);
    if (actionPlayer != null) {
      // Calls A(true) on the player and s() on the helper without clearing either, so both survive
      // for reuse in e1 or toggleMode.
      actionPlayer.A(true);
    }
    if (tipHelper != null) {
      tipHelper.s();
    }
  }

  /**
   * 显示 文字介绍界面
   */
  private void showInfoView() {
    if (!s0()) {
      return;
    }

    if (toggleText != null) {
      toggleText.setText(l0(WorkoutStrings.infoModeText));
    }
    if (toggleIcon != null) {
      toggleIcon.setImageResource(WorkoutDrawables.infoModeIcon);
    }
    if (infoButton != null) {
      infoButton.setBackgroundResource(WorkoutDrawables.infoModeBackground);
    }
    if (actionImage != null) {
      // Hides the image as well as the player layout, so only the info panel remains.
      actionImage.setVisibility(View.GONE);
    }
    if (infoLayout != null) {
      infoLayout.setVisibility(View.VISIBLE);
    }
    if (playerLayout != null) {
      playerLayout.setVisibility(View.GONE);
    }
  }

  private void showTips() {
    // With a helper already present, it only switches to the info view and builds nothing new.
    if (s0() && r() != null) {
      //已存在，直接进入文字介绍
      if (tipHelper != null) {
        //显示 文字介绍
        showInfoView();
        return;
      }

      // Built from the step's start value, the video URL and the tag "info". q() receives
      // infoLayout and a callback whose a() leads to onTipsNext and whose b() leads to
      // onTipsSkipped.
      tipHelper = new l_2(r(),
          actionData.start,
          videoUrl,
          "info");
      tipHelper.q(infoLayout, new l_2.c_2() {
        @Override
        public void a() {
          onTipsNext();
        }

        @Override
        public void b() {
          onTipsSkipped();
        }
      });

    }
  }

  /**
   * 设置根布局的顶部padding
   * 实现填充内容到状态栏
   */
  protected void applyStatusBarPadding(ViewGroup layout) {
    // Skipped below API 23 and for a null layout. Otherwise it replaces all padding, putting the
    // status bar height on top and zeroing the left, right and bottom padding.
    if (layout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    layout.setPadding(0, ScreenUtils.getStatusBarHeight(r()), 0, 0);
  }

}
