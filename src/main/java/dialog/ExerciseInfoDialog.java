/*
 * Dialog that steps through a list of exercises passed in its arguments, animating each with
 * ActionPlayer2 and letting the user edit its count or duration. newInstance packs the list,
 * index, workout type and source into arguments; onCreateView reads them, sizes the root from the
 * screen, binds views and calls loadExercise. loadExercise looks up the exercise details, rebuilds
 * the player, fills texts and buttons, then setupRepeatTouch resets the editable value and its
 * bounds and setupButtons picks which buttons show. Save and replace report index, action id and
 * value to OnValueSavedListener; dismiss and show print exceptions instead of throwing.
 */
package dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import analytics.Analytics;
import app.common.ActionPlayer2;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.exercise.Exercise;
import app.exercise2.SevenMinsPrefs;
import app.model.Segment;
import app.widget.RepeatTouchListener;
import training.ExerciseItem;

import stretching.stretch.exercises.back.ExerciseInfoActivity;
import stretching.stretch.exercises.back.R;

public class ExerciseInfoDialog extends DialogFragment implements View.OnClickListener {
    
    /**
     * Set once in onCreateView to 7/8 of screen width; loadExercise derives the image height (40%)
     * and the player size (one third) from it.
     */
    private int imageWidth;
    /**
     * 70% of screen height, used only for the root layout's height.
     */
    private int imageHeight;
    private ImageView exerciseImage;
    private TextView titleText;
    private TextView detailText;
    private TextView numberText;
    private Button replaceButton;
    private ActionPlayer2 player;
    private Exercise exerciseData;
    private TextView currentPositionText;
    private TextView totalPositionText;
    private View moreButton;
    private View lessButton;
    private ImageView previousButton;
    private ImageView nextButton;
    /**
     * Index into actionList; updateNavButtons clamps it to the range 1 to size minus 1 and writes
     * the clamped value back.
     */
    private int currentIndex;
    private ArrayList<ExerciseItem> actionList;
    private ScrollView scrollView;
    /**
     * Read from the "From" argument: 1 shows the switch layout, 0 shows replace and reset, any
     * other value shows reset and save.
     */
    private int fromSource;
    /**
     * The action's duration as loaded by setupRepeatTouch; the reset button copies it back into
     * currentValue.
     */
    private int initialValue;
    /**
     * Lower bound for changeValue: 1, or 2 for an alternating exercise whose hint is not "s";
     * recomputed in setupRepeatTouch.
     */
    private int minValue = 1;
    private int maxValue;
    /**
     * Value being edited; for an alternating counted exercise it covers both sides, so
     * updateCountText shows half of it.
     */
    private int currentValue;
    private ImageView videoIcon;
    private View eachSideText;
    /**
     * currentAction and exerciseData stay null until loadExercise finds an action with details;
     * changeValue, setupRepeatTouch and updateCountText check both.
     */
    private ExerciseItem currentAction;
    /**
     * Read from "workoutType"; setupButtons passes it to WorkoutHelper.isPainRelief and
     * isDiscover, and loadExercise compares it with the literal 100312.
     */
    private long workoutType;
    private Button saveButton;
    private Button resetButton;
    private View closeButton;
    private OnValueSavedListener valueSavedListener;

    private View editLayout;
    private View buttonLayout;
    private View switchLayout;
    
    /**
     * Step is 1 when the hint is "s" or the exercise does not alternate, else 2 so both sides
     * change together; the result is clamped to minValue..maxValue. E.g. alternating count 10,
     * more gives 12 (shown as 6); alternating count 2, less gives 0, clamped back to 2.
     */
    private void changeValue(boolean increase) {
        if (currentAction == null || exerciseData == null) return;
        
        if (increase) {
            currentValue = TextUtils.equals("s", currentAction.getHint()) || 
                !exerciseData.alternation ? currentValue + 1 : currentValue + 2;
            
            if (currentValue > maxValue) {
                currentValue = maxValue;
            }
        } else {
            currentValue = TextUtils.equals("s", currentAction.getHint()) || 
                !exerciseData.alternation ? currentValue - 1 : currentValue - 2;
            
            if (currentValue < minValue) {
                currentValue = minValue;
            }
        }
        
        updateCountText();
    }
    
