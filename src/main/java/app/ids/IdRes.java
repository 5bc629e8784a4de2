/*
 * View id constants for two dialogs: the unit converter and, in the last three entries, the
 * birthday picker. The converter ids come as container and tab pairs for two units and for two
 * entry modes. The modes are a single value field, or separate feet and inches fields. The
 * converter also has two option panels and two keypad panels, named A and B.
 */
package app.ids;

import stretching.stretch.exercises.back.R;

/**
 * View ids of the height and weight converter dialog.
 */
public final class IdRes {
    public static final int cancelButton = R.id.converter_cancel;
    public static final int confirmButton = R.id.converter_confirm;
    public static final int unitValueField = R.id.converter_unit_value;
    public static final int unitOneContainer = R.id.converter_unit_one_container;
    public static final int unitOneTab = R.id.converter_unit_one_tab;
    public static final int unitTwoContainer = R.id.converter_unit_two_container;
    public static final int unitTwoTab = R.id.converter_unit_two_tab;
    public static final int singleFieldLayout = R.id.converter_single_field_layout;
    public static final int singleValueField = R.id.converter_single_value;
    public static final int compoundFieldLayout = R.id.converter_compound_field_layout;
    public static final int feetField = R.id.converter_feet;
    public static final int inchesField = R.id.converter_inches;
    public static final int singleModeContainer = R.id.converter_single_mode_container;
    public static final int singleModeTab = R.id.converter_single_mode_tab;
    public static final int compoundModeContainer = R.id.converter_compound_mode_container;
    public static final int compoundModeTab = R.id.converter_compound_mode_tab;
    public static final int optionPanelA = R.id.converter_option_panel_a;
    public static final int optionPanelB = R.id.converter_option_panel_b;
    public static final int keypadPanelA = R.id.converter_keypad_panel_a;
    public static final int keypadPanelB = R.id.converter_keypad_panel_b;
    /**
     * From here on, the ids belong to the birthday picker layout, not the converter.
     */
    public static final int date_picker = R.id.birthday_date_picker;
    public static final int option_one = R.id.birthday_option_one;
    public static final int option_two = R.id.birthday_option_two;
}
