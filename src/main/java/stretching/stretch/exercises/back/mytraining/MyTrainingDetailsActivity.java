/*
 * Shows one exercise from the detail map and lets the user set its rep or second count with plus
 * and minus buttons, which also repeat while held. The result is written into the shared static
 * list MyTrainingActionIntroActivity.trainingActions. Entry with a valid "position" edits the
 * ActionHolder already in that list in place (save mode). Entry with an "id" builds a new holder
 * (add mode), which the start button appends together with the exercise's group actions. Counts
 * for alternating rep exercises are stored doubled and shown halved. Leaving by back restores the
 * count saved on entry.
 */
package stretching.stretch.exercises.back.mytraining;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylalor.workouthelper.utils.ExerciseVideoHelper;

import app.exercise.Exercise;

import display.DimenUtil;

import training.ActionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.analytics.EventLogger;

import app.common.UiUtils;
import app.common.ActionPlayer2;
import app.common.WorkoutHelper;

import app.model.Segment;

import stretching.stretch.exercises.back.ExerciseInfoActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.ToolbarActivity;
import stretching.stretch.exercises.back.view.LongClickButton;

import ads.manager.CardAdManager;

public class MyTrainingDetailsActivity extends ToolbarActivity {
    /**
     * Mode constants: 1 means a new action is being added and 2 means an existing list entry is
     * being edited; mode is settled in setupViews from the intent extras.
     */
    private int addMode = 1;
    private int saveMode = 2;
    private int mode = 1;
    /**
     * Static handle to the exercise picker; the start button finishes it and clears it so both
     * screens close together.
     */
    public static AllExerciseActivity sourceActivity;
    /**
     * In save mode this is the same object stored in trainingActions, so every change to sequence
     * changes the list entry directly.
     */
    private ActionHolder currentAction;
    private ImageView backPauseButton;
    private TextView resetView;
    private ImageView actionImageView;
    private TextView actionNameView;
    private LinearLayout watchVideoButton;
    private TextView introduceView;
    private LongClickButton minusButton, addButton;
    private TextView numView;
    private ActionPlayer2 imageAnimator;
    private TextView startTextView;
    private TextView videoTextView;
    private LinearLayout startButton;
    /**
     * Exercise details keyed by exercise index; createActionData also reads names from it, and
     * onDestroy drops it.
     */
    private Map<Integer, Exercise> actionMap;
    /**
     * Placeholder defaults; setupViews replaces defaultCount, stepSize and maxValue according to
     * the exercise unit.
     */
    private int defaultCount = 10;
    private int stepSize = 5;
    private Exercise actionInfo;
    private int originalCount = -1; // 还原的次数，默认为-1，没有还原设置
    private TextView eachSideView;
    private FrameLayout adLayout3;
    private int maxValue = 1000;
    /**
     * Separate copy of the detail map, loaded lazily the first time the start button adds an
     * action.
     */
    Map<Integer, Exercise> cachedActionMap;

    @Override
    public String getPageName() {
        return "动作详情页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mytraining_details;
    }

    /**
     * Left empty, so no toolbar setup happens for this page.
     */
    @Override
    public void setupToolbar() {

    }

    /**
     * Must run before setupViews, which reads every field assigned here.
     */
    public void initViews() {
        backPauseButton = findViewById(R.id.td_btn_back_pause);
        resetView = findViewById(R.id.td_time_count_pause);
        actionImageView = findViewById(R.id.iv_action_imgs_pause);
        actionNameView = findViewById(R.id.tv_action);
        watchVideoButton = findViewById(R.id.btn_watch_info_video);
        introduceView = findViewById(R.id.tv_introduce);
        minusButton = findViewById(R.id.iv_minus);
        addButton = findViewById(R.id.iv_add);
        numView = findViewById(R.id.tv_num);
        startButton = findViewById(R.id.btn_start);
        startTextView = findViewById(R.id.text_start);
        adLayout3 = findViewById(R.id.native_ad_layout);
        eachSideView = findViewById(R.id.each_side_tv);
        videoTextView = findViewById(R.id.text_video);
    }

