/*
 * Shows a date picker dialog that starts at a caller-supplied timestamp, or at the current time
 * when none was set. The set button sends the chosen day to the listener as local-midnight
 * milliseconds and then closes the dialog. Cancel closes it without a callback. Callers call
 * setSelectedMillis and setListener before the view is created, because initViews reads
 * selectedMillis only once. onAttach keeps the activity for divider tinting, and subclasses
 * override initViews to restyle the picker.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.util3.SystemBarHelper;

import stretching.stretch.exercises.back.R;

public class DatePickerFragment extends DialogFragment {

	/**
	 * Set in onAttach and passed to SystemBarHelper when initViews and subclasses tint the picker,
	 * so it is only valid after attachment.
	 */
	protected Activity activity;

	protected DatePicker datePicker;

	private DateSetListener listener;
	/**
	 * Zero means unset, and initViews then falls back to System.currentTimeMillis().
	 */
	private long selectedMillis;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.date_picker, null);
		initViews(view);
		requireDialog().getWindow()
				.setBackgroundDrawableResource(
						R.drawable.dialog_material_background_light);
		requireDialog().getWindow().requestFeature(STYLE_NO_TITLE);
		return view;
	}

	@SuppressLint("NewApi")
	protected void initViews(View view) {
		
		datePicker = view
				.findViewById(R.id.date_pick);
		final Button cancelBtn = view.findViewById(R.id.btn_cancel);
		final Button setBtn = view.findViewById(R.id.btn_set);

		// Disabling save-from-parent stops the picker from restoring its own saved state, so a
		// recreated dialog shows the date from selectedMillis instead.
		if(Build.VERSION.SDK_INT >Build.VERSION_CODES.GINGERBREAD_MR1)
			datePicker.setSaveFromParentEnabled(false);
		
		Calendar c = Calendar.getInstance();
		// For example, with selectedMillis left at 0 the picker opens on today; with a stored
		// timestamp it opens on that timestamp's local year, month and day.
		c.setTimeInMillis(selectedMillis == 0 ? System.currentTimeMillis()
				: selectedMillis);
		// The change listener does nothing; the date is read from the picker only when the set
		// button is pressed.
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				});

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SystemBarHelper.tintPickerDividers(activity, datePicker);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissQuietly();
			}
		});

		setBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Starts from the current time, overwrites the date fields with the picker's
					// values and zeroes the time. DatePicker months are zero-based like
					// Calendar.MONTH, so they pass straight through, and the result is midnight
					// local time of the chosen day.
					Calendar c = Calendar.getInstance();
					c.set(Calendar.YEAR, datePicker.getYear());
					c.set(Calendar.MONTH, datePicker.getMonth());
					c.set(Calendar.DAY_OF_MONTH,
							datePicker.getDayOfMonth());
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					listener.onDateSet(c.getTimeInMillis());
				}
				dismissQuietly();
			}
		});
	}

	/**
	 * Any exception thrown by dismiss() is printed instead of propagated, so a late button press
	 * cannot crash the host.
	 */
	private void dismissQuietly() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSelectedMillis(long millis) {
		this.selectedMillis = millis;
	}

	public void setListener(DateSetListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the chosen day as epoch milliseconds at local midnight.
	 */
	public static interface DateSetListener {
		public void onDateSet(long millis);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style is set in onCreate so it is in place before the dialog is built.
		setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
	}
	
}
