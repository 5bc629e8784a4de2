/*
 * Shows an editable weight field and a BMI chart, and leaves content, actions and the analytics
 * name to subclasses through abstract hooks. onCreateView binds views, then runs initChildData and
 * setupListeners, then bindActions (which calls loadProfileData and wires the click handlers), and
 * finally initExtraViews, so the listeners exist before subclass data is loaded. Weights are held
 * in lb (lastWeight, convertedWeight and the result of getWeight) and are converted to the chosen
 * display unit only when written to the field; height is held in lastHeight and divided by 100 for
 * the BMI formula. Each change to the weight field recomputes BMI and posts a delayed calorie
 * refresh to a header fragment found by tag. The converter and profile dialogs report back through
 * onConfirm, onUnitChanged and onProfileChanged.
 */
package app.bmi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.zj.ui.resultpage.view.BMIView;

import java.math.BigDecimal;

import analytics.Analytics;
import app.converter.ConverterDialogFragment;
import dialog.ProfileDialog;
import stretching.stretch.exercises.back.R;
import util.BmiSettings;
import util.WeightUnitConverter;

/**
 * Subclasses supply the data hooks (loadProfileData, initChildData, setupSubViews,
 * initExtraViews), the click actions, hasExtraAction and the tracking name used for analytics.
 */
public abstract class BaseBmiFragment extends TaggedFragment implements ConverterDialogFragment.ConverterListener, ProfileDialog.ProfileListener {
    protected int weightUnit; // 0 表示lb 1 表示kg
    protected TextView tipLabel;
    protected TextView subtitleLabel;
    protected TextView unitLabel;
    protected Button feedbackButton;
    protected RadioGroup optionGroup;
    protected RelativeLayout nextCardButton;
    protected ViewGroup contentContainer;
    protected SwitchCompat toggleSwitch;
    protected View extraActionView;
    protected ImageView bmiToggleIcon;
    protected TextView heightHintText;
    protected FrameLayout frameContainer;
    protected View bmiEditArea;
    protected TextView titleView;
    protected LinearLayout bottomBar;
    protected Activity hostActivity;
    /**
     * Last computed BMI. It is reset to 0 when weight or height is not positive, and
     * setupListeners reads it to decide whether the chart starts visible.
     */
    private double bmiValue;
    private View rootView;
    public NestedScrollView scrollView;
    private EditText mainInput;
    private View addReminderButton;
    /**
     * Weight in the display unit, unrounded, written at each unit switch. While the field still
     * shows lastInputText, readWeightInput converts this value back to lb, so repeated kg/lb
     * switches do not pile up the two-decimal rounding of the text.
     */
    private double convertedWeight;
    private RelativeLayout kgUnitButton;
    private TextView kgUnitText;
    private RelativeLayout lbUnitButton;
    private TextView lbUnitText;
    private TextView heightLabel;
    private EditText weightInput;
    private TextView weightClearView;
    private ImageView editIcon;
    private TextView targetLabel;
    private TextView bmiLabelText;
    private TextView bmiValueText;
    private View infoPanel;
    private ImageView iconImage;
    private ImageView placeholderImage;
    private View weightEditButton;
    private ViewGroup bmiChartContainer;
    private BMIView bmiChart;
    /**
     * Whether the user wants the BMI chart shown. setupListeners loads it from BmiSettings, and
     * each toggle saves it back.
     */
    private boolean bmiVisible = true;
    private RadioButton firstOptionButton;
    /**
     * Id of the option that was checked after the last click, or -1 for none. optionClickListener
     * compares against it to detect a second click on the same option.
     */
    private int checkedOptionId = -1;
    private RadioButton secondOptionButton;
    private RadioButton thirdOptionButton;
    private RadioButton fourthOptionButton;
    private RadioButton fifthOptionButton;
    protected long lastUpdateTime = 0;
    protected int pendingIndex = 0;
    protected int pendingCount = 0;
    protected int gender = 0;
    /**
     * Weight in lb. updateBmi sets it from the field on every text change, and onConfirm sets it
     * from a positive dialog value.
     */
    protected double lastWeight = 0;
    /**
     * Height as calculateBmi uses it: divided by 100 to get meters, so 175 gives 1.75. A value of
     * 0 makes isHeightMissing true.
     */
    protected double lastHeight = 0;
    /**
     * Only stored here and passed to the converter dialog; the BMI math does not use it.
     */
    protected int heightUnit = 0;
    protected long birthDateMillis = 0;

