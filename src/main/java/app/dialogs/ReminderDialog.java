/*
 * Shows a list of reminder times: whole hours from 8 to 23, then 0, then a final special entry.
 * The final entry is exclusive. Choosing it unchecks every other row, and unchecking the last time
 * row checks it again. The done button clears reminders if the special entry is checked, or adds a
 * reminder for each checked hour, logs each choice and dismisses. Every dismissal reschedules
 * reminders and then calls the caller's listener. showIfNeeded shows the dialog only when two
 * preference flags are both false, and sets a flag first.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseListAdapter;
import app.adapter.ViewHolder;
import app.analytics.GameEvents;
import app.exercise2.TimeFormatter;
import app.listener2.StringDecoder;
import app.reminder.ReminderScheduler;
import app.stats.Prefs;
import app.util3.NoopReporter;
import app.widget.Logger;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class ReminderDialog {
	/**
	 * The list rows. Each entry's twelveHour flag serves as its checked state, and the last entry
	 * is the special option.
	 */
	private List<TimeFormatter> items = new ArrayList<TimeFormatter>();
	/**
	 * Counts checked hour rows as kept by the click handler. It starts at 1, and the 20:00 entry
	 * is the only one built with the extra true argument.
	 */
	private int checkCount = 1;

	/**
	 * Clears the flag on every entry except position and resets the count. Checking an hour
	 * afterwards raises the count to 1, which unchecks the special entry.
	 */
	private void uncheckAllExcept(int position) {
		for (int i = 0; i < items.size(); i++) {
			TimeFormatter item = items.get(i);
			if (i != position)
				if (item.twelveHour) {
					item.twelveHour = false;
				}
		}
		checkCount = 0;
	}

	private void populateItems() {
		items.add(new TimeFormatter(8, 0));
		items.add(new TimeFormatter(9, 0));
		items.add(new TimeFormatter(10, 0));
		items.add(new TimeFormatter(11, 0));
		items.add(new TimeFormatter(12, 0));
		items.add(new TimeFormatter(13, 0));
		items.add(new TimeFormatter(14, 0));
		items.add(new TimeFormatter(15, 0));
		items.add(new TimeFormatter(16, 0));
		items.add(new TimeFormatter(17, 0));
		items.add(new TimeFormatter(18, 0));
		items.add(new TimeFormatter(19, 0));
		items.add(new TimeFormatter(20, 0, true));
		items.add(new TimeFormatter(21, 0));
		items.add(new TimeFormatter(22, 0));
		items.add(new TimeFormatter(23, 0));
		items.add(new TimeFormatter(0, 0));
		items.add(new TimeFormatter());
	}

	/**
	 * Both flags default to false, so the dialog is offered only when neither has been stored as
	 * true.
	 */
	public static boolean shouldShowReminder(Context context) {
		return !Prefs.getBoolean(context, StringDecoder.decode("", ""), false)
				&& !Prefs.getBoolean(context, StringDecoder.decode("", ""), false);
	}

	public void showIfNeeded(final Context context,
			final DialogInterface.OnDismissListener dismissListener) {
		if (shouldShowReminder(context)) {
			// The flag is stored before showing, so it stays set even if the dialog fails to show.
			Prefs.putBoolean(context, StringDecoder.decode("", ""), true);
			show(context, dismissListener);
		}
	}

	public void show(final Context context,
			final DialogInterface.OnDismissListener dismissListener) {
		populateItems();
		AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_reminder, null);
		builder.w(view);
		final AlertDialog dialog = builder.a();
		ListView list = (ListView) view.findViewById(R.id.list);
		Button doneBtn = (Button) view.findViewById(R.id.btn_done);

		final TextView titleView = (TextView) view.findViewById(R.id.tv_title);
		// Delayed by 200 ms so the title has been laid out; before layout getLineCount returns 0.
		// A single-line title centres its parent vertically. If the parent is not a LinearLayout,
		// the failed cast is caught.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (titleView != null && titleView.getLineCount() == 1) {
					try {
						LinearLayout p = (LinearLayout) titleView.getParent();
						p.setGravity(Gravity.CENTER_VERTICAL);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}, 200);

		final BaseListAdapter<TimeFormatter> adapter = new BaseListAdapter<TimeFormatter>(
				context, items, R.layout.item_alert_reminder) {

			@Override
			public void bindItem(final ViewHolder holder,
					final TimeFormatter data, int position) {

				((CheckBox) holder.getView(R.id.rb)).setChecked(data.twelveHour);
				String value;
				// The last row shows a string resource label, and every other row shows its time
				// formatted with false.
				if (position != items.size() - 1) {
					value = data.format(context, false);
				} else {
					value = context.getString(R.string.btn_reminder_alert);
				}
				holder.setText(R.id.tv_time, value);
			}

		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TimeFormatter item = items.get(position);
				if (item == null) {
					return;
				}
				// The special entry can only be turned on by a tap, never off; unchecking happens
				// only when an hour is checked.
				if (position == items.size() - 1) {
					item.twelveHour = true;
					uncheckAllExcept(position);
				} else {
					// Toggles an hour row and keeps the count in step. The special entry is
					// checked exactly when the count is 0. For example, starting at 1 and
					// unchecking 20:00 gives 0 and checks the special entry; then checking 9:00
					// gives 1 and unchecks it.
					item.twelveHour = !item.twelveHour;
					checkCount = item.twelveHour ? checkCount + 1 : checkCount - 1;
					items.get(items.size() - 1).twelveHour = (checkCount > 0 ? false : true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// apply every checked entry
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).twelveHour) {
						NoopReporter.logDetail(context,
								StringDecoder.decode("", ""), StringDecoder.decode("",
										""), "");
						GameEvents.logClick(context, StringDecoder.decode("", ""));
						// If the special entry is checked, all reminders are cleared and no time
						// is added for it.
						if (i == items.size() - 1) {
							NoopReporter.logDetail(context,
									StringDecoder.decode("", ""), StringDecoder
									.decode("", ""), StringDecoder.decode("",
									""));
							GameEvents
							.logClick(context, StringDecoder.decode("", ""));
							Logger.getInstance().log(StringDecoder.decode("", ""));
							ReminderScheduler.getInstance().clearReminders(context);
						} else {
							// The form produced with true is what ReminderScheduler stores and
							// what the log labels append.
							String time = items.get(i).format(context, true);
							// While this flag is false, the existing reminders are cleared once
							// before the first add and the flag is then set. Later checked rows in
							// the same loop therefore add to the new set instead of wiping it.
							if (!Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
								ReminderScheduler.getInstance().clearReminders(context);
								Prefs.putBoolean(context, StringDecoder.decode("", ""),
										true);
							}
							ReminderScheduler.getInstance().addReminder(context, time);
							NoopReporter.logDetail(context,
									StringDecoder.decode("", ""), StringDecoder
									.decode("", ""), StringDecoder.decode("",
									"") + time);
							GameEvents.logClick(context, StringDecoder.decode("", "") + time);
							Logger.getInstance().log(StringDecoder.decode("", "") + time);
						}
					}
				}
				// Dismissing runs the dismiss listener below, which schedules the stored
				// reminders.
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, including back or outside taps, so scheduling follows
				// whatever is stored now; then the caller's listener runs.
				ReminderScheduler.scheduleReminders(context);
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
			}
		});
		// A failure while showing, such as an invalid window, is printed rather than thrown to the
		// caller.
		try {
			NoopReporter.logDetail(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
			Logger.getInstance().log(StringDecoder.decode("", ""));
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
