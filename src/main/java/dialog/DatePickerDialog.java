/*
 * Shows a date picker in a dialog fragment and reports the chosen day to a DateSelectListener, as
 * that day's local midnight in epoch milliseconds. Callers set the starting date with
 * setSelectedDateMillis and the listener with setListener before the view is built, because
 * initViews reads both when the view is inflated. onCreateView builds the view through initViews,
 * which subclasses override to restyle the picker after calling this version. Cancel only closes
 * the dialog, while Set first notifies the listener if one is set and then closes.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import app.common.DatePickerCompat;

import stretching.stretch.exercises.back.R;

public class DatePickerDialog extends androidx.fragment.app.DialogFragment {
    protected DatePicker datePicker;
    protected Activity activity;
    /**
     * Zero means no date was given, and initViews then opens the picker on the current time.
     */
    private long selectedDateMillis;
    private DateSelectListener listener;

    /**
     * Exceptions from dismiss() are printed and swallowed, so close() never throws to the button
     * handlers.
     */
    private void close() {
        try {
            this.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the DatePickerCompat styling in initViews and in subclasses.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.date_picker, (ViewGroup)null);
        this.initViews(contentView);
        this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        // Feature 1 is Window.FEATURE_NO_TITLE, which matches the no-title style chosen in
        // onCreate.
        this.getDialog().getWindow().requestFeature(1);
        return contentView;
    }

    @SuppressLint({"NewApi"})
    protected void initViews(View contentView) {
        this.datePicker = contentView.findViewById(R.id.date_pick);
        Button cancelBtn = contentView.findViewById(R.id.btn_cancel);
        Button setBtn = contentView.findViewById(R.id.btn_set);
        int ver = android.os.Build.VERSION.SDK_INT;
        if (ver > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Stops the picker from saving and restoring its own state along with its parent, so a
            // recreated dialog opens on selectedDateMillis rather than on the last scrolled date.
            this.datePicker.setSaveFromParentEnabled(false);
        }

        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTimeInMillis(this.selectedDateMillis == 0L ? System.currentTimeMillis() : this.selectedDateMillis);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Calendar and DatePicker
        // both count months from 0, so no shift is needed. The change listener is empty because
        // the date is read from the picker only when Set is tapped.
        this.datePicker.init(cal.get(1), cal.get(2), cal.get(5), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });
        if (ver >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            DatePickerCompat.styleDatePicker(activity, datePicker);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.this.close();
            }
        });
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DatePickerDialog.this.listener != null) {
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    cal.set(1, datePicker.getYear());
                    cal.set(2, datePicker.getMonth());
                    cal.set(5, datePicker.getDayOfMonth());
                    // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND. Zeroing
                    // them makes the reported value the start of the chosen day in the default
                    // time zone, whatever the time is when Set is tapped.
                    cal.set(11, 0);
                    cal.set(12, 0);
                    cal.set(13, 0);
                    cal.set(14, 0);
                    DatePickerDialog.this.listener.onDateSelected(cal.getTimeInMillis());
                }

                DatePickerDialog.this.close();
            }
        });
    }

    public void setSelectedDateMillis(long date) {
        this.selectedDateMillis = date;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(long timeMillis);
    }
}
