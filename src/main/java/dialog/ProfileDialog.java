/*
 * DialogFragment that edits gender and birth date and reports the result through ProfileListener.
 * setProfile must be called before the view is created, because onCreateView reads the stored
 * gender and birth time to preselect the radio group and the date picker. Saving maps the checked
 * radio id back to 1, 2 or 0 and builds the date as the start of the picked day; the weight row
 * instead dismisses and hands control to the listener.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import stretching.stretch.exercises.back.R;

/**
 * Asks for the user's gender and birth date and hands them to the listener. Gender 1 is male and
 * 2 is female; the birth date is the local midnight of the picked day.
 */
public class ProfileDialog extends DialogFragment {
    private int gender;
    private long birthDateMillis;
    private ProfileListener listener;

    public interface ProfileListener {
        void onEditClicked();

        void onRefreshRequested();

        void onProfileChanged(int gender, long birthDateMillis);
    }

    /**
     * Stores the values shown when the view is built; calling it after onCreateView does not
     * update the widgets.
     */
    public void setProfile(int gender, long birthDateMillis, ProfileListener listener) {
        this.gender = gender;
        this.birthDateMillis = birthDateMillis;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_profile, container, false);
        final RadioGroup genderGroup = view.findViewById(R.id.gender_group);
        final DatePicker birthPicker = view.findViewById(R.id.birth_picker);
        TextView editWeight = view.findViewById(R.id.edit_weight);
        Button saveButton = view.findViewById(R.id.btn_save);

        // Any other gender, e.g. 0, leaves both radio buttons unchecked.
        if (gender == 1) {
            genderGroup.check(R.id.gender_male);
        } else if (gender == 2) {
            genderGroup.check(R.id.gender_female);
        }
        Calendar calendar = Calendar.getInstance();
        // A birth time of 0 or less counts as not set, so the picker opens on today's date.
        if (birthDateMillis > 0) {
            calendar.setTimeInMillis(birthDateMillis);
        }
        // Calendar months are 0-based, the same as DatePicker.init expects, so no conversion is
        // needed.
        birthPicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        editWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss the dialog before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onEditClicked();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = genderGroup.getCheckedRadioButtonId();
                // No checked button gives 0, the same value that leaves the radios empty when the
                // dialog opens.
                int newGender = checked == R.id.gender_male ? 1 : checked == R.id.gender_female ? 2 : 0;
                Calendar picked = Calendar.getInstance();
                // clear() wipes the current time of day, so after set() the result is 00:00:00.000
                // of the picked day in the default time zone; e.g. picking 14 May 1990 gives that
                // day's local midnight.
                picked.clear();
                picked.set(birthPicker.getYear(), birthPicker.getMonth(), birthPicker.getDayOfMonth());
                dismiss();
                if (listener != null) {
                    listener.onProfileChanged(newGender, picked.getTimeInMillis());
                }
            }
        });
        return view;
    }
}
