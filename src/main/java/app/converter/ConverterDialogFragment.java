/*
 * Runs a dialog for editing two numbers: a primary value shown with one of two unit labels, and a
 * length entered either as one number or as separate feet and inches fields. A caller stores the
 * starting values through setup, setupWithTitle or configure before the view exists; onCreateView
 * then binds the views, and setUpViews fills the fields from those values and wires the listeners.
 * Tab clicks convert the current value through UnitConverter, switch unit or length mode and
 * report to ConverterListener. Confirm checks both values against fixed ranges before calling
 * onConfirm. lastPrimaryText and lastDisplayText hold the text the code last wrote, so a field the
 * user has not changed is read back from the stored number and not reparsed.
 */
package app.converter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.listener2.StringDecoder;
import app.widget.ActionHelper;
import app.util2.Logger;
import app.widget.UnitConverter;

/**
 * View fields stay null until bindViews runs in onCreateView, so the public setup methods touch
 * only plain fields and may be called before the dialog is shown.
 */
public class ConverterDialogFragment extends DialogFragment {
    public static final String TAG = StringDecoder.decode("", "");

    private void setUpDefaults() {

    }

    /**
     * The result is in the unit UnitConverter.toPounds gives for the current unit index, not the
     * unit on screen; text that cannot be parsed gives 0.
     */
    private double readPrimaryValue() {
        return parseValue(unitValueField.getText().toString().trim());
    }