    /**
     * Clamps currentIndex to 1..size-1, hiding previous at the low end and next at the high end.
     * E.g. with 5 items, index 1 hides previous, index 4 hides next, and a next press from 4 is
     * clamped back to 4.
     */
    private void updateNavButtons() {
        if (currentIndex <= 1) {
            currentIndex = 1;
            previousButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
        
        if (currentIndex >= actionList.size() - 1) {
            currentIndex = actionList.size() - 1;
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Exceptions from dismiss() are printed instead of propagating.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Must run before loadExercise, which uses every view stored here.
     */
    private void bindViews(View view) {
        exerciseImage = view.findViewById(R.id.iv_exercise);
        titleText = view.findViewById(R.id.tv_title);
        detailText = view.findViewById(R.id.tv_detail);
        currentPositionText = view.findViewById(R.id.tv_pos_curr);
        totalPositionText = view.findViewById(R.id.tv_pos_total);
        replaceButton = view.findViewById(R.id.btn_replace);
        closeButton = view.findViewById(R.id.iv_close);
        previousButton = view.findViewById(R.id.btn_previous);
        nextButton = view.findViewById(R.id.btn_next);
        videoIcon = view.findViewById(R.id.iv_video);
        scrollView = view.findViewById(R.id.scrollView);
        lessButton = view.findViewById(R.id.iv_less);
        moreButton = view.findViewById(R.id.iv_more);
        numberText = view.findViewById(R.id.tv_num);
        saveButton = view.findViewById(R.id.btn_save);
        resetButton = view.findViewById(R.id.btn_reset);
        editLayout = view.findViewById(R.id.ly_exercise_edit);
        buttonLayout = view.findViewById(R.id.ly_exercise_btn);
        switchLayout = view.findViewById(R.id.ly_exercise_switch);
        eachSideText = view.findViewById(R.id.tv_each_side);
    }
    
    /**
     * Keys match newInstance; with no arguments the fields keep their defaults and actionList
     * stays null, which makes loadExercise and onClick return early.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) return;
        
        actionList = (ArrayList<ExerciseItem>) args.getSerializable("actionList");
        currentIndex = args.getInt("Pos");
        fromSource = args.getInt("From");
        workoutType = args.getLong("workoutType");
    }
    
    /**
     * Runs on every loadExercise, so moving to another exercise drops any unsaved edit:
     * currentValue and initialValue both reset to that action's duration.
     */
    private void setupRepeatTouch() {
        if(!isAdded()){
            return;
        }

        if (currentAction == null || exerciseData == null) return;
        
        minValue = TextUtils.equals("s", currentAction.getHint()) || 
            !exerciseData.alternation ? 1 : 2;
        
        initialValue = currentValue = currentAction.getDuration();
        
        if (TextUtils.equals(currentAction.getHint(), "s")) {
            // Second-based values are capped at one hour, 3600; counts are capped at 1000.
            maxValue = (int) TimeUnit.HOURS.toSeconds(1);
        } else {
            maxValue = 1000;
        }
        
        updateCountText();
        
        // Each button's touch listener is replaced on every load, and both route their repeated
        // clicks to changeValue.
        lessButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            public void onClick(View v) {
                changeValue(false);
            }
        }));
        
        moreButton.setOnTouchListener(new RepeatTouchListener(400, 100, new View.OnClickListener() {
            public void onClick(View v) {
                changeValue(true);
            }
        }));
    }
    
