/*
 * Base fragment for a BMI input screen: it reads a weight from an EditText, combines it with a
 * stored height, and shows the BMI as text and in a BMIView chart. Weight is kept internally in
 * pounds and height in centimetres, and converted to the chosen unit only for display.
 * onCreateView runs bindViews, then restoreState and setupListeners, then setupClickListeners and
 * setupExtras. Subclasses supply the abstract hooks for texts, defaults, saved state and button
 * actions. Two dialogs call back through the listener methods, and each change posts a delayed
 * refresh to a ResultFragment found by tag.
 */
package app.bmi;

import android.app.Activity;
import android.graphics.Color;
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

import app.analytics.GameEvents;
import app.converter.BirthdayDatePickerDialog;
import app.converter.ConverterDialogFragment;
import app.listener2.StringDecoder;
import app.widget.ActionHelper;
import app.widget.Logger;
import app.widget.PrefsStore;
import app.widget.UnitConverter;
import stretching.stretch.exercises.back.R;

/**
 * Subclasses must implement the abstract hooks. restoreState and loadDefaults fill unitSystem,
 * weight, height and the age fields before the UI reads them.
 */
public abstract class BmiInputFragment extends TaggedFragment implements
        ConverterDialogFragment.ConverterListener,
        BirthdayDatePickerDialog.DatePickerListener {

    public NestedScrollView scrollView;

    protected TextView titleLabel;

    protected LinearLayout buttonRow;
    private View clearButton;
    private View shareButton;
    private View reportButton;

    private View rootView;
    protected Activity hostActivity;

    protected View infoView;

    /**
     * Holds the id of the option that was checked after the last click, or -1 when none is
     * checked. It is compared with the group's id on the next click to detect a repeat tap.
     */
    private int checkedOptionId = -1;// ラジオグループのチェック状態保持変数


    /**
     * BMI from the last updateBmi call. It is 0 when weight or height was missing, and
     * setupListeners reads 0 as "nothing computed yet" when deciding whether to show the chart.
     */
    private double bmiValue;
    private BMIView bmiChart;
    private ViewGroup bmiChartContainer;
    protected TextView helpLink;

    protected long lastUpdateTime = 0;
    protected int pendingStep = 0;
    protected int currentStep = 0;

    // 単位切り替え時に表示した値
    private double convertedValue;
    /**
     * Text written into the weight field at the last unit switch. parseCurrentValue compares it
     * with the field so it can reuse convertedValue instead of re-parsing rounded text.
     */
    private String lastText = ""; // 前回のテキスト

    private TextView unitLabel;

    private EditText weightEditText;
    /**
     * Bound to the same R.id.weightInput as weightEditText, so both fields refer to one EditText.
     * getWeight and setValueText use this name; the listeners use the other.
     */
    private EditText primaryInput;

    protected View expandView;
    private TextView errorText;
    private TextView bmiResultText;
    private RelativeLayout metricOption, imperialOption;
    private TextView metricLabel, imperialLabel;
    protected TextView titleText, subtitleText, summaryText;
    protected ImageView toggleIcon;
    protected SwitchCompat unitSwitch;
    private ImageView primaryIcon, infoIcon, clearIcon;
    protected ViewGroup bottomContainer;
    private TextView tipLabel, resultLabel;

    protected RelativeLayout historyRow;
    private RadioButton firstOption,
            secondOption,
            thirdOption,
            fourthOption,
            fifthOption;

    protected RadioGroup optionGroup;

    protected Button calculateButton;

    protected FrameLayout contentFrame;

    // 設定
    protected int unitSystem = 0; // メートル法:1 ヤード・ポンド法:0
    protected double weight = 0.0d; // ポンド
    protected double height = 0.0d; // センチメーター
    protected int selectedLevel = 0;

    // 日付
    protected long birthTimeMillis = 0;
    /**
     * Index chosen in the birthday dialog. A value of -1, or a non-positive birthTimeMillis,
     * counts as "age missing" in isAgeMissing.
     */
    protected int selectedAgeIndex;

    protected abstract void initTexts();

    protected abstract void onInfoClick();

    protected abstract void onMetricSelected();

    protected abstract void onImperialSelected();

    @Override
    public void onCancelled() {
        scheduleRefresh();
    }

    protected abstract void onShare();

    /**
     * Maps the five option button ids to positions 0 to 4. Any other id, including the -1 that
     * RadioGroup reports when nothing is checked, gives -1.
     */
    protected int resourceToIndex(int id) {
        if (id == R.id.firstOption) return 0;
        if (id == R.id.secondOption) return 1;
        if (id == R.id.thirdOption) return 2;
        if (id == R.id.fourthOption) return 3;
        if (id == R.id.fifthOption) return 4;
        return -1;
    }

    @Override
    public void onConfirm(double weight, double height) {
        // Only positive values overwrite the stored weight and height. A zero or negative value
        // from the dialog keeps the previous one, so confirming with one field empty does not
        // erase the other.
        if (Double.compare(weight, 0.0d) > 0) {
            this.weight = weight;
        }

        if (Double.compare(height, 0.0d) > 0) {
            this.height = height;
        }

        updateUnitButtons();
        // Writing the text fires BmiTextWatcher, which re-parses the field into weight. After that
        // call, this.weight holds the value rounded to two display decimals, which updateBmi then
        // uses.
        displayWeight(this.weight);
        updateBmi(this.weight, this.height);

        // 年齢が未設定の場合
        if (isAgeMissing()) {
            showBirthdayDialog();
            updateToggleViews();
            scheduleRefresh();
            return;
        }

        updateToggleViews();
        scheduleRefresh();
    }

    /**
     * Must run after hostActivity is set, because it builds the BMIView with the activity and
     * reads the screen width from its resources. Every view field used later is assigned here.
     */
    protected void bindViews(View view) {
        scrollView = view.findViewById(R.id.scrollView);
        titleLabel = view.findViewById(R.id.titleLabel);
        infoView = view.findViewById(R.id.infoView);
        weightEditText = view.findViewById(R.id.weightInput);
        metricOption = view.findViewById(R.id.metricOption); // 単位:メートル法表示エリア
        metricLabel = view.findViewById(R.id.metricLabel); // 単位:メートル法表示
        imperialOption = view.findViewById(R.id.imperialOption); // 単位:ヤード・ポンド法表示エリア
        imperialLabel = view.findViewById(R.id.imperialLabel); // 単位:ヤード・ポンド法表示
        bmiChartContainer = view.findViewById(R.id.bmiChartContainer);
        // The chart is created in code rather than inflated, and is inserted at child index 0 so
        // it sits before any views the container already holds from the layout.
        bmiChart = new BMIView(hostActivity);
        bmiChart.setRectHeightPx(+28.0f);
        bmiChartContainer.addView(bmiChart, 0);
        helpLink = view.findViewById(R.id.helpLink);

        contentFrame = view.findViewById(R.id.contentFrame);

        calculateButton = view.findViewById(R.id.calculateButton);
        optionGroup = view.findViewById(R.id.optionGroup);
        firstOption = view.findViewById(R.id.firstOption);
        secondOption = view.findViewById(R.id.secondOption);
        thirdOption = view.findViewById(R.id.thirdOption);
        fourthOption = view.findViewById(R.id.fourthOption);
        fifthOption = view.findViewById(R.id.fifthOption);

        // A transparent drawable replaces the radio circle, so each option shows only its own text
        // or background.
        firstOption.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        secondOption.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        thirdOption.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        fourthOption.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        fifthOption.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        historyRow = view.findViewById(R.id.historyRow);
        bottomContainer = view.findViewById(R.id.bottomContainer);
        unitSwitch = view.findViewById(R.id.unitSwitch);
        titleText = view.findViewById(R.id.titleText);
        subtitleText = view.findViewById(R.id.subtitleText);
        summaryText = view.findViewById(R.id.summaryText);
        infoIcon = view.findViewById(R.id.infoIcon);
        unitLabel = view.findViewById(R.id.unitLabel);
        errorText = view.findViewById(R.id.errorText);
        primaryInput = view.findViewById(R.id.weightInput);
        clearIcon = view.findViewById(R.id.clearIcon);
        tipLabel = view.findViewById(R.id.tipLabel);
        resultLabel = view.findViewById(R.id.resultLabel);
        bmiResultText = view.findViewById(R.id.bmiResultText);
        primaryIcon = view.findViewById(R.id.primaryIcon);
        toggleIcon = view.findViewById(R.id.toggleIcon);
        expandView = view.findViewById(R.id.expandView);

        buttonRow = view.findViewById(R.id.buttonRow);
        clearButton = view.findViewById(R.id.clearButton);
        shareButton = view.findViewById(R.id.shareButton);
        reportButton = view.findViewById(R.id.reportButton);


        // --- Responsive: hide icons on small screens ---
        int screenWidth = hostActivity.getResources().getDisplayMetrics().widthPixels;
        int iconThreshold = 720;
        // The width is in raw pixels, not dp. On a screen narrower than 720 px, the compound
        // drawables of the three labels are removed, for example 540 px wide drops them and 1080
        // px keeps them.
        if (screenWidth < iconThreshold) {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            unitLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tipLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * A RadioButton is already checked when its click listener runs. If the group's checked id
     * still equals the id recorded from the previous click, the user tapped the same option again,
     * so the group is cleared. Example: tap fourthOption, recorded id becomes fourthOption; tap it
     * again, ids match, clearCheck runs and the recorded id becomes -1.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 同じトグルボタンをもう一度チェックしたらチェックを外す
            if (checkedOptionId == optionGroup.getCheckedRadioButtonId()) {
                optionGroup.clearCheck();
            }
            checkedOptionId = optionGroup.getCheckedRadioButtonId();
        }
    };

    protected abstract void onCalculate();

    protected abstract void onHistoryClick();

    protected abstract String getTrackingName();

    protected int getLayoutId() {
        return R.layout.bmi_input_layout;
    }

    public void showInputDialog() {
        showInputDialog(0);
    }

    @Override
    public void onModeChanged(int mode) {
        selectedLevel = mode;
    }

    /**
     * Parses the field as shown in the current unit and returns it in pounds. Unparsable text
     * yields 0.
     */
    public double getWeight() {
        return parseValue(primaryInput.getText().toString().trim());
    }

    /**
     * focusTarget is handed to the dialog: helpLink passes 1 and the other callers pass 0. The
     * keyboard is hidden first so it does not stay over the dialog. The dialog gets the title
     * string only when an age is already stored. Showing a fragment after the activity has saved
     * its state throws IllegalStateException, which is caught and only printed.
     */
    public void showInputDialog(int focusTarget) {

        try {
            InputMethodManager imm = ((InputMethodManager) hostActivity.getSystemService(StringDecoder.decode("", "")));
            imm.hideSoftInputFromWindow(weightEditText.getWindowToken(), 0); //強制的にキーボードを閉じる

            ConverterDialogFragment dialog = new ConverterDialogFragment();
            dialog.setFocusTarget(focusTarget);

            if (isAgeMissing()) {
                dialog.setup(unitSystem, getWeight(), selectedLevel, height, this);
            } else {
                dialog.setupWithTitle(unitSystem, getWeight(), selectedLevel, this.height, this, hostActivity.getString(R.string.dialogTitle));
            }

            dialog.show(((AppCompatActivity) hostActivity).getSupportFragmentManager(), StringDecoder.decode("", ""));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setupListeners() {
        displayWeight(weight);
        // The watcher reacts to every text change, including the setText calls made in this class.
        // Each unit switch or reformat therefore also recomputes the BMI and schedules a refresh.
        weightEditText.addTextChangedListener(new BmiTextWatcher());

        weightEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                weightEditText.requestFocus();
                // Rewrites the field in the display unit with two decimals, or empties it when the
                // value is 0, so the user edits a plain number. Returning false lets the
                // EditText's own touch handling, such as cursor placement, still run.
                double weight = getWeight();

                if (weight == 0) {
                    weightEditText.setText("");
                } else {
                    weightEditText.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight, unitSystem)));
                }
                InputMethodManager imm = ((InputMethodManager) hostActivity
                        .getSystemService(StringDecoder.decode("", "")));
                imm.showSoftInput(weightEditText, 0);
                return false;
            }
        });

        weightEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // フォーカスが外れた場合
                if (!hasFocus) {
                    // Losing focus reformats whatever was typed to two decimals in the current
                    // unit. Text that does not parse becomes the formatted form of 0.
                    weightEditText.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(getWeight(), unitSystem)));
                }
            }
        });

        /**
         * Metric
         */

        metricOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 単位がメートル法(Kilogram単位)ではない場合
                if (unitSystem != 1) {
                    // 現在の入力値を内部値に変換する
                    double w = parseCurrentValue();
                    // 設定をKilogram単位に切り替える
                    unitSystem = 1;

                    // The unrounded display value is kept in convertedValue, and the rounded text
                    // in lastText. If the user toggles back without editing, parseCurrentValue
                    // uses this value and rounding does not build up over repeated switches.
                    convertedValue = UnitConverter.toKilograms(w, 1);
                    //UI更新
                    String temp = UnitConverter.formatDecimal(2, convertedValue);
                    weightEditText.setText(temp);
                    lastText = temp;

                    updateUnitButtons();// ボタンの表示切り替え
                    onMetricSelected();
                }
                // アプリトラッキングイベントを送信
                GameEvents.logCustomEvent(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
            }
        });

        /**
         * Imperial
         */
        imperialOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the metric handler for unit 0: the value is read in the old unit, the
                // unit is switched, and the display value and lastText are stored together.
                if (unitSystem != 0) {
                    // 現在の設定から内部ponds変数に変換する
                    double weight = parseCurrentValue();
                    // 設定をpound単位に切り替える
                    unitSystem = 0;

                    convertedValue = UnitConverter.toKilograms(weight, 0);
                    String temp = UnitConverter.formatDecimal(2, convertedValue);
                    weightEditText.setText(temp);
                    lastText = temp;

                    updateUnitButtons();
                    onImperialSelected();
                }
                // アプリトラッキングイベントを送信
                GameEvents.logCustomEvent(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
            }
        });

        // The chart flag is read from PrefsStore. When it is on, the chart is shown only if no BMI
        // has been computed (0) or the BMI lies between 15 and 40 inclusive; for example 42 hides
        // it.
        if (PrefsStore.isEnabled(hostActivity)) {
            chartVisible = true;

            if (bmiValue == 0 || (bmiValue >= 15 && bmiValue <= 40)) {
                showBmiChart();
            } else {
                hideBmiChart();
            }

        } else {
            chartVisible = false;
            hideBmiChart();
        }

        toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 表示フラグ切り替え
                if (chartVisible) {
                    chartVisible = false;
                    hideBmiChart();
                    ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                    Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                } else {
                    chartVisible = true;
                    showBmiChart();
                    ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                    Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                }
                PrefsStore.setEnabled(hostActivity, chartVisible);
            }
        });

        // BMI基本色を上書き
        bmiChart.setViewBackGroundColor(StringDecoder.decode("", ""));
        bmiChart.setUnitTextColor(StringDecoder.decode("", ""));

        // チャート表示更新
        recalculateBmi();
        updateToggleViews();
    }

    /**
     * Refreshes the weight field value from the text in pounds, then recomputes against the
     * current height. It is called by the text watcher on every edit.
     */
    private void recalculateBmi() {
        weight = getWeight();
        updateBmi(weight, getHeight());
    }

    /**
     * Expects weight in pounds and height in centimetres. A missing value clears the chart and the
     * result text and hides the label. Example: 220.46226218488 lb becomes 100 kg and 200 cm
     * becomes 2 m, so BMI = 100 / 4 = 25, shown as "25.00" plus the unit string.
     */
    private void updateBmi(double weight, double height) {
        if (weight <= 0 || height <= 0) {
            bmiValue = 0;
            bmiChart.setBMIValue(0);
            bmiResultText.setText("");
            resultLabel.setVisibility(View.INVISIBLE);
            return;
        }

        // ポンド → キログラム
        double kg = weight / 2.2046226218488;
        double m = height / 100.0;

        if (m != 0) {
            bmiValue = kg / (m * m);
            bmiChart.setBMIValue(bmiValue);
            ActionHelper.openLink(hostActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        // The chart is shown again only if the user left it enabled. showBmiChart itself decides
        // between the chart and the help link.
        if (chartVisible) {
            showBmiChart();
        }

        java.math.BigDecimal bd = new java.math.BigDecimal(bmiValue);
        // The BMI is rounded half up to two decimals for display only. bmiValue keeps full
        // precision for the chart.
        bd = bd.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
        bmiResultText.setText(bd.toPlainString() + getResources().getString(R.string.bmiUnit));
        resultLabel.setVisibility(View.VISIBLE);
    }

    /**
     * With no usable height, only primaryIcon is visible. Once a height exists, the expand view
     * and chart toggle icon appear instead.
     */
    private void updateToggleViews() {
        if (isHeightMissing()) {
            expandView.setVisibility(View.GONE);
            primaryIcon.setVisibility(View.VISIBLE);
            toggleIcon.setVisibility(View.GONE);
            return;
        }

        primaryIcon.setVisibility(View.GONE);
        expandView.setVisibility(View.VISIBLE);
        toggleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the internal pound value to the current display unit before writing it.
     */
    private void displayWeight(double pounds) {
        double val = UnitConverter.toKilograms(pounds, unitSystem);
        setValueText(val);
    }

    /**
     * A positive value is written with two decimals and errorText is made visible. Zero or a
     * negative value empties the field and makes errorText invisible, keeping its space in the
     * layout.
     */
    private void setValueText(double val) {
        if (Double.compare(val, 0.0d) > 0) {
            String temp = UnitConverter.formatDecimal(2, val);
            primaryInput.setText(temp);
            errorText.setVisibility(View.VISIBLE);
        } else {
            primaryInput.setText("");
            errorText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the keyboard and clears focus before restyling. Clearing focus fires the focus
     * listener, which reformats the field in the current unit. Only units 0 and 1 change the
     * styling and hint; any other value leaves the views as they were.
     */
    private void updateUnitButtons() {
        InputMethodManager imm = ((InputMethodManager) hostActivity.getSystemService(StringDecoder.decode("", "")));
        imm.hideSoftInputFromWindow(weightEditText.getWindowToken(), 0);
        weightEditText.clearFocus();

        switch (unitSystem) {
            case 0:
                // poundボタン選択中
                imperialLabel.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                imperialLabel.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitSelectedBackground));

                metricLabel.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                metricLabel.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitBackground));

                primaryInput.setHint(StringDecoder.decode("", ""));
                break;
            case 1:
                // metricボタン選択中
                metricLabel.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                metricLabel.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitSelectedBackground));

                imperialLabel.setTextColor(hostActivity.getResources().getColor(R.color.unitText));
                imperialLabel.setBackgroundColor(hostActivity.getResources().getColor(R.color.unitBackground));

                primaryInput.setHint(StringDecoder.decode("", ""));
                break;
            default:
                break;
        }
    }

    /**
     * Returns pounds. When the field still shows exactly the text written at the last unit switch,
     * the stored unrounded convertedValue is converted back instead of the two-decimal text.
     */
    private double parseCurrentValue() {
        String tempText = weightEditText.getText().toString().trim();

        if (lastText.compareTo(tempText) == 0) {
            return UnitConverter.toPounds(convertedValue, unitSystem);
        }

        return parseValue(tempText);
    }

    private double parseValue(String text) {
        double ret;

        try {
            // Both unit suffix strings are removed before parsing, so text such as a number
            // followed by the unit suffix still parses.
            String cleaned = text.
                    replace(hostActivity.getString(R.string.unitSuffix), "").
                    replace(hostActivity.getString(R.string.altUnitSuffix), "").trim();

            // Blank text, or one other fixed string, is replaced by a fixed fallback string before
            // parsing. Any text that still fails to parse gives 0 through the catch.
            if (cleaned.equals("")
                    || cleaned.equals(StringDecoder.decode("", ""))) {
                cleaned = StringDecoder.decode("", "");
            }
            double val = Double.parseDouble(cleaned);
            // The parsed number is in the current display unit, and the result is converted to
            // pounds, the internal unit.
            ret = UnitConverter.toPounds(val, unitSystem);
        } catch (NumberFormatException e) {
            ret = 0;
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Hides every chart-related view, including infoView and the help link, and switches the
     * toggle icon to its hidden image.
     */
    private void hideBmiChart() {
        bmiChartContainer.setVisibility(View.GONE);
        toggleIcon.setImageResource(R.drawable.chart_hidden_icon);
        bmiChart.setVisibility(View.GONE);
        infoView.setVisibility(View.GONE);
        helpLink.setVisibility(View.GONE);
    }

    /**
     * The toggle icon always switches to its shown image. Without a height, the help link takes
     * the chart's place so the user can enter one. infoView is made visible here only when the
     * subclass reports an age selection.
     */
    private void showBmiChart() {
        toggleIcon.setImageResource(R.drawable.chart_shown_icon);

        if (isHeightMissing()) {
            helpLink.setVisibility(View.VISIBLE);
            bmiChartContainer.setVisibility(View.GONE);
            bmiChart.setVisibility(View.GONE);
            return;
        }

        helpLink.setVisibility(View.GONE);
        bmiChartContainer.setVisibility(View.VISIBLE);
        bmiChart.setVisibility(View.VISIBLE);

        if (isAgeSelected()) {
            infoView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void setupExtras();

    protected abstract boolean isAgeSelected();

    /**
     * Any height below 0.001, including 0 and negative values, counts as missing.
     */
    private boolean isHeightMissing() {
        return Double.compare(getHeight(), 0.001d) < 0;
    }

    protected double getHeight() {
        return height;
    }

    private boolean isAgeMissing() {
        return birthTimeMillis <= 0 || selectedAgeIndex == -1;
    }

    /**
     * restoreState must come first, because setupListeners immediately displays weight and
     * computes the BMI from the restored fields.
     */
    private void setupState() {
        restoreState();
        setupListeners();
    }

    protected abstract void restoreState();

    private void initDefaults() {
        loadDefaults();
    }

    protected abstract void loadDefaults();

    /**
     * Sets the window to keep the soft keyboard hidden when the screen opens. Then loadDefaults
     * runs before the unit buttons and texts are drawn from the loaded settings.
     */
    protected void setupClickListeners() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initDefaults();

        updateUnitButtons();
        initTexts();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));

                // The clear button's handler calls onShare, not a clearing routine. shareButton
                // gets no listener here.
                onShare();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                showInputDialog();
            }
        });

        expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                showInputDialog();
            }
        });

        helpLink.setText(Html.fromHtml(hostActivity.getString(R.string.helpLinkText)));
        helpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                // Passes focus target 1 to the dialog, unlike the other buttons that open it with
                // 0.
                showInputDialog(1);
            }
        });

        // All five options share one listener, so a tap on any checked option unchecks it.
        firstOption.setOnClickListener(optionClickListener);
        secondOption.setOnClickListener(optionClickListener);
        thirdOption.setOnClickListener(optionClickListener);
        fourthOption.setOnClickListener(optionClickListener);
        fifthOption.setOnClickListener(optionClickListener);

        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                onCalculate();
            }
        });

        historyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionHelper.openLink(hostActivity, getTrackingName(), StringDecoder.decode("", ""));
                Logger.getInstance().log(getTrackingName() + StringDecoder.decode("", ""));
                onHistoryClick();
            }
        });

        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClick();
            }
        });
    }

    /**
     * hostActivity is set again from getActivity, in addition to onAttach, before bindViews needs
     * it. The layout is inflated with a null parent, and the init steps run in the order the class
     * depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostActivity = getActivity();
        rootView = inflater.inflate(getLayoutId(), null);
        bindViews(rootView);
        setupState();
        setupClickListeners();
        setupExtras();

        return rootView;
    }

    @Override
    public void onDateConfirmed(int periodIndex, long birthDateMillis) {
        selectedAgeIndex = periodIndex;
        birthTimeMillis = birthDateMillis;

        scheduleRefresh();
    }

    /**
     * Only units 0 and 1 are accepted; any other value, or the current unit, changes nothing. The
     * weight is read in pounds before the unit field changes, then written back converted to the
     * new unit.
     */
    @Override
    public void onUnitChanged(int unit) {
        if (unitSystem != unit) {
            double converted;
            if (unit == 0) {
                double current = getWeight();
                unitSystem = 0;
                converted = UnitConverter.toKilograms(current, 0);
            } else {
                if (unit != 1) {
                    return;
                }
                double current = getWeight();
                unitSystem = 1;
                converted = UnitConverter.toKilograms(current, 1);
            }
            setValueText(converted);
            updateUnitButtons();
        }
    }

    public void onDialogDismissed() {
    }

    public static final String NAME = StringDecoder.decode("", "");

    @Override
    public void onSkipped() {
        showInputDialog();
    }

    // ダイアログを表示
    public void showBirthdayDialog() {
        try {
            ((InputMethodManager) hostActivity
                    .getSystemService(StringDecoder.decode("", "")))
                    .hideSoftInputFromWindow(weightEditText.getWindowToken(), 0);

            BirthdayDatePickerDialog dlg = new BirthdayDatePickerDialog();
            dlg.configure(selectedAgeIndex, birthTimeMillis, this);

            dlg.show(((AppCompatActivity) hostActivity)
                    .getSupportFragmentManager(),
                    StringDecoder.decode("", ""));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps a reference to the host activity, used for resources, system services and the fragment
     * manager throughout the class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    /**
     * Only onTextChanged does work. It fires on every change, whether typed or set in code.
     */
    class BmiTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            recalculateBmi();
            scheduleRefresh();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Starts true. setupListeners replaces it with the PrefsStore value and the toggle icon flips
     * it.
     */
    private boolean chartVisible = true;


    /**
     * Posts to a Handler created on the calling thread, normally the UI thread, with a delay of
     * 0xc8 ms (200 ms). When it runs, it checks that the host is still an AppCompatActivity. It
     * then looks up a fragment by tag and calls showResult only if that fragment is an added
     * ResultFragment. Any exception during the lookup is caught and printed so a refresh after
     * teardown does not crash.
     */
    protected void scheduleRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Activity activity = hostActivity;
                    if (activity == null || !(activity instanceof AppCompatActivity)) {
                        return;
                    }

                    Fragment frag = ((AppCompatActivity) activity)
                            .getSupportFragmentManager()
                            .findFragmentByTag(StringDecoder.decode("", ""));

                    if (frag != null && frag.isAdded() && frag instanceof ResultFragment) {
                        Log.e(StringDecoder.decode("", ""),
                                StringDecoder.decode("", ""));
                        ((ResultFragment) frag)
                                .showResult(StringDecoder.decode("", ""));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0xc8L);
    }

}
