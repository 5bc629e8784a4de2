/*
 * Backs a ListView of reminder schedules, letting the user toggle, retime, change the repeat days
 * of or delete each one. Each change made here follows the same order: update the Schedule objects
 * in the shared list, persist the whole list as JSON to Prefs, refresh the rows, then have
 * ReminderScheduler reset the alarms. Toggling and time editing are passed to an outside
 * ReminderActionListener, while repeat days and deletion are handled here with dialogs. The
 * separate DayCheckListener, RepeatDaysClickListener and DismissClickListener classes reach back
 * in through the public static forwarding methods. A time edit needs the time row to be tapped
 * first, because that tap sets editingReminder, which showTimePicker reads.
 */
package app.adapters;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

import app.util3.NoopReporter;
import app.util3.RangeComparator;
import app.util3.FontProvider;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.reminder.ReminderScheduler;
import app.exercise2.Schedule;

import app.permission.PermissionUtils;

public class ReminderAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied, and reordered in place by the sorts here.
     */
    private ArrayList<Schedule> reminders;
    private Context context;

    private ReminderActionListener listener;

    public ReminderAdapter(Context context, ArrayList<Schedule> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        if (reminders != null) {
            return reminders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set by a tap on a row's time; showTimePicker edits this object, and it stays set after the
     * picker closes.
     */
    private Schedule editingReminder;
    /**
     * Time in milliseconds of the last accepted onTimeSet, used to drop repeated callbacks.
     */
    private long lastUpdateTime = 0;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when there is no recycled row to reuse; all listeners below are
        // re-attached so they refer to this position's reminder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        }
        TextView selectTimeView = view.findViewById(R.id.select_time);
        SwitchCompat isSelectedView = view.findViewById(R.id.isSelected);
        TextView selectDayView = view.findViewById(R.id.select_day);
        View repeatDayView = view.findViewById(R.id.repeat_layout);
        ImageView deleteView = view.findViewById(R.id.btn_delete);

        if (FontProvider.getInstance().isLanguageAllowed(context)) {
            selectTimeView.setTypeface(FontProvider.getInstance().getTypeface(context));
            selectDayView.setTypeface(FontProvider.getInstance().getTypeface(context));
        }

        final Schedule reminder = reminders.get(position);
        // Hours and minutes above 9 are used as numbers, values of 9 or less get the StringDecoder
        // result in front, and another StringDecoder result sits between hour and minute.
        String time = (reminder.hour > 9 ? reminder.hour : StringDecoder.decode("", "") + (reminder.hour))
                + StringDecoder.decode("", "") + (reminder.minute > 9 ? reminder.minute : (StringDecoder.decode("", "") + reminder.minute));

        selectTimeView.setText(time);

        // While PermissionUtils reports denied, the switch shows off even for enabled reminders,
        // and the stored flag is not changed.
        if (PermissionUtils.isDenied(context)) {
            isSelectedView.setChecked(false);
        } else {
            isSelectedView.setChecked(reminder.enabled);
        }

        String dayName = "";
        // Collects the names of selected days from week_simple by index, each followed by a
        // StringDecoder separator, so days must not be longer than that array.
        for (int i = 0; i < reminder.days.length; i++) {
            if (reminder.days[i]) {
                dayName += context.getResources().getStringArray(R.array.week_simple)[i]
                        + StringDecoder.decode("", "");
            }
        }

        // Cuts the last two characters off the built text when at least one day is selected; with
        // no days the text stays empty.
        if (dayName.length() > 0) {
            dayName = dayName.substring(0, dayName.length() - 2);
        }

        selectDayView.setText(dayName);

        isSelectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(ReminderAdapter.this) != null) {
                    // Only passes the inverted flag to the listener; the adapter itself changes
                    // nothing here.
                    getListener(ReminderAdapter.this).onToggled(position, !reminder.enabled);
                }
            }
        });

        selectTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before onEdit, so a picker opened from onEdit finds the right reminder.
                setEditingReminder(ReminderAdapter.this, reminder);
                if (getListener(ReminderAdapter.this) != null) {
                    getListener(ReminderAdapter.this).onEdit(position);
                }
            }
        });

        repeatDayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false marks an existing reminder, so confirming will not add it to the list
                // again.
                showRepeatDialog(reminder, false);
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDelete(ReminderAdapter.this, reminder);
            }
        });
        return view;
    }

    /**
     * Turns off every reminder; a null or empty list returns without saving or rescheduling.
     */
    public void disableAll() {
        if (reminders == null || reminders.isEmpty()) {
            return;
        }

        for (int i = 0; i < reminders.size(); i++) {
            reminders.get(i).enabled = false;
        }

        persist();
        notifyDataSetChanged();

        ReminderScheduler.getInstance().resetAlarms(context);
    }

    public void setEnabledAt(int pos, boolean enabled) {
        // Out-of-range positions are ignored.
        if (pos < 0 || pos >= reminders.size()) {
            return;
        }
        reminders.get(pos).enabled = enabled;
        persist();
        notifyDataSetChanged();
        ReminderScheduler.getInstance().resetAlarms(context);
    }

    public void persist() {
        // Writes the whole list each time, one toJson entry per reminder in the current order.
        JSONArray array = new JSONArray();
        for (Schedule reminder : reminders) {
            array.put(reminder.toJson());
        }

        Prefs.putString(context, StringDecoder.decode("", ""), array.toString());
        // A second Prefs flag is set to true, and written only while it is still false.
        if (!Prefs.getBoolean(context, StringDecoder.decode("", ""), false)) {
            Prefs.putBoolean(context, StringDecoder.decode("", ""), true);
        }
    }

    public void setListener(ReminderActionListener listener) {
        this.listener = listener;
    }

    public void showRepeatDialog(final Schedule reminder, final boolean isNew) {
        if (reminder == null) {
            return;
        }
        // Works on a copy so Cancel leaves the reminder's own days unchanged; the same copy goes
        // to both the checkbox listener and the OK listener.
        final boolean[] days = new boolean[reminder.days.length];

        for (int i = 0; i < reminder.days.length; i++) {
            days[i] = reminder.days[i];
        }

        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(R.string.repeat_title_text);
        builder.setMultiChoiceItems(R.array.week, days, new DayCheckListener(days));
        builder.setPositiveButton(R.string.OK, new RepeatDaysClickListener(this, reminder, days, isNew));
        builder.setNegativeButton(R.string.cancel, DismissClickListener.INSTANCE);
        builder.show();
    }

    /**
     * Needs editingReminder set; without it the method returns and no picker is shown.
     */
    public void showTimePicker() {
        Calendar ca = Calendar.getInstance();
        if (ca == null || editingReminder == null) {
            return;
        }

        try {
            ca.setTimeInMillis(System.currentTimeMillis());
            ca.set(Calendar.HOUR_OF_DAY, editingReminder.hour);
            ca.set(Calendar.MINUTE, editingReminder.minute);
            // Seeds the picker with the reminder's stored hour and minute; if that throws, it is
            // logged and the picker still opens with whatever the calendar holds.
            ca.set(Calendar.SECOND, 0);

        } catch (Exception e) {
            NoopReporter.logException(context, StringDecoder.decode("", ""), e, false);
            e.printStackTrace();
        }
        // The final true selects the 24-hour view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context
                , new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Calls within a second of the last accepted one are ignored, e.g. one accepted at
                // 5000 ms makes a call at 5600 ms be dropped.
                if (System.currentTimeMillis() - getLastUpdateTime(ReminderAdapter.this) < 1000) {
                    return;
                }

                setLastUpdateTime(ReminderAdapter.this, System.currentTimeMillis());

                getEditingReminder(ReminderAdapter.this).hour = hourOfDay;
                getEditingReminder(ReminderAdapter.this).minute = minute;
                persist();

                // Re-sorted after the change so the rows appear in RangeComparator order.
                Collections.sort(getReminders(ReminderAdapter.this), new RangeComparator());

                notifyDataSetChanged();

                ReminderScheduler.getInstance().resetAlarms(getContext(ReminderAdapter.this));
            }
        }, ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE), true);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        timePickerDialog.show();
    }

    public interface ReminderActionListener {
        void onToggled(int position, boolean enabled);

        void onEdit(int position);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        closeDialog(dialog, which);
    }

    public static void onDayCheckChanged(boolean[] checkedDays, DialogInterface dialog, int which, boolean isChecked) {
        applyDayCheck(checkedDays, dialog, which, isChecked);
    }

    /**
     * These public static forwarders let the listener classes in other files reach the private
     * dialog handlers.
     */
    public static void confirmRepeatDays(ReminderAdapter adapter, Schedule reminder, boolean[] days, boolean isNew, DialogInterface dialog, int which) {
        adapter.saveReminder(reminder, days, isNew, dialog, which);
    }

    static Context getContext(ReminderAdapter adapter) {
        return adapter.context;
    }

    static Schedule getEditingReminder(ReminderAdapter adapter) {
        return adapter.editingReminder;
    }

    static long getLastUpdateTime(ReminderAdapter adapter) {
        return adapter.lastUpdateTime;
    }

    static ArrayList<Schedule> getReminders(ReminderAdapter adapter) {
        return adapter.reminders;
    }

    static ReminderActionListener getListener(ReminderAdapter adapter) {
        return adapter.listener;
    }

    static void setEditingReminder(ReminderAdapter adapter, Schedule reminder) {
        adapter.editingReminder = reminder;
    }

    static void setLastUpdateTime(ReminderAdapter adapter, long time) {
        adapter.lastUpdateTime = time;
    }

    static void requestDelete(ReminderAdapter adapter, Schedule reminder) {
        adapter.showDeleteDialog(reminder);
    }

    private void showDeleteDialog(final Schedule reminder) {
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the first element equal to the captured reminder, then saves and
                // reschedules like any other change.
                getReminders(ReminderAdapter.this).remove(reminder);
                persist();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetAlarms(getContext(ReminderAdapter.this));
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private static void applyDayCheck(boolean[] checkedDays, DialogInterface dialog, int which, boolean isChecked) {
        // Writes into the dialog's working copy at the index of the tapped day.
        checkedDays[which] = isChecked;
    }

    private void saveReminder(Schedule reminder, boolean[] days, boolean isNew, DialogInterface dialog, int which) {
        // Replaces the array rather than copying values, so the reminder now holds the dialog's
        // copy.
        reminder.days = days;

        // A new reminder joins the list only on OK, and the list is then re-sorted.
        if (isNew) {
            reminders.add(reminder);
            Collections.sort(reminders, new RangeComparator());
        }
        persist();
        NoopReporter.logMessage(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        notifyDataSetChanged();
        ReminderScheduler.getInstance().resetAlarms(context);
    }

    private static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