    /**
     * Keys must match readArguments; the list goes in through putSerializable.
     */
    public static ExerciseInfoDialog newInstance(ArrayList<ExerciseItem> actions, int index, long workoutType, int fromSource) {
        Bundle args = new Bundle();
        args.putSerializable("actionList", actions);
        args.putLong("workoutType", workoutType);
        args.putInt("Pos", index);
        args.putInt("From", fromSource);
        
        ExerciseInfoDialog dialog = new ExerciseInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }
    
    /**
     * An "s" hint shows currentValue seconds times 1000, passed to UiUtils.formatDuration; an
     * alternating exercise shows half the value by integer division (11 shows 5); otherwise the
     * raw value. With no action or details the text is cleared.
     */
    private void updateCountText() {
        String text = "";
        if (currentAction != null && exerciseData != null) {
            if (TextUtils.equals("s", currentAction.getHint())) {
                text = UiUtils.formatDuration(currentValue * 1000);
            } else {
                if (exerciseData.alternation) {
                    text = currentValue/2 + "";
                } else {
                    text = currentValue + "";
                }
            }
        }
        
        numberText.setText(text);
    }
    
    /**
     * Source 1, or a workoutType for which WorkoutHelper.isPainRelief or isDiscover is true, shows
     * only the switch layout and hides the edit and button layouts; click listeners are attached
     * in every case.
     */
    private void setupButtons() {
        if(!isAdded()){
            return;
        }

        if (fromSource == 1 || WorkoutHelper.isPainRelief(workoutType) || WorkoutHelper.isDiscover(workoutType)) {
            switchLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);

        } else {
            if (fromSource == 0) {
                replaceButton.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
            } else {
                replaceButton.setVisibility(View.GONE);
                resetButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        }
        
        replaceButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        // E.g. a 1080 by 1920 screen gives a 945 by 1344 root and, in loadExercise, a 378-pixel
        // image height and a 315-pixel player square.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        imageWidth = screenWidth * 7 / 8;
        imageHeight = screenHeight * 70 / 100;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exercise_info, container);
        
        LinearLayout root = view.findViewById(R.id.ly_root);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        root.setLayoutParams(param);
        
