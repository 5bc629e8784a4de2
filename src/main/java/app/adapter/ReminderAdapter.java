/*
 * Backs a ListView of reminder schedules. Each row shows the time, the repeat days and an enabled
 * switch, and taps change the time, change the days, toggle the reminder or delete it. Every edit
 * changes the shared Schedule object in place and then follows the same order: saveReminders
 * writes the whole list to preferences as a JSON array, notifyDataSetChanged redraws the rows, and
 * ReminderScheduler resets the reminders. showRepeatDialog is public, so callers can also use it
 * to add a new reminder, which joins the list and is sorted only when the user confirms.
 */
package app.adapter;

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

import app.common.EventLogger;
import app.common.RecordComparator;
import app.exercise2.SevenMinsPrefs;
import app.reminder.ReminderScheduler;
import app.util3.FontProvider;
import app.exercise2.Schedule;

import org.json.JSONArray;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class ReminderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Schedule> reminders;
    /**
     * All time pickers of this adapter share this value, and it drops a second onTimeSet that
     * arrives within one second of the last accepted one.
     */
    private long lastClickTime = 0;

    public ReminderAdapter(Context context, ArrayList<Schedule> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, although getItem and getView read the list directly.
        if (reminders != null)
            return reminders.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is re-sorted or an item is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated without a parent, so the root layout's own layout parameters are
            // not applied at inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        }

        final TextView timeText = convertView.findViewById(R.id.select_time);
        final SwitchCompat enabledSwitch = convertView.findViewById(R.id.isSelected);
        final TextView dayText = convertView.findViewById(R.id.select_day);
        View repeatLayout = convertView.findViewById(R.id.repeat_layout);
        ImageView btnDelete = convertView.findViewById(R.id.btn_delete);

        // The custom typeface is applied only for languages that FontProvider allows; otherwise
        // the layout's font is kept.
        if (FontProvider.getInstance().isLanguageAllowed(context)) {
            timeText.setTypeface(FontProvider.getInstance().getTypeface(context));
            dayText.setTypeface(FontProvider.getInstance().getTypeface(context));
        }

        final Schedule reminder = reminders.get(position);
        // Each part is zero-padded below 10, so hour 7 and minute 5 show as 07:05.
        timeText.setText("" + (reminder.hour > 9 ? reminder.hour : "0" + reminder.hour) + ":" + (reminder.minute > 9 ? reminder.minute : "0" + reminder.minute));
        enabledSwitch.setChecked(reminder.enabled);
        String displayDay = "";
        // Each checked day index picks the matching short name from week_simple, so that array
        // needs at least days.length entries; the names are joined with ", ".
        for (int i = 0; i < reminder.days.length; i++) {
            if (reminder.days[i]) {
                displayDay += context.getResources().getStringArray(R.array.week_simple)[i] + ", ";
            }
        }
        // This drops the trailing ", "; with no day checked, the text stays empty.
        if (displayDay.length() > 0) {
            displayDay = displayDay.substring(0, displayDay.length() - 2);
        }
        dayText.setText(displayDay);

        enabledSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already toggled itself by the time onClick runs, so it is flipped
                // back here and the redraw shows the state held in reminder.enabled.
                enabledSwitch.setChecked(!enabledSwitch.isChecked());
                reminder.enabled = !reminder.enabled;
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetReminders(context);
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(timeText, reminder);
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog(reminder, false);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(reminder);
            }
        });
        return convertView;
    }

    private void confirmDelete(final Schedule reminder) {
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_tip);

        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reminders.remove(reminder);
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetReminders(context);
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

    public void saveReminders() {
        JSONArray jsonArray = new JSONArray();
        for (Schedule reminderItem : reminders) {
            jsonArray.put(reminderItem.toJson());
        }
        // The whole list is rewritten on each save, so the stored order is the list's order at the
        // moment of the call.
        SevenMinsPrefs.setStringPref(context, "reminders", jsonArray.toString());
        // The flag records that the user has edited reminders by hand; this method only ever sets
        // it to true.
        if (!SevenMinsPrefs.getBooleanPref(context, "has_set_reminder_manually", false)) {
            SevenMinsPrefs.setBooleanPref(context, "has_set_reminder_manually", true);
        }
    }

    public void showRepeatDialog(final Schedule reminder, final boolean isNew) {
        if (reminder == null)
            return;

        // Checkbox edits go to this copy, so pressing Cancel leaves reminder.days untouched.
        final boolean[] repeatDays = new boolean[reminder.days.length];
        for (int i = 0; i < reminder.days.length; i++) {
            repeatDays[i] = reminder.days[i];
        }
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(R.string.repeat_title_text);
        // The dialog uses which as the index into the days array, so the options in the week array
        // must be in the same order as the days.
        builder.setMultiChoiceItems(R.array.week, repeatDays, (dialog, which, isChecked) -> ReminderAdapter.setRepeatDay(repeatDays, dialog, which, isChecked));
        builder.setPositiveButton(R.string.OK, (dialog, which) -> ReminderAdapter.this.saveRepeat(reminder, repeatDays, isNew, dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> ReminderAdapter.dismissDialog(dialog, which));
        builder.show();
    }

    private void saveRepeat(Schedule reminder, boolean[] repeatDays, boolean isNew, DialogInterface dialog, int which) {
        // The copy replaces the reminder's array only when the user presses OK.
        reminder.days = repeatDays;
        // A new reminder joins the list only here, so cancelling the dialog for a new reminder
        // discards it.
        if (isNew) {
            reminders.add(reminder);
            Collections.sort(reminders, new RecordComparator());
        }
        saveReminders();
        EventLogger.logInfo(context, "提醒", "提醒设置数");
        notifyDataSetChanged();
        ReminderScheduler.getInstance().resetReminders(context);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void setRepeatDay(boolean[] repeatDays, DialogInterface dialog, int which, boolean isChecked) {
        repeatDays[which] = isChecked;
    }

    private void showTimePicker(final TextView timeText, final Schedule reminder) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The picker is pre-filled with the reminder's current time; only the hour and the
            // minute are read back from the calendar.
            calendar.set(Calendar.HOUR_OF_DAY, reminder.hour);
            calendar.set(Calendar.MINUTE, reminder.minute);
            calendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            EventLogger.logException(context, "SettingActivity-5", e, false);
            e.printStackTrace();
        }
        // The final true opens the picker in 24-hour mode, which matches the HH:MM text shown in
        // the row.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // ignore repeated callbacks within one second
                if ((System.currentTimeMillis() - lastClickTime) < 1000)
                    return;
                lastClickTime = System.currentTimeMillis();

                reminder.hour = hourOfDay;
                reminder.minute = minute;
                saveReminders();
                // The list is re-sorted with RecordComparator before the rows are redrawn and the
                // reminders rescheduled.
                Collections.sort(reminders, new RecordComparator());
                notifyDataSetChanged();
                ReminderScheduler.getInstance().resetReminders(context);
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        // Cancelling the picker does nothing, so the reminder keeps its old time.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        dialog.show();

    }
}