    /**
     * Both unit labels are stripped so text such as "12.50 <label>" parses. Empty text, or text
     * equal to a fixed string, is replaced by a fixed default before parsing. A
     * NumberFormatException gives 0, which the touch listener treats as an empty field.
     */
    private double parseValue(String rawValue) {
        try {
            String cleaned = rawValue.replace(getString(StringRes.unitOneLabel), "").replace(getString(StringRes.unitTwoLabel), "").trim();
            if (cleaned.equals("") || cleaned.equals(StringDecoder.decode("", ""))) {
                cleaned = StringDecoder.decode("", "");
            }
            // Passing the current unit index through toPounds makes callers get the number in one
            // common unit, whichever tab is selected.
            return UnitConverter.toPounds(Double.parseDouble(cleaned), unit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Index 0 gives unitTwoLabel and any other index gives unitOneLabel, matching switchToUnitTwo
     * (unit = 0) and switchToUnitOne (unit = 1).
     */
    private String unitLabel(int index) {
        int sid = index == 0 ? StringRes.unitTwoLabel : StringRes.unitOneLabel;
        return getString(sid);
    }

    /**
     * Must follow bindViews, because every view it touches is assigned there. It also reads unit,
     * unitValue, mode, modeValue, panelMode and buttonTitle as configure left them.
     */
    private void setUpViews() {
        // PANEL_MODE_KEYPAD_ONLY hides the option panels, PANEL_MODE_STATUS_ONLY hides the keypad
        // panels, and any other value, PANEL_MODE_BOTH included, shows all four.
        if (panelMode == PANEL_MODE_KEYPAD_ONLY) {
            keypadPanelA.setVisibility(View.VISIBLE);
            keypadPanelB.setVisibility(View.VISIBLE);
            optionPanelA.setVisibility(View.GONE);
            optionPanelB.setVisibility(View.GONE);
        } else if (panelMode == PANEL_MODE_STATUS_ONLY) {
            keypadPanelA.setVisibility(View.GONE);
            keypadPanelB.setVisibility(View.GONE);
            optionPanelA.setVisibility(View.VISIBLE);
            optionPanelB.setVisibility(View.VISIBLE);
        } else {
            keypadPanelA.setVisibility(View.VISIBLE);
            keypadPanelB.setVisibility(View.VISIBLE);
            optionPanelA.setVisibility(View.VISIBLE);
            optionPanelB.setVisibility(View.VISIBLE);
        }
        // An empty title keeps the button text from the layout; setup passes "", and
        // setupWithTitle passes the caller's text.
        if (!TextUtils.isEmpty(buttonTitle)) {
            confirmButton.setText(buttonTitle);
        }
        // The stored value is converted to the display unit and shown with two decimals plus the
        // unit label. lastPrimaryText is not set here, so readUnitValue reparses this text until a
        // unit switch records it.
        double temp = UnitConverter.toKilograms(unitValue, unit);
        unitValueField.setText(UnitConverter.formatDecimal(2, temp) + " " + unitLabel(unit));
        // modeValue is kept normalized, so it is denormalized here; showValue normalizes it again
        // for display and records lastDisplayText.
        showValue(UnitConverter.denormalizeLength(modeValue, mode));
        // Selecting the whole text lets the first keystroke replace it.
        unitValueField.setSelection(0, unitValueField.getText().length());
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // A touch swaps the labeled text for the bare number in the display unit so it can be
        // edited. A value of 0, unparseable text included, clears the field. Returning false
        // leaves the touch to the EditText, which still places the cursor.
        unitValueField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                unitValueField.requestFocus();
                double value = readPrimaryValue();
                if (value == 0) {
                    unitValueField.setText("");
                } else {
                    double temp = UnitConverter.toKilograms(value, unit);
                    unitValueField.setText(UnitConverter.formatDecimal(2, temp));
                }
                // Uses activity, so onAttach must have run before the field is touched.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode("", ""));
                imm.showSoftInput(unitValueField, 0);
                return false;
            }
        });
        // When focus leaves, the field is reparsed and rewritten as a two-decimal number plus the
        // label for the current unit.
        unitValueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    unitValueField.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(readPrimaryValue(), unit)) + " " + unitLabel(unit));
                }
            }
        });
        // The tab pairs move together: unit one forces single length mode here, and unit two
        // forces feet and inches below. Each switch method reads the old value before it changes
        // unit or mode.
        unitOneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToUnitOne();
                switchToSingleMode();
                unitValueField.requestFocus();
                Selection.selectAll(unitValueField.getText());
            }
        });
        unitTwoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToUnitTwo();
                switchToCompoundMode();
                unitValueField.requestFocus();
                Selection.selectAll(unitValueField.getText());
            }
        });


        // Writes parseFieldValue's double through string concatenation, so a whole number shows as
        // "170.0", then puts the cursor at the end.
        singleValueField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                singleValueField.requestFocus();
                double value = parseFieldValue();
                if (value == 0) {
                    singleValueField.setText("");
                } else {
                    singleValueField.setText(value + "");
                }
                singleValueField.setSelection(singleValueField.getText().toString().length());
                return false;
            }
        });
        // When focus leaves, the value is normalized for the current mode and shown with one
        // decimal and the length label.
        singleValueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    singleValueField.setText(UnitConverter.formatDecimal(1, UnitConverter.normalizeLength(parseFieldValue(), mode)) + " " + getString(StringRes.lengthUnitLabel));
                }
            }
        });
        // Strips the feet label and parses an integer, so "5 <label>" becomes "5"; 0 clears the
        // field. Text that is not an integer is left as it is, because the exception is only
        // printed.
        feetField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                feetField.requestFocus();
                if (feetField.getText() != null) {
                    String value = feetField.getText().toString().trim().replace(getString(StringRes.feetLabel), "").trim();
                    if (!value.equals("") && !value.equals(StringDecoder.decode("", ""))) {
                        try {
                            Integer test = Integer.parseInt(value);
                            if (test == 0) {
                                feetField.setText("");
                            } else {
                                feetField.setText(test + "");
                            }
                        }catch (NumberFormatException ex){
                            ex.printStackTrace();
                        }
                    }
                    feetField.setSelection(feetField.getText().toString().length());
                }
                return false;
            }
        });
        // Empty text becomes a fixed default. The label is appended only when the text does not
        // already end with it, so losing focus again does not add a second label.
        feetField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String value = feetField.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        value = StringDecoder.decode("", "");
                    }
                    String state = getString(StringRes.feetLabel);
                    if (!value.endsWith(state)) {
                        feetField.setText(value + " " + state);
                    }
                }
            }
        });
        // Same as the feet field but parsed as a double, so "7 <label>" becomes "7.0".
        inchesField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inchesField.requestFocus();
                if (inchesField.getText() != null) {
                    String value = inchesField.getText().toString().trim().replace(getString(StringRes.inchesLabel), "").trim();
                    if (!value.equals("")&&!value.equals(StringDecoder.decode("", ""))) {
                        Double check;
                        try {
                            check = Double.parseDouble(value);
                            if (check == 0) {
                                inchesField.setText("");
                            } else {
                                inchesField.setText(check + "");
                            }
                        }catch(NumberFormatException ex){
                            ex.printStackTrace();
                        }

                    }
                    inchesField.setSelection(inchesField.getText().toString().length());
                }
                return false;
            }
        });
        inchesField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String value = inchesField.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        value = StringDecoder.decode("", "");
                    }
                    String state = getString(StringRes.inchesLabel);
                    if (!value.endsWith(state)) {
                        inchesField.setText(value + " " + state);
                    }
                }
            }
        });
        // Mirrors the unit tabs: single length mode also selects unit one, and compound mode also
        // selects unit two.
        singleModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToSingleMode();
                switchToUnitOne();
                singleValueField.requestFocus();
                Selection.selectAll(singleValueField.getText());
            }
        });
        compoundModeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToCompoundMode();
                switchToUnitTwo();
                feetField.requestFocus();
                Selection.selectAll(feetField.getText());
            }
        });
        // Reports onCancelled before dismissing. dismiss() does not trigger onCancel, so the
        // listener hears about this path only once.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelled();
                }
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                Logger.debug(StringDecoder.decode("", ""));
                dismissDialog();
            }
        });
        // If either value is out of range, a toast is shown and the handler returns with the
        // dialog still open; only when both pass does onConfirm run and the dialog close.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double newPrice = readPrimaryValue();
                // Rejection needs a value of at least 0 that lies outside [44.09, 2200]; both ends
                // are accepted because the comparisons are strict. For example 30 is rejected and
                // 100 is accepted. The value is the one readPrimaryValue returns.
                if (Double.compare(newPrice, 0) >= 0 && ( Double.compare(newPrice, 44.09) < 0  || Double.compare(newPrice, 2200) > 0)) {
                    Toast.makeText(activity.getApplicationContext(), StringRes.primaryValueOutOfRange, Toast.LENGTH_SHORT).show();
                    ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                // Same rule for the length, as readValueInMode returns it, with bounds [20, 400];
                // 10 is rejected and 20 is accepted.
                double size = readValueInMode();
                if (Double.compare(size, 0) >= 0 &&( Double.compare(size, 20) < 0 ||Double.compare(size, 400) > 0)) {
                    Toast.makeText(activity.getApplicationContext(), StringRes.lengthValueOutOfRange, Toast.LENGTH_SHORT).show();
                    ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (listener != null) {
                    listener.onConfirm(newPrice, size);
                }
                dismissDialog();
            }
        });
        // Clearing focus in updateTabs fires the focus-loss listeners set above, so the focused
        // field gets its label back.
        updateTabs();
    }

    /**
     * Shows one layout and hides the other, then writes the text. lastDisplayText is set to
     * exactly what was written, so readValueInMode can tell whether the user changed it.
     */
    private void showValue(double valueInDefaultUnit) {
        singleFieldLayout.setVisibility(View.VISIBLE);
        compoundFieldLayout.setVisibility(View.GONE);
        if (mode == MODE_FEET_INCHES) {
            singleFieldLayout.setVisibility(View.GONE);
            compoundFieldLayout.setVisibility(View.VISIBLE);
            // Splits the normalized length into an integer feet part and a double inches part. The
            // inches are printed with Double's default toString and are not formatted.
            androidx.core.util.Pair<Integer, Double> p = UnitConverter.toFeetAndInches(UnitConverter.normalizeLength(valueInDefaultUnit, mode));
            int feet = (Integer) p.first;
            double inches = (Double) p.second;
            String feetText = feet + " " + getString(StringRes.feetLabel);
            String inchesText = inches + " " + getString(StringRes.inchesLabel);
            // The two texts are joined without a separator. This matches readValueInMode, which
            // joins the trimmed feet and inches texts the same way.
            lastDisplayText = feetText + inchesText;
            feetField.setText(feetText);
            inchesField.setText(inchesText);
        } else {
            String text = UnitConverter.formatDecimal(1, UnitConverter.normalizeLength(valueInDefaultUnit, mode)) + " " + getString(StringRes.lengthUnitLabel);
            singleValueField.setText(text);
            lastDisplayText = text;
        }
    }

    /**
     * Clearing focus from all four fields first makes whichever field had focus run its focus-loss
     * formatting before the tabs are restyled.
     */
    private void updateTabs() {
        feetField.clearFocus();
        inchesField.clearFocus();
        singleValueField.clearFocus();
        unitValueField.clearFocus();
        // Unit 0 highlights unitTwoTab and unit 1 highlights unitOneTab; any other value leaves
        // both tabs unchanged.
        switch (unit) {
            case 0:
                unitTwoTab.setTextColor(activity.getResources().getColor(ColorRes.tabSelectedText));
                unitTwoTab.setBackgroundResource(DrawableRes.selectedTabBackground);
                unitOneTab.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                unitOneTab.setBackgroundResource(DrawableRes.tabBackground);
                break;
            case 1:
                unitOneTab.setTextColor(activity.getResources().getColor(ColorRes.tabSelectedText));
                unitOneTab.setBackgroundResource(DrawableRes.selectedTabBackground);
                unitTwoTab.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                unitTwoTab.setBackgroundResource(DrawableRes.tabBackground);
                break;
        }
        // Modes 0 and 2 highlight the single-value tab, and modes 1 and MODE_FEET_INCHES (3)
        // highlight the compound tab.
        switch (mode) {
            case 0:
            case 2:
                singleModeTab.setTextColor(activity.getResources().getColor(ColorRes.tabSelectedText));
                singleModeTab.setBackgroundResource(DrawableRes.selectedTabBackground);
                compoundModeTab.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                compoundModeTab.setBackgroundResource(DrawableRes.tabBackground);
                break;
            case 1:
            case MODE_FEET_INCHES:
                compoundModeTab.setTextColor(activity.getResources().getColor(ColorRes.tabSelectedText));
                compoundModeTab.setBackgroundResource(DrawableRes.selectedTabBackground);
                singleModeTab.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                singleModeTab.setBackgroundResource(DrawableRes.tabBackground);
                break;
        }
    }

    /**
     * The current length is read before mode changes, because readValueInMode and parseFieldValue
     * read the fields according to mode. After the switch, modeValue is stored normalized for the
     * new mode, so an untouched field later reads back as m. Mode 2 still runs the switch, because
     * only mode 0 skips it.
     */
    private void switchToSingleMode() {
        Log.e(StringDecoder.decode("", ""), mode + "");
        if (mode != 0) {
            double m = readValueInMode();
            mode = 0;
            if (listener != null) {
                listener.onModeChanged(mode);
            }
            updateTabs();
            showValue(m);
            modeValue = UnitConverter.normalizeLength(m, mode);
            singleValueField.requestFocus();
        }
        ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Works like switchToSingleMode but moves to MODE_FEET_INCHES, so the same length is redrawn
     * as feet and inches.
     */
    private void switchToCompoundMode() {
        Log.e(StringDecoder.decode("", ""), mode + "");
        if (mode != MODE_FEET_INCHES) {
            double centimeters = readValueInMode();
            mode = MODE_FEET_INCHES;
            if (listener != null) {
                listener.onModeChanged(mode);
            }
            updateTabs();
            showValue(centimeters);
            modeValue = UnitConverter.normalizeLength(centimeters, mode);
            feetField.requestFocus();
        }
        ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * readUnitValue gets the value in the common unit before unit changes. The value is then
     * converted for the new unit, stored in unitValue and shown. Recording lastPrimaryText lets
     * readUnitValue return toPounds(unitValue, unit) without reparsing the two-decimal text.
     */
    private void switchToUnitOne() {
        if (unit != 1) {
            double oldValue = readUnitValue();
            unit = 1;
            if (listener != null) {
                listener.onUnitChanged(unit);
            }
            unitValue = UnitConverter.toKilograms(oldValue, unit);
            lastPrimaryText = UnitConverter.formatDecimal(2, unitValue) + " " + unitLabel(unit);
            unitValueField.setText(lastPrimaryText);
            updateTabs();
        }
        ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Same as switchToUnitOne, with unit index 0.
     */
    private void switchToUnitTwo() {
        if (unit != 0) {
            double oldValue = readUnitValue();
            unit = 0;
            if (listener != null) {
                listener.onUnitChanged(unit);
            }
            unitValue = UnitConverter.toKilograms(oldValue, unit);
            lastPrimaryText = UnitConverter.formatDecimal(2, unitValue) + " " + unitLabel(unit);
            unitValueField.setText(lastPrimaryText);
            updateTabs();
        }
        ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    /**
     * Any exception from dismiss() is printed and swallowed, so a click handler cannot crash when
     * the dialog cannot be dismissed.
     */
    private void dismissDialog() {
        try {
            dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Assigns each view field from the inflated layout by its IdRes id. An id missing from the
     * layout leaves that field null.
     */
    private void bindViews(View dialogView) {
        cancelButton = dialogView.findViewById(IdRes.cancelButton);
        confirmButton = dialogView.findViewById(IdRes.confirmButton);
        unitValueField = dialogView.findViewById(IdRes.unitValueField);
        unitOneContainer = dialogView.findViewById(IdRes.unitOneContainer);
        unitOneTab = dialogView.findViewById(IdRes.unitOneTab);
        unitTwoContainer = dialogView.findViewById(IdRes.unitTwoContainer);
        unitTwoTab = dialogView.findViewById(IdRes.unitTwoTab);
        singleFieldLayout = dialogView.findViewById(IdRes.singleFieldLayout);
        singleValueField = dialogView.findViewById(IdRes.singleValueField);
        compoundFieldLayout = dialogView.findViewById(IdRes.compoundFieldLayout);
        feetField = dialogView.findViewById(IdRes.feetField);
        inchesField = dialogView.findViewById(IdRes.inchesField);
        singleModeContainer = dialogView.findViewById(IdRes.singleModeContainer);
        singleModeTab = dialogView.findViewById(IdRes.singleModeTab);
        compoundModeContainer = dialogView.findViewById(IdRes.compoundModeContainer);
        compoundModeTab = dialogView.findViewById(IdRes.compoundModeTab);
        optionPanelA = dialogView.findViewById(IdRes.optionPanelA);
        optionPanelB = dialogView.findViewById(IdRes.optionPanelB);
        keypadPanelA = dialogView.findViewById(IdRes.keypadPanelA);
        keypadPanelB = dialogView.findViewById(IdRes.keypadPanelB);
    }

    /**
     * When the fields still hold exactly lastDisplayText, this returns the stored modeValue
     * denormalized, which keeps more precision than the one-decimal text. For example, a stored
     * 170.46 shown as "170.5 <label>" reads back as 170.46. Once the text changes, the fields are
     * parsed.
     */
    private double readValueInMode() {
        String currentText;
        if (mode == MODE_FEET_INCHES) {
            currentText = feetField.getText().toString().trim() + inchesField.getText().toString().trim();
        } else {
            currentText = singleValueField.getText().toString().trim();
        }
        if (lastDisplayText.compareTo(currentText) == 0) {
            return UnitConverter.denormalizeLength(modeValue, mode);
        }
        return parseFieldValue();
    }

    /**
     * Same approach for the primary field: unchanged text returns the stored value converted with
     * toPounds, and changed text goes through parseValue.
     */
    private double readUnitValue() {
        String currentText = unitValueField.getText().toString().trim();
        if (lastPrimaryText.compareTo(currentText) == 0) {
            return UnitConverter.toPounds(unitValue, unit);
        }
        return parseValue(currentText);
    }

    /**
     * In feet and inches mode the total is feet × 12 + inches, so 5 and 7.5 give 67.5. In single
     * mode the label is stripped and the number parsed. Either result is then denormalized for the
     * current mode. Empty parts take a fixed default.
     */
    private double parseFieldValue() {
        double value = 0;
        try {
            if (mode == MODE_FEET_INCHES) {
                String feetPart = feetField.getText().toString().trim().replace(getString(StringRes.feetLabel), "").trim();
                int feetValue = Integer.parseInt(feetPart.equals("") || feetPart.equals(StringDecoder.decode("", ""))? StringDecoder.decode("", "") : feetPart);
                String inchesPart = inchesField.getText().toString().trim().replace(getString(StringRes.inchesLabel), "").trim();
                double inchesValue = Double.parseDouble(inchesPart.equals("") || inchesPart.equals(StringDecoder.decode("", ""))? StringDecoder.decode("", "") : inchesPart);
                // If either part fails to parse, this sum is never assigned and value stays 0,
                // even when the feet part was valid.
                value = feetValue * 12 + inchesValue;
            } else {
                String centimetersPart = singleValueField.getText().toString().trim().replace(getString(StringRes.lengthUnitLabel), "").trim();
                value = Double.parseDouble(centimetersPart.equals("") || centimetersPart.equals(StringDecoder.decode("", ""))? StringDecoder.decode("", "") : centimetersPart);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return UnitConverter.denormalizeLength(value, mode);
    }

    /**
     * The layout is inflated with no parent, then the views are bound and filled before the window
     * is styled. Focus is then set according to focusTarget.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.converterDialog, null);
        bindViews(view);
        setUpDefaults();
        setUpViews();
        getDialog().getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        try {
            // The default focusTarget 0 (FOCUS_WEIGHT) selects the primary field. FOCUS_MODE_VALUE
            // selects the feet or single-value field, depending on mode. Other values keep the
            // focus setUpViews left, and exceptions are only printed.
            if (focusTarget == FOCUS_WEIGHT) {
                if (unitValueField == null) {
                    return view;
                }
                unitValueField.setSelection(0, unitValueField.getText().length());
                unitValueField.requestFocus();
            } else if (focusTarget == FOCUS_MODE_VALUE) {
                if (mode == MODE_FEET_INCHES) {
                    if (feetField == null) {
                        return view;
                    }
                    feetField.setSelection(0, feetField.getText().length());
                    feetField.requestFocus();
                } else {
                    if (singleValueField == null) {
                        return view;
                    }
                    singleValueField.setSelection(0, singleValueField.getText().length());
                    singleValueField.requestFocus();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private RelativeLayout singleModeContainer;

    private TextView singleModeTab;

    /**
     * Starts as the value passed to configure. A unit switch overwrites it with the toKilograms
     * result for the new unit, which readUnitValue converts back with toPounds.
     */
    private double unitValue;

    private RelativeLayout compoundModeContainer;

    private TextView compoundModeTab;

    /**
     * Kept normalized for the current mode by configure and by the mode switches; every reader
     * denormalizes it.
     */
    private double modeValue;

    /**
     * Empty until a unit switch writes the primary field, so until then readUnitValue parses the
     * field text.
     */
    private String lastPrimaryText = "";

    private EditText inchesField;

    private View optionPanelA;

    private View optionPanelB;

    /**
     * Compared with FOCUS_WEIGHT and FOCUS_MODE_VALUE in onCreateView; setFocusTarget must be
     * called before the view is created to have any effect.
     */
    private int focusTarget;

    private TextView unitOneTab;

    private String buttonTitle = "";

    private TextView unitTwoTab;

    /**
     * Set in onAttach; the listeners, toasts and updateTabs use it for resources and services.
     */
    private Activity activity;

    /**
     * 0 is single-value mode and MODE_FEET_INCHES is compound mode; updateTabs also accepts 1 and
     * 2. Feet and inches is used until configure runs.
     */
    private int mode = MODE_FEET_INCHES;

    private LinearLayout singleFieldLayout;

    /**
     * Text showValue last wrote, with feet and inches texts joined; readValueInMode compares the
     * current fields against it.
     */
    private String lastDisplayText = "";

    private Button cancelButton;

    private RelativeLayout unitOneContainer;

    /**
     * 0 selects unit two's label and 1 selects unit one's label.
     */
    private int unit = 0;

    private RelativeLayout unitTwoContainer;

    private LinearLayout compoundFieldLayout;

    /**
     * Set to null in onDestroyView; every call site checks for null, so callbacks stop once the
     * view is gone.
     */
    private ConverterListener listener;

    private EditText singleValueField;

    private EditText feetField;

    private Button confirmButton;

    private View keypadPanelA;

    private View keypadPanelB;

    private EditText unitValueField;

    private static final int PANEL_MODE_BOTH = 0;

    private static final int PANEL_MODE_STATUS_ONLY = 1;

    private static final int PANEL_MODE_KEYPAD_ONLY = 2;

    private static final int FOCUS_WEIGHT = 0;

    private static final int FOCUS_MODE_VALUE = 1;

    // Length mode entered as separate feet and inches fields
    private static final int MODE_FEET_INCHES = 3;

    /**
     * Read only in setUpViews to choose which panels are visible.
     */
    private int panelMode = PANEL_MODE_BOTH;

    /**
     * Stores the values only; they take effect when onCreateView runs, so this must be called
     * before the dialog is shown.
     */
    public void setup(int unit, double unitValue, int mode, double modeValue, ConverterListener listener) {
        configure(PANEL_MODE_BOTH, unit, unitValue, mode, modeValue, listener, "");
    }

    public void setupWithTitle(int unit, double unitValue, int mode, double modeValue, ConverterListener listener, String buttonTitle) {
        configure(PANEL_MODE_BOTH, unit, unitValue, mode, modeValue, listener, buttonTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * setStyle is called in onCreate so the theme applies before the dialog is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleRes.dialogTheme);
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener = null;
        }
        super.onDestroyView();
    }

    /**
     * mode is assigned before modeValue is normalized, because normalization uses this.mode;
     * reversing the order would use the previous mode.
     */
    public void configure(int panelMode, int unit, double unitValue, int mode, double modeValue, ConverterListener listener, String buttonTitle) {
        this.unit = unit;
        this.unitValue = unitValue;
        this.mode = mode;
        this.modeValue = UnitConverter.normalizeLength(modeValue, this.mode);
        this.listener = listener;
        this.panelMode = panelMode;
        this.buttonTitle = buttonTitle;
    }

    public void setFocusTarget(int focusTarget) {
        this.focusTarget = focusTarget;
    }

    /**
     * Runs on back press or an outside touch, not on the button paths that call dismiss().
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /**
     * onModeChanged and onUnitChanged fire during a tab switch, before the fields are redrawn.
     * onConfirm receives the primary value in the common unit and the length as readValueInMode
     * returns it.
     */
    public interface ConverterListener {

        void onModeChanged(int mode);

        void onConfirm(double unitValue, double modeValue);

        void onUnitChanged(int unit);

        void onCancelled();
    }
}
