/*
 * Collects the user's weight, height, gender and birth date and saves them to preferences when
 * Next is pressed. The user can switch weight between pounds and kilograms and height between
 * centimetres and feet-and-inches. onCreate binds the views, loads saved values from
 * SevenMinsPrefs, then fills the fields and wires listeners, in that order because the initial
 * text and the listeners read the loaded units. Fields show unit-suffixed text while idle;
 * touching one strips the text to a bare number for editing, and losing focus reformats it.
 * lastHeightText holds the last height text showHeight wrote, so getHeightValue can tell an
 * untouched field from an edited one.
 */
package stretching.stretch.exercises.back;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.DatePickerCompat;
import app.widget.PickerStyler;
import app.widget.UnitConverter;

import java.util.Calendar;

import stretching.stretch.exercises.back.R;

import app.common.EventLogger;
import app.exercise2.SevenMinsPrefs;

public class InfoInputActivity extends BaseActivity {
    // Input field references
    EditText weightInput;
    EditText heightCmInput;
    EditText feetInput;
    EditText inchesInput;
    ImageButton backButton;
    Button nextButton;

    // Height unit tab views
    private LinearLayout heightCmContainer;
    private LinearLayout heightFtInContainer;
    private RelativeLayout heightCmTabLayout;
    private TextView heightCmTabText;
    private RelativeLayout heightFtTabLayout;
    private TextView heightFtTabText;

    // Weight unit tab views
    private RelativeLayout kgTabLayout;
    private TextView kgTabText;
    private RelativeLayout lbTabLayout;
    private TextView lbTabText;

    // Gender tab views
    private TextView maleTab;
    private TextView femaleTab;
    private RelativeLayout maleTabContainer;
    private RelativeLayout femaleTabContainer;

    // Icon references
    ImageView weightUnitIcon;
    ImageView cmIcon;
    ImageView feetIcon;
    ImageView inchesIcon;

    // Layout references
    private ScrollView scrollView;
    private DatePicker birthDatePicker;
    private View genderDivider;
    private View birthDivider;
    private View heightDivider;

    // State: last weight text to detect changes
    String lastWeightText = "";

    // Current unit selections
    int heightUnit = 3; // 3 = feet and inches
    /**
     * 0 selects the pound tab and pound label; 1 selects kilograms. getUnitLabel treats every
     * non-zero value as kilograms.
     */
    int weightUnit = 0;

    // Cached values
    double savedWeight;
    double savedHeight;
    /**
     * Written only by showHeight, holding exactly the text it put in the fields, so getHeightValue
     * can compare it with what is shown now.
     */
    private String lastHeightText = "";
    /**
     * 1 shows the male tab as selected and any other value shows female; the loaded default is 1.
     */
    protected int gender;
    /**
     * 0 means no birth date was saved, and setupDatePicker then falls back to its default date.
     */
    protected long savedBirthDateMillis = 0;
    private long savedBirthDate;