        bindViews(view);
        loadExercise();
        
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        return view;
    }
    
    @Override
    public void onDestroy() {
        // Stops whichever player the last loadExercise created.
        if (player != null) {
            player.stop();
        }
        
        super.onDestroy();
    }
    
    @Override
    public void dismiss() {
        // Every dismiss, including dismissSafely's, goes through the showing check in
        // dismissAllowingStateLoss.
        dismissAllowingStateLoss();
    }
    
    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Dismisses only when getDialog() is non-null and showing; exceptions are printed, not
            // thrown.
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows only with a manager and when getDialog() is null or not showing, so a call while visible
        // does nothing.
        if (manager != null && (getDialog() == null || !getDialog().isShowing())) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onClick(View view) {

        if(!isAdded()){
            return;
        }

        if (actionList == null) return;
        
        switch (view.getId()) {
            // Replace and save share one path: report currentIndex, the action id and
            // currentValue, then close.
            case R.id.btn_replace:
            case R.id.btn_save:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击保存");
                if (valueSavedListener != null) {
                    valueSavedListener.onValueSaved(currentIndex, currentAction.getId(), currentValue);
                }
                dismissSafely();
                break;
            case R.id.btn_previous:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击pre");
                // The index moves first; updateNavButtons then clamps it before loadExercise reads
                // it.
                currentIndex--;
                updateNavButtons();
                loadExercise();
                break;
            case R.id.btn_next:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击next");
                currentIndex++;
                updateNavButtons();
                loadExercise();
                break;
            case R.id.iv_close:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击close");
                dismissSafely();
                break;
            case R.id.btn_reset:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击video");
                // Restores the duration loaded for this action and redraws; nothing is reported to
                // the listener.
                currentValue = initialValue;
                updateCountText();
                break;
            case R.id.iv_video:
                Analytics.logEvent(getActivity(), "DialogExerciseInfo-点击video");
                openVideo();
                break;
            default:
                break;
        }
    }
    
    public void loadExercise() {

        if(!isAdded()){
            return;
        }

        // An index past the end returns before any view or player changes.
        if (actionList == null || currentIndex >= actionList.size()) return;
        
        currentAction = actionList.get(currentIndex);
        // Player, texts and visibility update only when the action has an action payload and
        // WorkoutHelper returns details; setupRepeatTouch and setupButtons run in either case.
        if (currentAction != null && currentAction.getAction() != null) {
            exerciseData = WorkoutHelper.getPlanDetail(getActivity(), SevenMinsPrefs.getCurrentType(getActivity()), currentAction.getId());
            
            if (exerciseData != null) {

                if (player != null) {
                    // The previous player is released before a new one is built for this action.
                    player.release(false);
                }

                int temp = imageWidth * 4 / 10;
                exerciseImage.getLayoutParams().height = temp;

                player = new ActionPlayer2(getActivity(), exerciseImage, currentAction.getAction(), imageWidth/3, imageWidth/3);
                player.restart();
                player.setPaused(false);
                
                UiUtils.setTextOrEmpty(titleText, exerciseData.name);
                UiUtils.setTextOrEmpty(detailText, exerciseData.introduce);
                // The position shows currentIndex and the total shows size minus 1, matching the
                // 1..size-1 range of updateNavButtons; e.g. 6 items at index 3 show "3" and "/5".
                UiUtils.setTextOrEmpty(currentPositionText, "" + currentIndex);
                UiUtils.setTextOrEmpty(totalPositionText, "/" + (actionList.size() - 1));
                
                updateNavButtons();
                
                if (workoutType == 100312L) {
                    replaceButton.setVisibility(View.GONE);
                }
                
                nextButton.setOnClickListener(this);
                previousButton.setOnClickListener(this);
                replaceButton.setOnClickListener(this);
                resetButton.setOnClickListener(this);
                saveButton.setOnClickListener(this);
                closeButton.setOnClickListener(this);
                videoIcon.setOnClickListener(this);
                
                // The video icon appears only when the details carry a non-empty videoUrl.
                if (TextUtils.isEmpty(exerciseData.videoUrl)) {
                    videoIcon.setVisibility(View.GONE);
                } else {
                    videoIcon.setVisibility(View.VISIBLE);
                }
                
                // The each-side label follows the same test as the step of 2 in changeValue.
                if (TextUtils.equals("s", currentAction.getHint()) || 
                    !exerciseData.alternation) {
                    eachSideText.setVisibility(View.GONE);
                } else {
                    eachSideText.setVisibility(View.VISIBLE);
                }
            }
        }

        setupRepeatTouch();
        setupButtons();
        
        // On screens 480 pixels wide or less the scrollbar stays visible; every load scrolls back
        // to the top.
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            scrollView.setScrollbarFadingEnabled(false);
        }
        
        scrollView.scrollTo(0, 0);
    }
    
    public void openVideo() {
        // A non-null currentAction came from actionList, so actionList is non-null when the size
        // is read below.
        if (currentAction == null) return;
        
        Segment data = new Segment();
        data.start = currentAction.getId();
        data.end = currentAction.getDuration();
        data.label = currentAction.getHint();
        
        Intent intent = new Intent(getContext(), ExerciseInfoActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("from", 1);
        intent.putExtra("size", actionList.size());
        intent.putExtra("index", currentIndex);
        intent.putExtra("show_video", true);
        startActivity(intent);
    }
    
    public void setValueSavedListener(OnValueSavedListener listener) {
        this.valueSavedListener = listener;
    }
    
    /**
     * index is currentIndex, action the action id, and count currentValue before any halving for
     * display.
     */
    public interface OnValueSavedListener {
        void onValueSaved(int index, int action, int count);
    }
}