    public void setupViews() {
        // A value of -1 means the extra is absent; the position is honoured only if it indexes
        // into the shared list.
        int position = getIntent().getIntExtra("position", -1);
        if (position >= 0
                && MyTrainingActionIntroActivity.trainingActions != null
                && MyTrainingActionIntroActivity.trainingActions.size() > position) {
            currentAction = MyTrainingActionIntroActivity.trainingActions.get(position);
            // Backup taken only in edit mode; exitWithSave puts it back when the user leaves
            // without pressing save.
            originalCount = currentAction.sequence;
            mode = saveMode;// 编辑进入
        } else {
            int actionId = getIntent().getIntExtra("id", -1);
            if (actionId < 0) {
                finish();
            }
            currentAction = new ActionHolder();
            currentAction.index = actionId;
            mode = addMode;// 添加进入
        }

        actionMap = WorkoutHelper.getDetailMap(this);

        // When the index has no detail entry, actionInfo stays null, the unit-based limits keep
        // their field defaults and updateCountView shows nothing.
        actionInfo = actionMap.get(currentAction.index);
        if (actionInfo != null) {
            currentAction.subtitle = actionInfo.unit;
            // Unit "s" marks a timed exercise: default 20 s, step 5 s, cap
            // TimeUnit.HOURS.toSeconds(1) = 3600 s; rep exercises get default 10, step 1, cap
            // 1000.
            if ("s".equals(currentAction.subtitle)) {
                defaultCount = 20;
                stepSize = 5;
                maxValue = (int) TimeUnit.HOURS.toSeconds(1);
            } else {
                defaultCount = 10;
                stepSize = 1;
                maxValue = 1000;
            }
            // Only a new action gets the default; an edited one keeps the count it already had.
            if (mode == addMode) {
                currentAction.sequence = defaultCount;
            }
            currentAction.title = actionInfo.name;
            actionNameView.setText(currentAction.title);

            // The each-side label appears only for alternating exercises counted in reps.
            if (!"s".equals(currentAction.subtitle) && actionInfo.alternation) {
                eachSideView.setVisibility(View.VISIBLE);
            } else {
                eachSideView.setVisibility(View.GONE);
            }
        }

        updateCountView();

        // Resets to defaultCount; for an alternating rep exercise the stored 10 is displayed as 5
        // per side.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAction.sequence = defaultCount;
                updateCountView();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        // Holding a button calls the same decrease or increase step as a tap; 100L is handed to
        // LongClickButton along with the listener.
        minusButton.configureRepeat(new LongClickButton.RepeatListener() {
            @Override
            public void onRepeat() {
                decreaseCount();
            }
        }, 100L);
        addButton.configureRepeat(new LongClickButton.RepeatListener() {
            @Override
            public void onRepeat() {
                increaseCount();
            }
        }, 100L);
        // The video button is shown and wired only when the exercise has a non-empty video URL.
        if (actionInfo != null && !TextUtils.isEmpty(actionInfo.videoUrl)) {
            watchVideoButton.setVisibility(View.VISIBLE);
            watchVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionInfo == null) {
                        return;
                    }
                    Analytics.logEvent(MyTrainingDetailsActivity.this, "MyTrainingDetailsActivity-点击video");
                    String videoUrl = actionInfo.videoUrl;
                    if (!TextUtils.isEmpty(videoUrl)) {
                        ExerciseVideoHelper repository = new ExerciseVideoHelper(MyTrainingDetailsActivity.this, actionInfo.id, videoUrl, "MyTrainingDetailsActivity");
                        // The info page opens only when the helper reports the video
                        // available. Otherwise the helper opens the video itself.
                        if (repository.hasVideo()) {
                            Intent intent = new Intent(MyTrainingDetailsActivity.this, ExerciseInfoActivity.class);
                            // The segment carries the exercise index in start, the current count
                            // in end and the unit in label for the info page.
                            Segment parcel = new Segment();
                            parcel.start = currentAction.index;
                            parcel.end = currentAction.sequence;
                            parcel.label = currentAction.subtitle;
                            intent.putExtra("data", parcel);
                            intent.putExtra("from", 2);
                            intent.putExtra("size", 1);
                            intent.putExtra("index", 0);
                            intent.putExtra("show_video", true);
                            startActivity(intent);
                        } else {
                            repository.openVideo();
                        }
                    }
                }
            });
        } else {
            watchVideoButton.setVisibility(View.GONE);
        }

        if (mode == addMode) {
            startTextView.setText(R.string.add);
        } else if (mode == saveMode) {
            startTextView.setText(R.string.save);
        }

        if (actionInfo != null) {
            introduceView.setText(actionInfo.introduce);
        }
        // Frames are loaded for the image player, which is created once and started at once; the
        // size is 276 by 242 dp converted to pixels.
        currentAction.action = WorkoutHelper.getAction(this, currentAction.index);
        if (currentAction.action != null) {
            if (imageAnimator == null) {
                imageAnimator = new ActionPlayer2(this, actionImageView, DimenUtil.dpToPx(this, 276.0F), DimenUtil.dpToPx(this, 242.0F), "readyBig");
                imageAnimator.setActionSet(currentAction.action);
                imageAnimator.restart();
            }
        }
        // Underlines the video link text through its paint.
        videoTextView.getPaint().setUnderlineText(true);

        backPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithSave();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                if (currentAction == null) {
                    return;
                }
                EventLogger.logEvent(MyTrainingDetailsActivity.this, "mytraining_addaction", currentAction.index + "");
                // In save mode nothing is appended, because the edited holder is already in the
                // list.
                if (mode == addMode) {
                    if (MyTrainingActionIntroActivity.trainingActions == null) {
                        MyTrainingActionIntroActivity.trainingActions = new ArrayList<>();
                    }
                    MyTrainingActionIntroActivity.trainingActions.add(currentAction);
                    if (cachedActionMap == null) {
                        cachedActionMap = WorkoutHelper.getDetailMap(MyTrainingDetailsActivity.this);
                    }
                    Exercise data = cachedActionMap.get(currentAction.index);
                    if (data != null) {
                        if (data.groupActions != null && data.groupActions.size() > 0) {
                            // Tracks related ids added during this click so a group listing the
                            // same exercise twice adds it once; it does not look at entries
                            // already in trainingActions.
                            List checkList = new ArrayList<>();
                            for (int i = 0; i < data.groupActions.size(); i++) {
                                Exercise relatedActionData = cachedActionMap.get(data.groupActions.get(i));
                                if (relatedActionData != null && !checkList.contains(relatedActionData.id)) {
                                    // Each related action copies the current count and unit, so
                                    // adding a 20 s exercise adds its group partners at 20 s as
                                    // well.
                                    MyTrainingActionIntroActivity.trainingActions.add(createActionData(relatedActionData.id));
                                    checkList.add(relatedActionData.id);
                                }
                            }
                        }
                    }
                }
                // With editState 0 the intro list is opened; any other value only closes this
                // screen.
                if (MyTrainingActionIntroActivity.editState == 0) {
                    Intent intent = new Intent(MyTrainingDetailsActivity.this, MyTrainingActionIntroActivity.class);
                    startActivity(intent);
                }

                if (sourceActivity != null) {
                    sourceActivity.finish();
                    sourceActivity = null;
                }
                MyTrainingDetailsActivity.this.finish();
            }
        });

        // 广告展示失败时先加载，加载回调中再展示
        if (!CardAdManager.getInstance().showAd(this, adLayout3)) {
            // Once the load finishes, the callback tries to show the ad again in the same
            // container.
            CardAdManager.getInstance().setCallback(() -> reloadAd());
            CardAdManager.getInstance().loadAd(this);
        }
    }

    /**
     * The views are found first and then configured, in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageAnimator != null) {
            imageAnimator.stop();
            imageAnimator = null;
        }
        CardAdManager.getInstance().releaseView(this);
        if (actionMap != null) {
            actionMap = null;
        }
    }

    /**
     * Builds a holder for a related exercise, copying sequence and subtitle from currentAction.
     * Any exception, such as an id that is absent from actionMap when its name is read, makes it
     * return null.
     */
    private ActionHolder createActionData(int actionId) {
        try {
            ActionHolder table = new ActionHolder();
            table.index = actionId;
            table.sequence = currentAction.sequence;
            table.subtitle = currentAction.subtitle;
            table.action = WorkoutHelper.getAction(this, actionId);
            table.title = actionMap.get(actionId).name;
            return table;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void reloadAd() {
        CardAdManager.getInstance().showAd(this, adLayout3);
    }

    /**
     * originalCount is positive only after an edit entry with a stored count, so add mode restores
     * nothing and also appends nothing, since only the start button adds.
     */
    private void exitWithSave() {
        if (actionInfo != null && currentAction != null && originalCount > 0) {
            // 退出时还原进入页面时备份的次数
            currentAction.sequence = originalCount;
        }
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Alternating rep counts are stepped per side on half the stored value, e.g. 20 with step 1
     * becomes (10 - 1) * 2 = 18. Decreasing stops once the per-side value, or the plain count, is
     * no longer above stepSize; timed 20 s steps down to 15, 10, 5 and then stops.
     */
    private void decreaseCount() {
        if (currentAction != null) {
            if (!"s".equals(currentAction.subtitle) && actionInfo.alternation) {
                if (currentAction.sequence / 2 > stepSize) {
                    currentAction.sequence = (currentAction.sequence / 2 - stepSize) * 2;
                    updateCountView();
                }
            } else {
                if (currentAction.sequence > stepSize) {
                    currentAction.sequence -= stepSize;
                    updateCountView();
                }
            }
        }
    }

    /**
     * The first check caps the raw value at maxValue, so a timed 3595 s can reach 3600 s. The
     * alternating check is strict: a stored 998 passes the first test, but (499 + 1) * 2 = 1000 is
     * not below 1000, so it stays at 998.
     */
    private void increaseCount() {
        if (currentAction != null) {
            if (currentAction.sequence + stepSize > maxValue) {
                return;
            }
            if (!"s".equals(currentAction.subtitle) && actionInfo.alternation) {
                if ((currentAction.sequence / 2 + stepSize) * 2 < maxValue) {
                    currentAction.sequence = (currentAction.sequence / 2 + stepSize) * 2;
                    updateCountView();
                }
            } else {
                currentAction.sequence += stepSize;
                updateCountView();
            }
        }
    }

    /**
     * Branches on actionInfo.unit, which setupViews copied into subtitle. Timed counts go through
     * UiUtils.formatTimeMmSs, alternating rep counts show half the stored value, and other counts
     * show as stored. Every change refreshes the reset link.
     */
    private void updateCountView() {
        if (numView != null && actionInfo != null) {
            if ("s".equals(actionInfo.unit)) {
                numView.setText(UiUtils.formatTimeMmSs(currentAction.sequence) + "");
            } else if (actionInfo.alternation) {
                numView.setText(currentAction.sequence / 2 + "");
            } else {
                numView.setText(currentAction.sequence + "");
            }
            updateResetVisibility();
        }
    }

    /**
     * The reset link is hidden exactly when the count already equals defaultCount.
     */
    private void updateResetVisibility() {
        if (resetView != null && currentAction != null) {
            resetView.setVisibility(defaultCount == currentAction.sequence ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imageAnimator != null) {
            imageAnimator.setPaused(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageAnimator != null) {
            imageAnimator.setPaused(false);
        }
    }


}