    private void bindListeners() {
        // Show saved weight in the current unit
        this.weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toPounds(this.savedWeight, this.weightUnit)) + " " + this.getUnitLabel(this.weightUnit));

        // Display saved height
        this.showHeight(UnitConverter.denormalizeLength(this.savedHeight, this.heightUnit));

        // Select all text in weight input
        this.weightInput.setSelection(0, this.weightInput.getText().length());

        // Editor action listeners
        this.weightInput.setOnEditorActionListener((view, actionId, event) -> {
            this.hideKeyboard();
            return true;
        });
        this.feetInput.setOnEditorActionListener((view, actionId, event) -> {
            this.hideKeyboard();
            return true;
        });
        this.heightCmInput.setOnEditorActionListener((view, actionId, event) -> {
            this.hideKeyboard();
            return true;
        });
        this.inchesInput.setOnEditorActionListener((view, actionId, event) -> {
            this.hideKeyboard();
            return true;
        });

        // Set soft input mode
        this.getWindow().setSoftInputMode(4);

        // Touch and focus listeners for weight input
        this.weightInput.setOnTouchListener((view, event) -> {
            if(event.getAction() == 1) {
                this.focusWeightField();
            }
            return false;
        });
        // On blur the typed text is parsed by parseWeight, which converts with toKilograms, then
        // passed back through toPounds with the current unit and shown with the unit label.
        this.weightInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                this.weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toPounds(this.readWeightField(), this.weightUnit)) + " " + this.getUnitLabel(this.weightUnit));
            }
        });

        // Click listeners for weight unit tabs
        this.kgTabLayout.setOnClickListener(view -> {
            // The weight is read before the unit changes so parseWeight interprets the text in the
            // old unit. Swapping these steps would read the old number as if it were already in
            // the new unit.
            double weight = this.getWeightValue();
            this.weightUnit = 1;
            // updateHeightTabs repaints the weight tabs as well as the height tabs, so this call
            // is enough to move the weight highlight.
            this.updateHeightTabs();
            this.weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toPounds(weight, this.weightUnit)) + " " + this.getUnitLabel(this.weightUnit));
        });
        this.lbTabLayout.setOnClickListener(view -> {
            double weight = this.getWeightValue();
            this.weightUnit = 0;
            this.updateHeightTabs();
            this.weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toPounds(weight, this.weightUnit)) + " " + this.getUnitLabel(this.weightUnit));
        });

        // Touch and focus listeners for height CM input
        this.heightCmInput.setOnTouchListener((view, event) -> {
            if(event.getAction() == 1) {
                this.focusCmField();
            }
            return false;
        });
        this.heightCmInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                // Reformatting on blur turns the bare number back into unit-suffixed text and
                // refreshes lastHeightText.
                this.showHeight(this.readHeightValue());
            }
        });

        // Touch and focus listeners for height feet input
        this.feetInput.setOnTouchListener((view, event) -> {
            if(event.getAction() == 1) {
                this.focusFeetField();
            }
            return false;
        });
        this.feetInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                this.showHeight(this.readHeightValue());
            }
        });

        // Touch and focus listeners for height inches input
        this.inchesInput.setOnTouchListener((view, event) -> {
            if(event.getAction() == 1) {
                this.focusInchesField();
            }
            return false;
        });
        this.inchesInput.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus) {
                this.showHeight(this.readHeightValue());
            }
        });

        // Click listeners for height unit tabs
        this.heightCmTabLayout.setOnClickListener(view -> {
            // As with weight, the height is read while the old unit is still set and then shown
            // under the new one.
            double height = this.getHeightValue();
            this.heightUnit = 0;
            this.updateHeightTabs();
            this.showHeight(height);
        });
        this.heightFtTabLayout.setOnClickListener(view -> {
            double height = this.getHeightValue();
            this.heightUnit = 3;
            this.updateHeightTabs();
            this.showHeight(height);
        });

        // Apply current tab selections
        this.updateHeightTabs();

        // Setup birth date picker
        this.setupDatePicker();

        // Setup gender tab listeners
        this.bindGenderTabs();

        // Back and Next button listeners
        this.backButton.setOnClickListener(view -> {
            // Back uses the same result code as Next, so the caller cannot tell from the result
            // code whether anything was saved.
            this.setResult(-1);
            this.finish();
        });
        this.nextButton.setOnClickListener(view -> {
            // Units are stored first; weight and height go through the getters, so a field whose
            // text still matches the last written text stores the converted saved value rather
            // than a reparsed one.
            SevenMinsPrefs.setWeightUnit(this, this.weightUnit);
            SevenMinsPrefs.setHeightUnit(this, this.heightUnit);
            SevenMinsPrefs.setLastInputWeight(this, (float) this.getWeightValue());
            SevenMinsPrefs.setLastInputHeight(this, (float) this.getHeightValue());
            // These keys must match the ones read in loadSavedValues, or the values will not be
            // restored.
            SevenMinsPrefs.setIntPref(this, "user_gender", this.gender);
            SevenMinsPrefs.setLongPref(this, "user_birth_date", this.readBirthDateMillis());
            this.setResult(-1);
            this.finish();
        });
    }

    /**
     * Prepares the feet field for editing: it highlights the field, strips the foot label, shows
     * zero as empty so typing starts fresh, and moves the cursor to the end. Text that is not a
     * whole number, such as "5.5", makes Integer.parseInt throw, and the text is then left as it
     * was.
     */
    final void focusFeetField() {
        this.feetInput.requestFocus();
        this.feetInput.setTextColor(this.getResources().getColor(R.color.info_accent));
        this.feetIcon.setImageResource(2131100008);
        if(this.feetInput.getText() != null) {
            String feetText = this.feetInput.getText().toString().trim().replace(this.getString(R.string.rp_ft), "").trim();
            if(!feetText.equals("") && !feetText.equals(".")) {
                try {
                    Integer feetValue = Integer.parseInt(feetText);
                    if(feetValue.intValue() == 0) {
                        this.feetInput.setText("");
                    } else {
                        this.feetInput.setText(String.valueOf(feetValue));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            this.feetInput.setSelection(this.feetInput.getText().toString().length());
        }
    }

    /**
     * Unlike the feet and inch fields, this takes its number from readHeightValue rather than the
     * field text, so it shows whatever that method returns for the current unit; 0 becomes an
     * empty field.
     */
    final void focusCmField() {
        this.heightCmInput.requestFocus();
        this.heightCmInput.setTextColor(this.getResources().getColor(R.color.info_accent));
        this.cmIcon.setImageResource(2131100008);
        double cmValue = this.readHeightValue();
        if(cmValue == 0.0D) {
            this.heightCmInput.setText("");
        } else {
            this.heightCmInput.setText(String.valueOf(cmValue));
        }

        this.heightCmInput.setSelection(this.heightCmInput.getText().toString().length());
    }

    /**
     * Works like focusFeetField, but inches are parsed as double. Text "7" therefore comes back as
     * "7.0" through String.valueOf, while "7.5" stays "7.5".
     */
    final void focusInchesField() {
        this.inchesInput.requestFocus();
        this.inchesInput.setTextColor(this.getResources().getColor(R.color.info_accent));
        this.inchesIcon.setImageResource(2131100008);
        if(this.inchesInput.getText() != null) {
            String inchesText = this.inchesInput.getText().toString().trim().replace(this.getString(R.string.rp_in), "").trim();
            if(!inchesText.equals("") && !inchesText.equals(".")) {
                try {
                    Double inchesValue = Double.parseDouble(inchesText);
                    if(inchesValue.doubleValue() == 0.0D) {
                        this.inchesInput.setText("");
                    } else {
                        this.inchesInput.setText(String.valueOf(inchesValue));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            this.inchesInput.setSelection(this.inchesInput.getText().toString().length());
        }
    }

    /**
     * Unlike the height fields, the number is shown without the unit label, and the keyboard is
     * opened explicitly.
     */
    final void focusWeightField() {
        this.weightInput.requestFocus();
        this.weightUnitIcon.setImageResource(2131100008);
        this.weightInput.setTextColor(this.getResources().getColor(R.color.info_accent));
        double weightValue = this.readWeightField();
        if(weightValue == 0.0D) {
            this.weightInput.setText("");
        } else {
            // The value goes through parseWeight (which applies toKilograms) and back through
            // toPounds with the current unit, formatted to two decimals.
            this.weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toPounds(weightValue, this.weightUnit)));
        }

        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        imm.showSoftInput(this.weightInput, 0);
    }

    /**
     * Hiding the keyboard first clears focus from every input, which fires their blur reformatting
     * before the tabs repaint.
     */
    final void updateHeightTabs() {
        this.hideKeyboard();

        // Update weight unit tabs
        if(this.weightUnit == 0) {
            this.lbTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.lbTabText.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.kgTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.kgTabText.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        } else if(this.weightUnit == 1) {
            this.kgTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.kgTabText.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.lbTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.lbTabText.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        }

        // Update height unit tabs (cm/ft)
        if(this.heightUnit == 0 || this.heightUnit == 2) {
            this.heightCmTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.heightCmTabText.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.heightFtTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.heightFtTabText.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        } else if(this.heightUnit == 1 || this.heightUnit == 3) {
            this.heightFtTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.heightFtTabText.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.heightCmTabText.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.heightCmTabText.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        }
    }

    /**
     * Only gender 1 selects the male tab; every other value, not just 0, selects female.
     */
    final void updateGenderTabs() {
        // Update gender tab selection
        if(this.gender == 1) {
            this.maleTab.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.maleTab.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.femaleTab.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.femaleTab.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        } else {
            this.femaleTab.setTextColor(this.getResources().getColor(R.color.info_tab_text_selected));
            this.femaleTab.setBackgroundColor(this.getResources().getColor(R.color.info_accent));
            this.maleTab.setTextColor(this.getResources().getColor(R.color.info_tab_text_normal));
            this.maleTab.setBackgroundColor(this.getResources().getColor(R.color.info_tab_bg_normal));
        }
    }

    /**
     * Each tab sets gender and repaints both tabs; the final call shows the gender loaded from
     * preferences.
     */
    private void bindGenderTabs() {
        this.maleTab.setOnClickListener(view -> {
            this.gender = 1;
            this.updateGenderTabs();
        });
        this.femaleTab.setOnClickListener(view -> {
            this.gender = 0;
            this.updateGenderTabs();
        });
        this.updateGenderTabs();
    }

    @Override
    public void finish() {
        // Every exit path in this class (back button, Next and the key handler) goes through
        // finish, so all of them get the same custom transition.
        super.finish();
        this.overridePendingTransition(2130771991, 2130771988);
    }

    @Override
    protected String getPageName() {
        return "结果页卡路里输入界面";
    }

    /**
     * lastWeightText is compared with the trimmed current text. When they match, the saved weight
     * is returned after toKilograms with the current unit; otherwise the text is parsed, which
     * also applies toKilograms.
     */
    final double getWeightValue() {
        String currentWeightText = this.weightInput.getText().toString().trim();
        if(this.lastWeightText.compareTo(currentWeightText) == 0) {
            return UnitConverter.toKilograms(this.savedWeight, this.weightUnit);
        } else {
            return this.parseWeight(currentWeightText);
        }
    }

    /**
     * In feet mode the trimmed feet and inch texts are joined with no separator, the same way
     * showHeight builds lastHeightText. An untouched pair therefore matches, and the saved height
     * is returned through denormalizeLength.
     */
    final double getHeightValue() {
        String currentHeightText = "";
        if(this.heightUnit == 3) {
            currentHeightText = this.feetInput.getText().toString().trim() + this.inchesInput.getText().toString().trim();
        } else {
            currentHeightText = this.heightCmInput.getText().toString().trim();
        }

        if(this.lastHeightText.compareTo(currentHeightText) == 0) {
            return UnitConverter.denormalizeLength(this.savedHeight, this.heightUnit);
        } else {
            return this.readHeightValue();
        }
    }

    /**
     * Index 0 gives the pound label; any other index gives the kilogram label.
     */
    final String getUnitLabel(int unitIndex) {
        return this.getString(unitIndex == 0 ? R.string.rp_lb : R.string.rp_kg);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        // The weight field's window token stands for the whole window, so this hides the keyboard
        // whichever field opened it.
        imm.hideSoftInputFromWindow(this.weightInput.getWindowToken(), 0);
        this.feetInput.clearFocus();
        this.inchesInput.clearFocus();
        this.heightCmInput.clearFocus();
        this.weightInput.clearFocus();
    }

    /**
     * Every id must exist in activity_info_input; a missing one leaves a null field, and the first
     * listener or text call on it throws.
     */
    private void bindViews() {
        this.backButton = this.findViewById(R.id.info_back);
        this.nextButton = this.findViewById(R.id.info_next);
        this.weightInput = this.findViewById(R.id.info_weight_input);
        this.kgTabLayout = this.findViewById(R.id.info_kg_tab);
        this.kgTabText = this.findViewById(R.id.info_kg_tab_text);
        this.lbTabLayout = this.findViewById(R.id.info_lb_tab);
        this.lbTabText = this.findViewById(R.id.info_lb_tab_text);
        this.heightCmContainer = this.findViewById(R.id.info_height_cm_container);
        this.heightCmInput = this.findViewById(R.id.info_height_cm_input);
        this.heightFtInContainer = this.findViewById(R.id.info_height_ftin_container);
        this.feetInput = this.findViewById(R.id.info_feet_input);
        this.inchesInput = this.findViewById(R.id.info_inches_input);
        this.heightCmTabLayout = this.findViewById(R.id.info_height_cm_tab);
        this.heightCmTabText = this.findViewById(R.id.info_height_cm_tab_text);
        this.heightFtTabLayout = this.findViewById(R.id.info_height_ft_tab);
        this.heightFtTabText = this.findViewById(R.id.info_height_ft_tab_text);
        this.birthDatePicker = this.findViewById(R.id.info_birth_picker);
        this.maleTab = this.findViewById(R.id.info_male_tab);
        this.femaleTab = this.findViewById(R.id.info_female_tab);
        this.weightUnitIcon = this.findViewById(R.id.info_weight_unit_icon);
        this.cmIcon = this.findViewById(R.id.info_cm_icon);
        this.feetIcon = this.findViewById(R.id.info_feet_icon);
        this.inchesIcon = this.findViewById(R.id.info_inches_icon);
        this.scrollView = this.findViewById(R.id.scrollView);
        this.maleTabContainer = this.findViewById(R.id.info_male_container);
        this.femaleTabContainer = this.findViewById(R.id.info_female_container);
        this.genderDivider = this.findViewById(R.id.info_gender_divider);
        this.birthDivider = this.findViewById(R.id.info_birth_divider);
        this.heightDivider = this.findViewById(R.id.info_height_divider);
    }

    /**
     * Both unit labels are stripped, so text in either unit parses. Empty text or a lone "."
     * counts as 0. Text that still fails to parse is printed and gives 0. Example: "150" plus the
     * pound label becomes 150.0, which is then passed to toKilograms(150.0, weightUnit).
     */
    private double parseWeight(String weightText) {
        double weightValue = 0.0D;

        try {
            String cleanText = weightText.replace(this.getString(R.string.rp_kg), "").replace(this.getString(R.string.rp_lb), "").trim();
            if(cleanText.equals("") || cleanText.equals(".")) {
                cleanText = "0";
            }

            weightValue = Double.parseDouble(cleanText);
            weightValue = UnitConverter.toKilograms(weightValue, this.weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return weightValue;
    }

    /**
     * In feet mode the value is feet times 12 plus inches; for example, 5 feet and 7.5 inches give
     * 60 + 7.5 = 67.5. Otherwise the centimetre text is parsed. The result then goes through
     * denormalizeLength with the current unit. A non-integer feet text makes Integer.parseInt
     * throw, leaving 0 before the conversion.
     */
    final double readHeightValue() {
        double heightInCm = 0.0D;

        try {
            if(this.heightUnit == 3) {
                String feetText = this.feetInput.getText().toString().trim().replace(this.getString(R.string.rp_ft), "").trim();
                if(feetText.equals("") || feetText.equals(".")) {
                    feetText = "0";
                }

                int feetValue = Integer.parseInt(feetText);
                String inchesText = this.inchesInput.getText().toString().trim().replace(this.getString(R.string.rp_in), "").trim();
                if(inchesText.equals("") || inchesText.equals(".")) {
                    inchesText = "0";
                }

                double inchesValue = Double.parseDouble(inchesText);
                heightInCm = (double)(feetValue * 12) + inchesValue;
            } else {
                String cmText = this.heightCmInput.getText().toString().trim().replace(this.getString(R.string.rp_cm), "").trim();
                if(cmText.equals("") || cmText.equals(".")) {
                    cmText = "0";
                }

                heightInCm = Double.parseDouble(cmText);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return UnitConverter.denormalizeLength(heightInCm, this.heightUnit);
    }

    final double readWeightField() {
        // Reads the raw text on every call and does not compare it with lastWeightText, unlike
        // getWeightValue.
        String weightText = this.weightInput.getText().toString().trim();
        double weight = this.parseWeight(weightText);
        return weight;
    }

    /**
     * Copies the picker's year, month and day onto the current time and sets four further fields
     * to 0, so the stored value does not depend on when Next was pressed.
     */
    final long readBirthDateMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, this.birthDatePicker.getYear());
        calendar.set(2, this.birthDatePicker.getMonth());
        calendar.set(5, this.birthDatePicker.getDayOfMonth());
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long dateMillis = calendar.getTimeInMillis();
        return dateMillis;
    }

    private void loadSavedValues() {
        // Load weight unit
        this.weightUnit = SevenMinsPrefs.getWeightUnit(this);

        // Load weight value
        this.savedWeight = SevenMinsPrefs.getLastInputWeight(this);

        // Load height value
        this.savedHeight = SevenMinsPrefs.getLastInputHeight(this);

        // Load height unit
        this.heightUnit = SevenMinsPrefs.getHeightUnit(this);

        // Load gender
        this.gender = SevenMinsPrefs.getIntPref(this, "user_gender", 1);

        // Load birth date
        this.savedBirthDateMillis = SevenMinsPrefs.getLongPref(this, "user_birth_date", Long.valueOf(0));
        this.savedBirthDate = this.savedBirthDateMillis;
    }

    private void setupDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Turning off restoring from the parent keeps the picker from overwriting, after
            // recreation, the date passed to init below.
            this.birthDatePicker.setSaveFromParentEnabled(false);
        }

        // Set default birthday
        calendar.set(1, 1990);
        calendar.set(2, 0);
        calendar.set(5, 1);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long defaultTimeMillis = this.savedBirthDate;
        if(defaultTimeMillis == 0) {
            defaultTimeMillis = calendar.getTimeInMillis();
        }

        calendar.setTimeInMillis(defaultTimeMillis);
        // The change listener is empty; the picker's date is read only when Next calls
        // readBirthDateMillis.
        this.birthDatePicker.init(calendar.get(1), calendar.get(2), calendar.get(5), (picker, year, month, day) -> {
        });
        // The styling helpers run only on Honeycomb and later, and the picker keeps its platform
        // look below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Style the date picker
            PickerStyler.setPickerDivider(this, this.birthDatePicker);
            PickerStyler.hideDatePickerParts(this.birthDatePicker);
            DatePickerCompat.styleDatePicker(this, this.birthDatePicker);
        }
    }

    /**
     * Both containers are reset to the centimetre view first, so a switch away from feet mode
     * hides the feet and inch inputs again. The value passes through normalizeLength with the
     * current unit. In feet mode it is then split by toFeetAndInches into whole feet and remaining
     * inches.
     */
    final void showHeight(double heightCm) {
        // Default to CM view
        this.heightCmContainer.setVisibility(View.VISIBLE);
        this.heightFtInContainer.setVisibility(View.GONE);

        if(this.heightUnit == 3) {
            // Show feet and inches view
            this.heightCmContainer.setVisibility(View.GONE);
            this.heightFtInContainer.setVisibility(View.VISIBLE);

            // Convert for the selected unit
            double inchesValue = UnitConverter.normalizeLength(heightCm, this.heightUnit);
            androidx.core.util.Pair<Integer, Double> feetInches = UnitConverter.toFeetAndInches(inchesValue);

            int feet = feetInches.first;
            double inches = feetInches.second;

            String feetText = String.valueOf(feet) + " " + this.getString(R.string.rp_ft);
            String inchesText = String.valueOf(inches) + " " + this.getString(R.string.rp_in);

            // Joined with no separator to match the concatenation of trimmed field texts in
            // getHeightValue; adding a separator on only one side would make every height look
            // edited.
            this.lastHeightText = feetText + inchesText;

            this.feetInput.setText(feetText);
            this.inchesInput.setText(inchesText);
        } else {
            // Convert value for display
            double displayValue = UnitConverter.normalizeLength(heightCm, this.heightUnit);
            // Centimetres are shown with one decimal and the centimetre label. That same string is
            // stored as lastHeightText.
            String heightText = UnitConverter.formatDecimal(1, displayValue) + " " + this.getString(R.string.rp_cm);
            this.heightCmInput.setText(heightText);
            this.lastHeightText = heightText;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_info_input);
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.info_status_bar));
        }

        // bindViews must come first because loadSavedValues leaves the fields untouched but
        // bindListeners writes to every view.
        this.bindViews();
        this.loadSavedValues();
        this.bindListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 logs, sets the same result as the buttons and finishes, returning true so the
        // superclass does not handle the key as well.
        if(keyCode == 4) {
            this.setResult(-1);
            EventLogger.logWithTags(this, "结果页卡路里输入界面", "点击关闭", "硬件返回");
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