    /**
     * initChildData runs first, so setupListeners shows whatever weight lastWeight holds after
     * subclass initialization.
     */
    private void setupViews() {
        initChildData();
        setupListeners();
    }

    private void prepareData() {
        loadProfileData();
    }

    @Override
    public void onModeChanged(int heightUnit) {
        this.heightUnit = heightUnit;
    }

    protected abstract void loadProfileData();

    protected abstract void initChildData();

    /**
     * Heights below 0.001 count as missing, which covers the default 0 and any negative value.
     */
    private boolean isHeightMissing() {
        return Double.compare(getHeight(), 0.001) < 0;
    }

    /**
     * The profile counts as present only after onProfileChanged() stores a birth date above 0
     * and a gender other than -1. The defaults (0, 0) count as missing.
     */
    private boolean isProfileMissing() {
        return birthDateMillis <= 0 || gender == -1;
    }

    /**
     * Runs on every text change, so lastWeight follows the field's value in lb, and BMI is
     * computed against the stored lastHeight.
     */
    private void updateBmi() {
        lastWeight = getWeight();
        double height = getHeight();
        calculateBmi(lastWeight, height);
    }

    /**
     * Treats weight as lb and height as cm. Example: 154.32 lb / 2.2046 ≈ 70 kg, 175 cm gives 1.75
     * m, and 70 / 3.0625 ≈ 22.86, shown as "22.86" plus the unit suffix. If either input is not
     * positive, the value and text are cleared and the label is hidden.
     */
    private void calculateBmi( double weight, double height) {
        if (weight <= 0 || height <= 0) {
            bmiValue = 0;
            bmiChart.setBMIValue(0);
            bmiValueText.setText("");
            bmiLabelText.setVisibility(View.INVISIBLE);
        } else {
            double weightKg = weight / 2.2046226218488;
            double heightMeter = height / 100;
            if (heightMeter != 0) {
                bmiValue = weightKg / (heightMeter * heightMeter);
                bmiChart.setBMIValue(bmiValue);
                Analytics.trackEvent(hostActivity, "体检单", "bmi刷新数");
            }
            // After a valid calculation the chart is shown whenever the user has not hidden it.
            // The 15 to 40 range check from setupListeners does not apply here.
            if (bmiVisible) {
                showBmiChart();
            }
            // Rounds half up to two decimals for display only; bmiValue keeps full precision.
            BigDecimal bigDecimal = new BigDecimal(bmiValue).setScale(2, BigDecimal.ROUND_HALF_UP);
            bmiValueText.setText(bigDecimal.toPlainString() + getResources().getString(R.string.bmiUnitSuffix));
            bmiLabelText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts from lb, the unit weights are kept in, into the unit selected in weightUnit. Zero or
     * a negative value leaves the field empty.
     */
    private void showWeight(double weightKg) {
        double displayWeight = WeightUnitConverter.fromLb(weightKg, weightUnit);
        setWeightText(displayWeight);
    }

    public void setupListeners() {
        // 初始化视图
        showWeight(lastWeight);
        //输入框监听
        mainInput.addTextChangedListener(new BmiTextWatcher());
        // 点击输入框
        mainInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mainInput.requestFocus();

                //取出新文本
                double weightKg = getWeight();
                // Each touch rewrites the field with the current weight, at two decimals in the
                // display unit, or empties it when the weight is zero. Either rewrite fires the
                // text watcher.
                if (weightKg == 0) {
                    mainInput.setText("");
                } else {
                    double v = WeightUnitConverter.fromLb(weightKg, weightUnit);
                    mainInput.setText(WeightUnitConverter.format(2, v));
                }

                //定义输入法
                InputMethodManager inputMethodManager = (InputMethodManager) hostActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mainInput, 0);
                // Returning false lets the EditText still handle the touch itself, so cursor
                // placement and editing work as usual.
                return false;
            }
        });
        mainInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, final boolean hasFocus) {
                // On losing focus the text is parsed to lb and written back at two decimals in the
                // display unit. updateUnitButtons triggers this as well, because it clears focus.
                if (!hasFocus) {
                    mainInput.setText(WeightUnitConverter.format(2, WeightUnitConverter.fromLb(getWeight(), weightUnit)));
                }
            }
        });
        // 单位切换
        kgUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping kg while already in kg converts nothing, but the analytics events below
                // are still logged.
                if (weightUnit != 1) {
                    // Reads the weight in lb while weightUnit still holds the old unit. weightUnit
                    // has to change before setText, so the text watcher parses the new text in kg.
                    double be = readWeightInput();
                    weightUnit = 1;
                    convertedWeight = WeightUnitConverter.fromLb(be, weightUnit);
                    //显示当前单位的总数
                    String weight = WeightUnitConverter.format(2, convertedWeight);
                    mainInput.setText(weight);
                    // Recording the written text lets readWeightInput recognize an untouched field
                    // and use convertedWeight instead of the rounded text.
                    lastInputText = weight;
                    updateUnitButtons();
                    onKgUnitSelected();
                }

                //埋点记录
                //体重单位切换-KG
                Analytics.logEvent(hostActivity, getTrackingName(), "体重单位切换-KG");
                Analytics.getInstance().logEvent(getTrackingName() + "-体重单位切换-KG");
            }
        });
        // Mirror of the kg handler. The same order applies: readWeightInput, then weightUnit, then
        // setText.
        lbUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //单位切换
                if (weightUnit != 0) {
                    double be = readWeightInput();
                    weightUnit = 0;
                    convertedWeight = WeightUnitConverter.fromLb(be, weightUnit);
                    //显示当前单位的总数
                    String weight = WeightUnitConverter.format(2, convertedWeight);
                    mainInput.setText(weight);
                    lastInputText = weight;
                    updateUnitButtons();
                    onLbUnitSelected();
                }
                //埋点记录
                //体重单位切换-LB
                Analytics.logEvent(hostActivity, getTrackingName(), "体重单位切换-LB");
                Analytics.getInstance().logEvent(getTrackingName() + "-体重单位切换-LB");
            }
        });
        //是否隐藏bmi
        bmiVisible = BmiSettings.isBmiVisible(hostActivity);
        // At start the chart shows only if BMI is still 0 or lies within 15 to 40; a saved
        // preference to show it does not override an out-of-range value. The updateBmi call below
        // can still show it again through calculateBmi.
        if (bmiVisible) {
            if (bmiValue == 0 || (bmiValue >= 15 && bmiValue <= 40)) {
                showBmiChart();
            } else {
                hideBmiChart();
            }
        } else {
            hideBmiChart();
        }
        // BMI开关监听
        bmiToggleIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 切换状态
                if (bmiVisible) {
                    // 切换到隐藏状态 (不显示BMI)
                    bmiVisible = false;
                    hideBmiChart();
                    //点击BMI标题-隐藏BMI
                    Analytics.trackEvent(hostActivity, getTrackingName(), "点击BMI标题-隐藏BMI");
                    Analytics.getInstance().logEvent(getTrackingName() + "-点击BMI标题-隐藏BMI");
                } else {
                    // 切换到显示状态 (显示BMI)
                    bmiVisible = true;
                    showBmiChart();
                    //点击BMI标题-显示BMI
                    Analytics.trackEvent(hostActivity, getTrackingName(), "点击BMI标题-显示BMI");
                    Analytics.getInstance().logEvent(getTrackingName() + "-点击BMI标题-显示BMI");
                }
                // 保存显示状态
                BmiSettings.setBmiVisible(hostActivity, bmiVisible);
            }
        });
        //bmi图纸样式
        bmiChart.setViewBackGroundColor("#00000000");
        // "#00000000" is fully transparent, so the chart draws without its own background and
        // unit-text color.
        bmiChart.setUnitTextColor("#00000000");
        updateBmi();
        //更新icon数据
        updateEditIcons();
    }

    /**
     * Sets the shown icon in both branches. Without a height, the clickable hint replaces the
     * chart. extraActionView is only made visible here and never hidden, so it keeps its earlier
     * state when hasExtraAction() returns false.
     */
    private void showBmiChart() {
        bmiToggleIcon.setImageResource(R.drawable.bmi_shown_icon);
        if (isHeightMissing()) {
            heightHintText.setVisibility(View.VISIBLE);
            bmiChartContainer.setVisibility(View.GONE);
            bmiChart.setVisibility(View.GONE);
        } else {
            heightHintText.setVisibility(View.GONE);
            bmiChartContainer.setVisibility(View.VISIBLE);
            bmiChart.setVisibility(View.VISIBLE);
            if (hasExtraAction()){
                extraActionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the chart, the extra action and the height hint together, so a hidden chart never
     * shows the hint either.
     */
    private void hideBmiChart() {
        bmiChartContainer.setVisibility(View.GONE);
        bmiToggleIcon.setImageResource(R.drawable.bmi_hidden_icon);
        bmiChart.setVisibility(View.GONE);
        extraActionView.setVisibility(View.GONE);
        heightHintText.setVisibility(View.GONE);
    }

    protected abstract boolean hasExtraAction();

    /**
     * Hiding the keyboard and clearing focus also fires mainInput's focus listener, which rewrites
     * the field. Both unit labels use the same text color; only the background marks the selected
     * unit. A weightUnit other than 0 or 1 returns before the hint is set.
     */
    private void updateUnitButtons() {
        //收起键盘
        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainInput.getWindowToken(), 0); //强制隐藏键盘
        mainInput.clearFocus();

        switch (weightUnit) {
            case 0:
                //lb高亮
                lbUnitText.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                lbUnitText.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitSelectedBackground));

                //kg不高亮
                kgUnitText.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                kgUnitText.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitNormalBackground));
                break;
            case 1:
                //kg高亮
                kgUnitText.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                kgUnitText.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitSelectedBackground));

                lbUnitText.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                lbUnitText.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitNormalBackground));
                break;
            default:
                return;
        }

        //当前输入框显示0
        weightInput.setHint("0.00");
    }

    /**
     * Without a height, a placeholder image replaces the edit area and the chart toggle, so the
     * toggle cannot be used until a height exists.
     */
    private void updateEditIcons() {
        if (isHeightMissing()) {
            //缺少身高
            bmiEditArea.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.VISIBLE);
            bmiToggleIcon.setVisibility(View.GONE);
        } else {
            placeholderImage.setVisibility(View.GONE);
            bmiEditArea.setVisibility(View.VISIBLE);
            bmiToggleIcon.setVisibility(View.VISIBLE);

        }
    }

    // 切换体重单位时换算并刷新输入框与单位按钮
    @Override
    public void onUnitChanged(int unit) {
        // getWeight runs before weightUnit changes, so the text is read in the old unit, converted
        // to lb, and then converted out in the new unit. Units other than 0 and 1 return with no
        // change.
        if (weightUnit != unit) {
            double displayWeight;
            if (unit == 0) {
                double weight = getWeight();
                weightUnit = 0;
                displayWeight = WeightUnitConverter.fromLb(weight, 0);
            } else {
                if (unit != 1) {
                    return;
                }
                double weight = getWeight();
                weightUnit = 1;
                displayWeight = WeightUnitConverter.fromLb(weight, 1);
            }
            // setWeightText fires the text watcher, which recomputes BMI from the rewritten field.
            setWeightText(displayWeight);
            updateUnitButtons();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreateView() assigns hostActivity again from getActivity().
        hostActivity = activity;
    }

    /**
     * Cancelling the converter dialog leaves the fragment as it was.
     */
    @Override
    public void onCancelled() {

    }

    /**
     * Non-positive weights clear the text. The clear view becomes INVISIBLE rather than GONE, so
     * the layout keeps its space.
     */
    private void setWeightText(double weight) {
        if (Double.compare(weight, 0) > 0) {
            weightInput.setText(WeightUnitConverter.format(2, weight)); // 保留两位小数
            weightClearView.setVisibility(View.VISIBLE);
        } else {
            weightInput.setText("");
            weightClearView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the field's weight converted to lb from the current unit, for use before a unit
     * switch.
     */
    private double readWeightInput() {
        // Any edit since the last unit switch makes the trimmed text differ from lastInputText, so
        // the text is parsed instead of using convertedWeight.
        final String text = mainInput.getText().toString().trim();
        if (lastInputText.compareTo(text) == 0) {
            // 输入未改动时用换算前的数值
            double asKgHecking = WeightUnitConverter.toLb(convertedWeight, weightUnit);
            return asKgHecking;
        } else {
            return parseWeight(text);
        }
    }

    /**
     * 从输入框中获取当前数值
     */
    public double getWeight() {
        final String text = weightInput.getText().toString().trim();
        return parseWeight(text);
    }

    protected double getHeight() {
        return lastHeight;
    }

    /**
     * Strips both unit suffixes before parsing, then converts to lb from the current weightUnit.
     * Needs an attached hostActivity.
     */
    private double parseWeight(final String text) {
        // An empty field, a lone "." or text that fails to parse all give 0. Parse failures are
        // printed, not thrown.
        double asKg = 0.f;
        try {
            double weight = 0;
            String replace = text.replace(hostActivity.getString(R.string.weightUnitSuffix), "")
                .replace(hostActivity.getString(R.string.weightUnitSuffixAlt), "").trim();
            if (replace.equals("") || replace.equals(".")) {
                replace = "0";
            }
            weight = Double.parseDouble(replace);
            asKg = WeightUnitConverter.toLb(weight, weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return asKg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before bindViews, which builds the BMIView and reads display metrics through
        // hostActivity.
        hostActivity = getActivity();
        // Inflated without a parent, so the root's XML layout parameters are not generated here;
        // the fragment manager attaches the returned view.
        rootView = inflater.inflate(getLayoutResId(), null);
        bindViews(rootView);
        setupViews();
        bindActions();
        initExtraViews();
        return rootView;
    }

    /**
     * An overriding layout must contain every id that bindViews dereferences, or view setup fails
     * with a NullPointerException.
     */
    protected int getLayoutResId() {
        return R.layout.bmi_result_fragment;
    }

    protected void bindActions() {
        // Keeps the keyboard closed when the screen opens; only the field's touch handler opens
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//默认隐藏软键盘
        // loadProfileData runs here, after setupListeners has already shown the weight and
        // computed BMI once.
        prepareData();
        //填充体重单位
        updateUnitButtons();
        setupSubViews();

        // 添加提醒
        addReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击ADD REMINDER
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击ADD REMINDER");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击ADD REMINDER");
                onAddReminderClicked();
            }
        });
        weightEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击BMI EDIT ICON
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击BMI EDIT ICON");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击BMI EDIT ICON");
                openWeightInput();
            }
        });

        bmiEditArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击BMI EDIT
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击BMI EDIT");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击BMI EDIT");
                openWeightInput();
            }
        });

        // The hint text is HTML from resources. Tapping it opens the dialog with focus target 1,
        // while the edit buttons pass 0 through openWeightInput.
        heightHintText.setText(Html.fromHtml(hostActivity.getString(R.string.heightHintHtml)));
        heightHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击输入身高
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击输入身高");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击输入身高");
                openHeightInput(1);
            }
        });

        // All five options share optionClickListener, which lets a second click uncheck an option.
        firstOptionButton.setOnClickListener(optionClickListener);
        secondOptionButton.setOnClickListener(optionClickListener);
        thirdOptionButton.setOnClickListener(optionClickListener);
        fourthOptionButton.setOnClickListener(optionClickListener);
        fifthOptionButton.setOnClickListener(optionClickListener);

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击反馈
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击反馈");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击反馈");
                onFeedbackClicked();
            }
        });

        nextCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击NEXT-卡片按钮
                Analytics.trackEvent(hostActivity, getTrackingName(), "点击NEXT-卡片按钮");
                Analytics.getInstance().logEvent(getTrackingName() + "-点击NEXT-卡片按钮");
                onNextCardClicked();
            }
        });

        extraActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onExtraActionClicked();
            }
        });
    }

    protected abstract void onAddReminderClicked();

    protected abstract void onFeedbackClicked();
    protected abstract void onExtraActionClicked();
    protected abstract void onNextCardClicked();

    /**
     * Each call posts a new 200 ms task on a Handler for the calling thread's looper. Earlier
     * posts are not cancelled, so fast typing queues several refreshes.
     */
    protected void scheduleRefreshCal() {

        // 延迟刷新卡路里数据
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any exception during the lookup or refresh is printed and swallowed, so a
                    // failed refresh does not end the posted task with a crash.
                    try {
                        if  (hostActivity != null && hostActivity instanceof AppCompatActivity){
                            Fragment childFragment = ((AppCompatActivity) hostActivity).getSupportFragmentManager()
                                    .findFragmentByTag("BaseResultHeaderFragment");
                            // Refreshes only a fragment found under the tag
                            // "BaseResultHeaderFragment" that passes isAdded() and is a
                            // BaseResultHeaderFragment.
                            if (childFragment != null && childFragment.isAdded()) {
                                if (childFragment instanceof BaseResultHeaderFragment) {
                                    Log.e("-refreshCal-", "refreshCal");
                                    ((BaseResultHeaderFragment) childFragment).refreshCalories("From ProfileDialog");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
    }



    /**
     * Same dialog as the height hint, but with focus target 0.
     */
    public void openWeightInput() {
        openHeightInput(0);
    }
    /**
     * hostActivity must be an AppCompatActivity; a ClassCastException is not caught. With no
     * profile the dialog opens untitled, and once a birth date and gender are stored the titled
     * variant is used. The weight is passed in lb from getWeight. An IllegalStateException, as
     * thrown when showing after the activity state has been saved, is printed and ignored.
     */
    public void openHeightInput(int option) {
        //先收起键盘再显示弹窗
        try {
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainInput.getWindowToken(), 0); //强制隐藏键盘
            ConverterDialogFragment dialog = new ConverterDialogFragment();
            dialog.setFocusTarget(option);
            if (isProfileMissing()) {
                dialog.setup(weightUnit, getWeight(), heightUnit, lastHeight, BaseBmiFragment.this);
            } else {
                dialog.setupWithTitle(weightUnit, getWeight(), heightUnit, lastHeight, BaseBmiFragment.this, hostActivity.getString(R.string.inputDialogTitle));
            }
            dialog.show(((AppCompatActivity) hostActivity).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    //打开profile弹窗
    public void openProfileDialog() {
        //先收起键盘再显示弹窗
        try {
            // Hides the keyboard, as in openHeightInput. The dialog opens with the current gender
            // and birth date, and its result returns through onProfileChanged.
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainInput.getWindowToken(), 0); //强制隐藏键盘
            ProfileDialog dialog = new ProfileDialog();
            dialog.setProfile(gender, birthDateMillis, BaseBmiFragment.this);
            dialog.show(((AppCompatActivity) hostActivity).getSupportFragmentManager(), "ProfileDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected abstract void setupSubViews();

    // Pick WEIGHT
    @Override
    public void onEditClicked() {
        // Answers the edit request by opening the converter dialog with weight focus.
        openWeightInput();
    }

    @Override
    public void onRefreshRequested() {
        // Posts the same delayed header refresh that text edits post.
        scheduleRefreshCal();
    }

    @Override
    public void onConfirm(double newWeightKg, double newHeightCm) {
        // Non-positive values leave lastWeight and lastHeight unchanged, but the calls below use
        // the raw arguments. showWeight fires the text watcher, which recomputes from the field
        // and lastHeight and resets lastWeight to the value parsed back from the two-decimal text.
        // calculateBmi then recomputes from the arguments, and its result is what stays on screen,
        // so a 0 height clears the BMI text. Without a profile, the profile dialog opens next.
        if (Double.compare(newWeightKg, 0) > 0) {
            lastWeight = newWeightKg;
        }
        if (Double.compare(newHeightCm, 0) > 0) {
            lastHeight = newHeightCm;
        }
        updateUnitButtons();
        showWeight(newWeightKg);
        calculateBmi(newWeightKg, newHeightCm);
        if (isProfileMissing()) {
            openProfileDialog();
        }
        updateEditIcons();
        scheduleRefreshCal();
    }

    @Override
    public void onProfileChanged(int gender, long birthDateMillis) {
        // With a birth date above 0 and a gender other than -1, isProfileMissing() becomes false.
        this.gender = gender;
        this.birthDateMillis = birthDateMillis;
        scheduleRefreshCal();
    }

    /**
     * Maps the five option ids to 0 through 4 in layout order. Any other id, including -1 from an
     * empty group, gives -1.
     */
    protected int indexOfOption(int id) {
        if (id == R.id.firstOption) {
            return 0;
        } else if (id == R.id.secondOption) {
            return 1;
        } else if (id == R.id.thirdOption) {
            return 2;
        } else if (id == R.id.fourthOption) {
            return 3;
        } else if (id == R.id.fifthOption) {
            return 4;
        }
        return -1;
    }

    /**
     * The listener runs after the RadioButton has checked itself. Clicking the option that is
     * already checked finds the same id stored, clears the group and leaves checkedOptionId at -1.
     * Clicking a different option just records its id.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //再次点击已选中的选项时取消选中
            if (checkedOptionId == optionGroup.getCheckedRadioButtonId()) {
                optionGroup.clearCheck();
            }
            checkedOptionId = optionGroup.getCheckedRadioButtonId();
        }
    };

    protected abstract void initExtraViews();

    protected void bindViews(final View view) {
        scrollView = view.findViewById(R.id.scrollView);
        //Title
        titleView = view.findViewById(R.id.title);
        extraActionView = view.findViewById(R.id.extraAction);
        // mainInput and weightInput (below) both look up R.id.weightInput, so they are the
        // same EditText.
        mainInput = view.findViewById(R.id.weightInput);
        kgUnitButton = view.findViewById(R.id.kgUnitButton);
        kgUnitText = view.findViewById(R.id.kgUnitText);
        lbUnitButton = view.findViewById(R.id.lbUnitButton);
        lbUnitText = view.findViewById(R.id.lbUnitText);
        //bmi
        bmiChartContainer = view.findViewById(R.id.bmiChartContainer);
        // The chart is created in code, gets a 28 px bar height, and is inserted as the first
        // child of its container.
        bmiChart = new BMIView(hostActivity);
        bmiChart.setRectHeightPx(28f);
        bmiChartContainer.addView(bmiChart, 0);
        heightHintText = view.findViewById(R.id.heightHint);
        frameContainer = view.findViewById(R.id.frameContainer);
        feedbackButton = view.findViewById(R.id.feedbackButton);
        //选项
        optionGroup = view.findViewById(R.id.optionGroup);
        firstOptionButton = view.findViewById(R.id.firstOption);
        secondOptionButton = view.findViewById(R.id.secondOption);
        thirdOptionButton = view.findViewById(R.id.thirdOption);
        fourthOptionButton = view.findViewById(R.id.fourthOption);
        fifthOptionButton = view.findViewById(R.id.fifthOption);
        // A transparent ColorDrawable replaces the radio circle, so each option shows only its
        // text and background.
        firstOptionButton.setButtonDrawable(new ColorDrawable(0));
        secondOptionButton.setButtonDrawable(new ColorDrawable(0));
        thirdOptionButton.setButtonDrawable(new ColorDrawable(0));
        fourthOptionButton.setButtonDrawable(new ColorDrawable(0));
        fifthOptionButton.setButtonDrawable(new ColorDrawable(0));
        //下一个按钮
        nextCardButton = view.findViewById(R.id.nextCardButton);
        contentContainer = view.findViewById(R.id.contentContainer);
        
        toggleSwitch = view.findViewById(R.id.toggleSwitch);
        unitLabel = view.findViewById(R.id.unitLabel);
        tipLabel = view.findViewById(R.id.tipLabel);
        subtitleLabel = view.findViewById(R.id.subtitleLabel);
        iconImage = view.findViewById(R.id.iconImage);
        heightLabel = view.findViewById(R.id.heightLabel);
        weightClearView = view.findViewById(R.id.weightClear);
        weightInput = view.findViewById(R.id.weightInput);
        editIcon = view.findViewById(R.id.editIcon);
        targetLabel = view.findViewById(R.id.targetLabel);
        bmiLabelText = view.findViewById(R.id.bmiLabel);
        bmiValueText = view.findViewById(R.id.bmiValue);
        placeholderImage = view.findViewById(R.id.placeholderImage);
        bmiToggleIcon = view.findViewById(R.id.bmiToggleIcon);
        
        bmiEditArea = view.findViewById(R.id.bmiEditArea);
        
        bottomBar = view.findViewById(R.id.bottomBar);
        addReminderButton = view.findViewById(R.id.addReminderButton);
        infoPanel = view.findViewById(R.id.infoPanel);
        weightEditButton = view.findViewById(R.id.weightEditButton);

        // On screens narrower than 720 px, all four compound drawables are removed from three
        // labels, leaving text only.
        int widthPixels = hostActivity.getResources().getDisplayMetrics().widthPixels;
        if (widthPixels < 720) {
            // 清除图标
            unitLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            heightLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            targetLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Text last written by a unit switch; readWeightInput compares the field's text with it.
     */
    private String lastInputText = "";
    /**
     * Recomputes BMI and schedules a calorie refresh on every change, including setText calls made
     * by this class.
     */
    class BmiTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateBmi();
            scheduleRefreshCal();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Used as the analytics category and, followed by a dash, as the prefix of logged event names.
     */
    protected abstract String getTrackingName();

    /**
     * 选择KG单位
     */
    protected abstract void onKgUnitSelected();
    
    /**
     * 选择LB单位
     */
    protected abstract void onLbUnitSelected();

}
