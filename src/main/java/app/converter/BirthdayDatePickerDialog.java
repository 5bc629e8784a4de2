/*
 * A dialog fragment that combines a date picker with a choice between two options and reports the
 * result through DatePickerListener. configure supplies the starting option, start time and
 * listener. onCreateDialog inflates and binds the views, sets up the picker and option styling,
 * and builds a three-button AlertDialog. Confirm reports the option and the picked date at local
 * midnight; the negative button and a cancel report onCancelled, and the neutral button reports
 * onSkipped. Each button first calls ActionHelper.openLink, then notifies the listener and
 * dismisses.
 */
package app.converter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.ids.StringRes;
import app.ids.StyleRes;
import app.listener2.StringDecoder;
import app.widget.ActionHelper;
import app.widget.PickerStyler;

public class BirthdayDatePickerDialog extends DialogFragment
{
	public static final String TAG = StringDecoder.decode("", "");
	private Activity activity;
	private int selectedOption;
	private long initialTimeMillis;
	private DatePicker datePicker;
	private TextView optionOneView;
	private TextView optionTwoView;
	DatePickerListener listener;

	/**
	 * Any exception thrown by dismiss is logged instead of propagating.
	 */
	private void dismissSafely()
	{
		try
		{
			dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void bindViews(View view)
	{
		datePicker = view.findViewById(IdRes.date_picker);
		optionOneView = view.findViewById(IdRes.option_one);
		optionTwoView = view.findViewById(IdRes.option_two);
	}

	private void placeholder()
	{
	}

	private void setupDatePicker()
	{
		// Above API 10 the picker is left out of its parent's state save and restore, so a
		// restored hierarchy cannot overwrite the date set by init.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			datePicker.setSaveFromParentEnabled(false);
		}

		// Defaults to 1990-01-01 00:00 when no initial time was given
		Calendar calendar = Calendar.getInstance();
		// Fields 1, 2 and 5 are YEAR, MONTH (0 is January) and DAY_OF_MONTH; 11 to 14 are hour of
		// day, minute, second and millisecond.
		calendar.set(1, 1990);
		calendar.set(2, 0);
		calendar.set(5, 1);
		calendar.set(11, 0);
		calendar.set(12, 0);
		calendar.set(13, 0);
		calendar.set(14, 0);
		long initial = initialTimeMillis;
		// A stored value of exactly 0 counts as unset, so the epoch itself cannot be preselected.
		long j = initial == 0L ? calendar.getTimeInMillis() : initial;
		calendar.setTimeInMillis(j);
		// The change listener is empty; the date is read from the picker only when the positive
		// button is pressed.
		datePicker.init(calendar.get(1), calendar.get(2), calendar.get(5), new DatePicker.OnDateChangedListener()
		{
			@Override
			public void onDateChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth)
			{
			}
		});
		PickerStyler.setPickerDivider(activity, datePicker);
		PickerStyler.hideDatePickerParts(datePicker);
	}

	private void setupOptionClicks()
	{
		optionOneView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				selectedOption = 1;
				updateOptionStyles();
			}
		});
		optionTwoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				selectedOption = 2;
				updateOptionStyles();
			}
		});
		updateOptionStyles();
	}

	private void setupViews()
	{
		setupDatePicker();
		setupOptionClicks();
	}

	/**
	 * Option 1 highlights the first view, and any other value, including the default 0, highlights
	 * the second. The highlighted view gets the selected colour and background, and the other view
	 * gets the unselected background.
	 */
	private void updateOptionStyles()
	{
		TextView target;
		if(selectedOption == 1)
		{
			optionOneView.setTextColor(activity.getResources().getColor(ColorRes.selected_text));
			optionOneView.setBackgroundResource(DrawableRes.option_selected);
			optionTwoView.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
			target = optionTwoView;
		}
		else
		{
			optionTwoView.setTextColor(activity.getResources().getColor(ColorRes.selected_text));
			optionTwoView.setBackgroundResource(DrawableRes.option_selected);
			TextView optionOne = optionOneView;
			optionOne.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
			target = optionOneView;
		}

		target.setBackgroundResource(DrawableRes.option_unselected);
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		// activity is set from requireActivity before inflating, and the views are bound before
		// setupViews because the setup methods read those fields.
		View view = LayoutInflater.from(activity = requireActivity()).inflate(LayoutRes.dialog_date_picker, null);
		bindViews(view);
		placeholder();
		setupViews();
		return new AlertDialog.Builder(activity, StyleRes.date_picker_dialog).setView(view).setPositiveButton(StringRes.positive_button, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				if(listener != null)
				{
					// Every field from year down to millisecond is overwritten, so a picker
					// showing 2000, month 4, day 15 yields 2000-05-15 00:00:00.000 in local time.
					Calendar calendar = Calendar.getInstance();
					calendar.set(1, datePicker.getYear());
					calendar.set(2, datePicker.getMonth());
					calendar.set(5, datePicker.getDayOfMonth());
					calendar.set(11, 0);
					calendar.set(12, 0);
					calendar.set(13, 0);
					calendar.set(14, 0);
					listener.onDateConfirmed(selectedOption, calendar.getTimeInMillis());
				}

				dismissSafely();
			}
		}).setNegativeButton(StringRes.negative_button, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				if(listener != null)
				{
					listener.onCancelled();
				}

				dismissSafely();
			}
		}).setNeutralButton(StringRes.neutral_button, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ActionHelper.openLink(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
				if(listener != null)
				{
					listener.onSkipped();
				}

				dismissSafely();
			}
		}).create();
	}

	/**
	 * Must be called before the dialog is created, because onCreateDialog reads these fields.
	 */
	public void configure(int option, long initialTimeMillis, DatePickerListener listener)
	{
		selectedOption = option;
		this.initialTimeMillis = initialTimeMillis;
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		if(listener != null)
		{
			listener.onCancelled();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	public interface DatePickerListener
	{
		void onDateConfirmed(int optionId, long timeMillis);

		void onCancelled();

		void onSkipped();

	}

}
