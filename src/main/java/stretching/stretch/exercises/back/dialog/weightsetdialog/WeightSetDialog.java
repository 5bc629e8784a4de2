/*
 * Shows a dialog for entering a body weight for one day, in lb or kg, with a month header and a
 * horizontal date picker that reach from two years back to four days ahead. setupListeners builds
 * the input views first and then the date picker. Each edit runs through a text watcher that
 * checks the value against a per-unit range and turns the save button on or off. Save runs
 * saveWeight, which parses the value, converts an lb entry, dismisses the dialog and hands a
 * MeasurementRange stamped with the selected day's start to the callback; the unit preferences are
 * then stored. The fields unit, selectedDate and the weight/editTextValue pair are shared by all
 * these handlers.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import app.exercise2.MeasurementRange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import analytics.Analytics;

import util.WeightUnitConverter;

import stretching.stretch.exercises.back.R;

import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;

import numbers.NumberFormatter;

public class WeightSetDialog extends LayoutDialog {
    /**
     * The day the weight is loaded for and saved against. It starts as the current moment, and the
     * month buttons, the date picker and setSelectedDate2 replace it.
     */
    private Date selectedDate;
    /**
     * minDate and maxDate are only assigned in initDatePicker, so the month buttons rely on that
     * method having run first.
     */
    private Date minDate;
    private Date maxDate;
    private HorizontalDatePicker datePicker;
    private Context context;
    /**
     * 0 means lb and 1 means kg; isLbUnitSelected, refreshUnitButtons and persistUnitSetting all
     * rely on this mapping.
     */
    private int unit;
    private Button save;
    private RelativeLayout kg;
    private RelativeLayout lb;
    private TextInputLayout editTextLayout;
    private EditText editText;
    private TextView weightUnit;
    private TextView kgUnit;
    private TextView lbUnit;
    /**
     * Together with editTextValue, this holds the last value written by a unit switch, so
     * readWeightFromInput can reuse the unrounded number instead of parsing the formatted text.
     */
    private double weight;
    private DialogCallback callback;
    private SimpleDateFormat monthFormat;
    private TextView monthText;
    private ImageView preMonthBtn;
    private ImageView nextMonthBtn;

    private boolean isInitialized = true;
    private String editTextValue = "";

    /**
     * Replaces the target day only; the month label, the picker and the shown weight are not
     * refreshed here.
     */
    public void setSelectedDate2(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    public interface DialogCallback {
        void onWeightSaved(MeasurementRange record);

        void onUnitChanged(int unit);

        void cancel();

        void onDateSelected(Date date);
    }

    private WeightSetDialog(Context context) {
        super(context);
        // Formats the month header, for example "Mar, 2024" in an English locale, using the device
        // configuration's locale.
        this.monthFormat = new SimpleDateFormat("MMM, yyyy", getContext().getResources().getConfiguration().locale);
        this.editTextValue = "";
        this.context = context;
    }

    public WeightSetDialog(Context context, DialogCallback callback) {
        this(context);
        // Starts with the stored weight unit, so the dialog opens in whichever unit was last
        // persisted.
        unit = SevenMinsPrefs.getWeightUnit(context);
        this.callback = callback;
        selectedDate = Calendar.getInstance().getTime();
    }

    @Override
    int getLayoutId() {
        return R.layout.weight_dialog;
    }

    private OnSaveListener saveListener = null;

    @Override
    void setupViews() {

        setButton(DialogInterface.BUTTON_POSITIVE,
                getContext().getString(R.string.save),
                new DialogInterface.OnClickListener() {
                    // Runs the checks in this order: input check, keyboard hide, save, unit
                    // persist, listener notify. saveWeight may return early on bad input, but the
                    // unit is still persisted and saveListener still fires.
                    public void onClick(DialogInterface dlg, int w) {
                        checkInputText();
                        hideSoftKeyboard();
                        saveWeight();
                        persistUnitSetting();
                        if (saveListener != null) saveListener.onSaved();
                    }
                });

        setButton(DialogInterface.BUTTON_NEGATIVE,
                getContext().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int w) {
                        hideSoftKeyboard();
                        if (callback != null) callback.cancel();
                    }
                });


        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The positive button exists only once the dialog is shown, so save stays null
                // before that; the text watcher checks for null for this reason.
                save = getButton(DialogInterface.BUTTON_POSITIVE);
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                hideSoftKeyboard();
                // Posts to the current thread's looper, so callback.cancel runs after this cancel
                // handling has returned rather than inside it.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null)
                            callback.cancel();
                    }
                });
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // When nothing has focus, getCurrentFocus is null and the resulting exception is
        // swallowed, so the call does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
        }
    }

    private void initDatePicker() {
        LinearLayout monthLayout = findViewById(R.id.month_layout);
        datePicker = findViewById(R.id.weight_date_picker);
        monthLayout.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);

        preMonthBtn = findViewById(R.id.pre_month_btn);
        nextMonthBtn = findViewById(R.id.next_month_btn);
        monthText = findViewById(R.id.month_text);

        // Moves back one calendar month from the selected day. For example, with minDate two years
        // ago, stepping from a day 23 months back would land before minDate and is ignored.
        preMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                c.add(Calendar.MONTH, -1);
                if (c.getTime().before(minDate)) return;
                selectedDate = c.getTime();
                datePicker.setSelectedDate(selectedDate);
                updateMonthLabel();
            }
        });

        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.setTime(selectedDate);
                c.add(Calendar.MONTH, 1);
                // Moving forward is refused past maxDate, which is four days after the picker was
                // set up.
                if (c.getTime().after(maxDate)) return;
                selectedDate = c.getTime();
                datePicker.setSelectedDate(selectedDate);
                updateMonthLabel();
            }
        });
        datePicker.setSelectedDateChangeListener(new DateAdapter.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date startDate, Date endDate) {
                // This compares Date references, so a new Date object for the same day still
                // triggers a reload of the weight text.
                if (selectedDate != endDate) {
                    selectedDate = endDate;
                    updateMonthLabel();
                    refreshDisplay();
                }
            }
        });

        // Can run before minDate and maxDate are set because updateMonthLabel uses only
        // selectedDate.
        updateMonthLabel();

        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -2);
        minDate = c.getTime();

        c = Calendar.getInstance();
        c.add(Calendar.DATE, 4);
        maxDate = c.getTime();
        datePicker.setDateRange(minDate, maxDate);
        datePicker.setMaxDate(Calendar.getInstance().getTime());
        datePicker.setSelectedDate(selectedDate);

    }

    private void updateMonthLabel() {
        String formatString = monthFormat.format(selectedDate);
        monthText.setText(formatString);
        // The next-month button is disabled only while the selected day lies after the current
        // moment.
        if (selectedDate.after(Calendar.getInstance().getTime())) {
            nextMonthBtn.setEnabled(false);
        } else {
            nextMonthBtn.setEnabled(true);
        }
    }

    /**
     * 根据日期加载体重
     */
    private void loadWeightText() {
        // Looks up the stored weight for the start of the selected day or later, then formats it.
        // selectAll lets the first keystroke replace the prefilled value.
        double previousWeight = WeightStatsRepository.getWeightOnOrAfter(context, DateUtils.startOfDayMillis(selectedDate.getTime()));
        if (!isLbUnitSelected()) {
            previousWeight = WeightUnitConverter.toKg(previousWeight, 0);
        }
        editText.setText(NumberFormatter.format("" + previousWeight));
        editText.selectAll();
    }


    public void refreshDisplay() {
        loadWeightText();
    }

    private void initViews() {
        kg = findViewById(R.id.weight_unit_kg_layout);
        kgUnit = findViewById(R.id.weight_unit_kg);
        lb = findViewById(R.id.weight_unit_lb_layout);
        lbUnit = findViewById(R.id.weight_unit_lb);

        editTextLayout = findViewById(R.id.weight_input_layout);
        editText = editTextLayout.getEditText();
        weightUnit = findViewById(R.id.weightUnit);
        // Double.valueOf throws NumberFormatException if the stored last-input string is not
        // numeric. loadWeightText overwrites this prefilled text a few lines later.
        double lastWeight = Double.valueOf(SevenMinsPrefs.getLastInputWeight(context));
        editText.setText(NumberFormatter.format(lastWeight + ""));
        //点击edittext时，清空数据
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {
                    // Each touch empties the field and opens the keyboard. Returning false lets
                    // the EditText still handle the touch normally, for example to place the
                    // cursor.
                    editText.requestFocus();
                    editText.setText("");

                    InputMethodManager m = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.showSoftInput(editText, 0);
                } catch (Exception e) {
                }
                return false;
            }
        });

        this.loadWeightText();

        refreshUnitButtons();

        //体重单位KG
        kg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current value through the old unit before switching, then converts it
                // into the new unit. Recording the formatted string in editTextValue means that
                // switching back without editing reuses weight, not the rounded text.
                if (unit != 1) {
                    double oldVal = readWeightFromInput();
                    unit = 1;
                    if (callback != null) {
                        callback.onUnitChanged(unit);
                    }
                    weight = WeightUnitConverter.fromKg(oldVal, unit);
                    String weightStr = NumberFormatter.format(weight + "");
                    editText.setText(weightStr);
                    editText.selectAll();
                    editTextValue = weightStr;
                    refreshUnitButtons();
                }
                // The analytics event is logged on every tap, even when kg was already selected.
                Analytics.logEvent(context, "WeightSetDialog-\u5207\u6362\u4f53\u91cd\u5355\u4f4d-KG");
            }
        });
        //体重单位LB
        lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unit != 0) {
                    double oldVal = readWeightFromInput();
                    unit = 0;
                    if (callback != null) {
                        callback.onUnitChanged(unit);
                    }
                    weight = WeightUnitConverter.fromKg(oldVal, unit);
                    String weightStr = NumberFormatter.format(weight + "");
                    editText.setText(weightStr);
                    editText.selectAll();
                    editTextValue = weightStr;
                    refreshUnitButtons();
                }
                Analytics.logEvent(context, "WeightSetDialog-\u5207\u6362\u4f53\u91cd\u5355\u4f4d-LB");
            }
        });
        // Closes the dialog without saving and reports only the selected day through
        // onDateSelected.
        weightUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputText();
                dismiss();
                if (callback != null) {
                    callback.onDateSelected(selectedDate);
                }
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                editTextLayout.setError("");

                // Empty input or exactly "0" shows the invalid-number error and disables save;
                // anything else enables save before the range check.
                if (s.toString().trim().equals("") || s.toString().trim().equals("0")) {
                    //数值是否输入正确 设置 不能为空或为 0
                    editTextLayout.setError(getContext().getString(R.string.number_invalid));
                    if (save != null) {
                        save.setEnabled(false);
                    }
                } else {//有效输入
                    if (save != null) {
                        save.setEnabled(true);
                    }
                    String inputVal = s.toString().trim();
                    if (inputVal.equals("")) return;
                    //以小数点开头或结尾时去掉小数点
                    if (inputVal.indexOf(".") != -1 && (inputVal.endsWith(".") || inputVal.startsWith("."))) {
                        inputVal = inputVal.replace(".", "");
                        if (inputVal == "") return;
                    }
                    double val;
                    try {
                        val = Double.valueOf(inputVal);
                    } catch (Exception e) {
                        // Unparseable text is checked as 0, which is below both ranges, so the
                        // error shows and save is disabled.
                        isValidWeight(0);
                        return;
                    }
                    if (isLbUnitSelected()) {
                        WeightUnitConverter.toKg(val, 0);
                    }
                    isValidWeight(val);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    private double readWeightFromInput() {
        String inputText = editText.getText().toString().trim();
        // An unedited field still shows the text from the last unit switch, so the stored double
        // is converted instead of the rounded string.
        if (editTextValue.compareTo(inputText) == 0) {
            return WeightUnitConverter.toKg(weight, unit);
        }
        return parseWeightText(inputText);
    }

    private double parseWeightText(String text) {
        double val = 0;
        try {
            text = text.replace(this.context.getString(R.string.rp_kg), "").replace(
                    this.context.getString(R.string.rp_lb), "");
            text = text.trim();
            // Removes the localized kg and lb labels first; text that is then empty or a lone "."
            // counts as 0. A NumberFormatException also leaves the result at 0.
            double tmp = Double.parseDouble((text.equals("") || text.equals(".")) ? "0"
                    : text);
            val = WeightUnitConverter.toKg(tmp, unit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    private boolean isOutOfRange(double val) {
        boolean isLbSelected = isLbUnitSelected();
        // The lb bounds are the kg bounds converted to pounds: 20 kg is about 44.09 lb and 997.9
        // kg is about 2200 lb. The check uses the unit the user currently has selected.
        return (isLbSelected && (val > 2200 || val < 44.09)) ||
                (!isLbSelected && (val > 997.9 || val < 20));
    }

    /**
     * 解析输入值并检查范围，结果不被使用
     */
    private void checkInputText() {
        String inputVal = editText.getText().toString().trim();

        if (!inputVal.equals("")) {
            //以小数点开头或结尾时去掉小数点
            if (inputVal.indexOf(".") != -1 && (inputVal.endsWith(".") || inputVal.startsWith("."))) {
                inputVal = inputVal.replace(".", "");
                if (inputVal == "") return;
            }
            double val;
            try {
                val = Double.valueOf(inputVal);
            } catch (Exception e) {
                return;
            }

            if (isLbUnitSelected()) {
                WeightUnitConverter.toKg(val, 0);
            }
            isOutOfRange(val);
        }

    }


    private boolean isValidWeight(double val) {
        boolean res = true;

        // Besides returning the result, this updates the error text, focus and save button. A call
        // before the dialog is shown would reach save while it is still null.
        if (isOutOfRange(val)) {
            editTextLayout.setError(getContext().getString(R.string.number_invalid));
            editText.requestFocus();
            res = false;
            save.setEnabled(false);
        } else {
            editTextLayout.setError("");
            save.setEnabled(true);
        }

        return res;
    }

    private boolean isLbUnitSelected() {
        return unit == 0;
    }


    @Override
    void setupListeners() {
        // initViews must run before initDatePicker, because the picker's date listener calls
        // refreshDisplay, which writes to editText.
        initViews();
        initDatePicker();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        if (this.getWindow() != null) {
            // Requests the soft keyboard to be visible when the window gets focus, so the user can
            // start typing at once.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            this.getWindow().setBackgroundDrawableResource(R.color.white);
        }
    }

    private void refreshUnitButtons() {
        // Highlights the selected unit in white on the selected background and greys the other
        // one. Any unit other than 0 or 1 leaves both styles unchanged.
        switch (unit) {
            case 0:
                lbUnit.setTextColor(Color.parseColor("#FFFFFF"));
                lbUnit.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                kgUnit.setTextColor(Color.parseColor("#979797"));
                kgUnit.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            case 1:
                kgUnit.setTextColor(Color.parseColor("#FFFFFF"));
                kgUnit.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                lbUnit.setTextColor(Color.parseColor("#979797"));
                lbUnit.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            default:
                break;
        }
    }

    private void persistUnitSetting() {
        // Stores the weight unit together with a matching height unit: height unit 0 with kg, and
        // 3 with any other weight unit.
        if (unit == 1) {
            SevenMinsPrefs.setWeightUnit(context, unit);
            SevenMinsPrefs.setHeightUnit(context, 0);
        } else {
            SevenMinsPrefs.setWeightUnit(context, unit);
            SevenMinsPrefs.setHeightUnit(context, 3);
        }
    }

    private void saveWeight() {
        String inputVal = editText.getText().toString().trim();

        if (inputVal.equals("")) {
            Toast.makeText(getContext().getApplicationContext(),
                    getContext().getString(R.string.weightnotnull),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The assignment inside the condition strips every dot only when a dot sits at the start
        // or end. For example, "65." becomes "65" before parsing.
        if (inputVal.indexOf(".") != -1 && (inputVal.endsWith(".") || inputVal.startsWith(".")) && (inputVal = inputVal.replace(".", "")) == "") {
            editTextLayout.setError(getContext().getString(R.string.number_invalid));
            editText.requestFocus();
            return;
        }
        //判断是否输入数字的正确性 ,输入为空或有效范围外处理
        double val = 0;

        try {
            val = Double.valueOf(inputVal);
        } catch (Exception e) {
            editTextLayout.setError(getContext().getString(R.string.number_invalid));
            editText.requestFocus();
            return;
        }

        // A value out of range for the current unit leaves the dialog open with the error shown;
        // only values inside the range go on to be converted and saved.
        if (!isValidWeight(val)) return;

        if (isLbUnitSelected()) {
            val = WeightUnitConverter.toKg(val, 0);
        }
        // The dialog is dismissed even when callback is null, in which case the value is dropped.
        this.dismiss();
        if (callback != null) {
            persistUnitSetting();
            long dayStartMillis = DateUtils.startOfDayMillis(selectedDate.getTime());
            // The record is dated to the start of the selected day, with the current time as its
            // second timestamp, and carries the value after lb conversion.
            callback.onWeightSaved(new MeasurementRange(0.0, val,
                    dayStartMillis,
                    System.currentTimeMillis()));

        }
    }

    public void setSaveListener(OnSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    public interface OnSaveListener {
        public void onSaved();
    }
}
