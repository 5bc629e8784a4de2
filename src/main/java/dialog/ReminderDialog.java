/*
 * Offers a one-time list of reminder hours and turns the user's picks into scheduled reminders.
 * showIfNeeded shows the dialog only while two boolean preferences are both unset, and it sets the
 * shown flag first. show fills the list, binds it to a list view and wires the rows and the Done
 * button. Each item's twelveHour field serves as its checked state, and the last row is an opt-out
 * that is checked exactly when no hour row is. Done schedules or clears reminders through
 * ReminderScheduler, and every dismissal applies setDefaultReminder before calling the caller's
 * listener.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import adapter.BaseListAdapter;
import adapter.CommonViewHolder;

import app.exercise2.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import app.common.EventLogger;

import app.exercise2.SevenMinsPrefs;

import app.reminder.ReminderScheduler;

import app.common.EventTracker;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class ReminderDialog {
    /**
     * Holds the rows in display order. The last entry is the opt-out row, so the code finds it by
     * the index size() - 1 rather than by its value.
     */
    private List<TimeFormatter> reminderItems;
    /**
     * Counts the checked hour rows. The row click handler keeps it in step, and it is reset to 0
     * when the opt-out row is picked.
     */
    private int selectedCount;

    /**
     * Returns true only if the user has never set a reminder by hand and the dialog has never been
     * shown, so either flag alone suppresses the dialog.
     */
    public static boolean shouldShowReminder(Context context) {
        return !SevenMinsPrefs.getBooleanPref(
                context, "has_set_reminder_manually", false) &&
                !SevenMinsPrefs.getBooleanPref(
                        context, "has_show_reminder_dialog", false);
    }

    public void showIfNeeded(final Context context, final DialogInterface.OnDismissListener listener) {
        if (shouldShowReminder(context)) {
            // The flag is written before show, so the dialog is offered at most once even if
            // showing it then fails.
            SevenMinsPrefs.setBooleanPref(context, "has_show_reminder_dialog", true);
            show(context, listener);
        }
    }

    public ReminderDialog() {
        this.reminderItems = new ArrayList();
        this.selectedCount = 1;
    }

    /**
     * Leaves exceptIndex as it is and clears every other row. The count goes to 0 because the
     * opt-out row is not counted. Example: with 9:00 and 20:00 checked the count is 2, and tapping
     * the opt-out row clears both and leaves the count at 0.
     */
    private void uncheckAllExcept(int exceptIndex) {
        for(int i = 0; i < this.reminderItems.size(); ++i) {
            TimeFormatter item = (TimeFormatter)this.reminderItems.get(i);
            if (i != exceptIndex && item.twelveHour) {
                item.twelveHour = false;
            }
        }

        this.selectedCount = 0;
    }

    /**
     * Appends one row for each hour from 8 to 23, then one for 0, then the opt-out row built with
     * the no-argument constructor, eighteen rows in all. The 20 o'clock row is built with an extra
     * true argument.
     */
    private void addDefaultItems() {
        this.reminderItems.add(new TimeFormatter(8, 0));
        this.reminderItems.add(new TimeFormatter(9, 0));
        this.reminderItems.add(new TimeFormatter(10, 0));
        this.reminderItems.add(new TimeFormatter(11, 0));
        this.reminderItems.add(new TimeFormatter(12, 0));
        this.reminderItems.add(new TimeFormatter(13, 0));
        this.reminderItems.add(new TimeFormatter(14, 0));
        this.reminderItems.add(new TimeFormatter(15, 0));
        this.reminderItems.add(new TimeFormatter(16, 0));
        this.reminderItems.add(new TimeFormatter(17, 0));
        this.reminderItems.add(new TimeFormatter(18, 0));
        this.reminderItems.add(new TimeFormatter(19, 0));
        this.reminderItems.add(new TimeFormatter(20, 0, true));
        this.reminderItems.add(new TimeFormatter(21, 0));
        this.reminderItems.add(new TimeFormatter(22, 0));
        this.reminderItems.add(new TimeFormatter(23, 0));
        this.reminderItems.add(new TimeFormatter(0, 0));
        this.reminderItems.add(new TimeFormatter());
    }

    public void show(final Context context, final DialogInterface.OnDismissListener listener) {
        this.addDefaultItems();
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.alert_reminder, null);
        builder.setView(contentView);
        final AlertDialog alertDialog = builder.create();
        ListView listView = contentView.findViewById(R.id.list);
        Button btnDone = contentView.findViewById(R.id.btn_done);
        final TextView title = contentView.findViewById(R.id.tv_title);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != title && title.getLineCount() == 1) {
                    try {
                        ((LinearLayout)title.getParent()).setGravity(16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, 200L);

        final BaseListAdapter<TimeFormatter> adapter;
        adapter = new BaseListAdapter<TimeFormatter>(
                context, this.reminderItems, R.layout.item_alert_reminder) {
            @Override
            public void bindView(CommonViewHolder holder, TimeFormatter item, int position) {
                ((CheckBox)holder.getView(R.id.rb)).setChecked(item.twelveHour);
                // Hour rows show their time formatted with the false flag, while the last row
                // shows the btn_reminder_alert string instead of a time.
                holder.setText(R.id.tv_time,
                        position != ReminderDialog.this.reminderItems.size() - 1 ? item.format(context, false):
                                context.getString(R.string.btn_reminder_alert));
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeFormatter item = (TimeFormatter)ReminderDialog.this.reminderItems.get(position);
                if (item != null) {
                    // The opt-out row is set to checked rather than toggled, so tapping it again
                    // leaves it checked.
                    if (position == ReminderDialog.this.reminderItems.size() - 1) {
                        item.twelveHour = true;
                        ReminderDialog.this.uncheckAllExcept(position);
                    } else {
                        // An hour row flips its flag and moves the count by one, and the opt-out
                        // row is checked exactly when the count reaches 0. For example, with only
                        // 20:00 checked the count is 1, and tapping 20:00 makes it 0 and checks
                        // the opt-out row.
                        item.twelveHour ^= true;
                        ReminderDialog.this.selectedCount = item.twelveHour ?
                                ReminderDialog.this.selectedCount
                                + 1 : ReminderDialog.this.selectedCount - 1;
                        ((TimeFormatter)ReminderDialog.this.reminderItems.get(ReminderDialog.this.reminderItems.size() - 1)).twelveHour = ReminderDialog.this.selectedCount > 0 ? false : true;
                    }

                    // Redraws all rows, because one tap can change rows other than the one tapped.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checked row is handled in turn, so a single Done tap can schedule several
                // hours.
                for(int i = 0; i < ReminderDialog.this.reminderItems.size(); ++i) {
                    if (((TimeFormatter)ReminderDialog.this.reminderItems.get(i)).twelveHour) {
                        EventLogger.logWithTags(context, "提醒", "提醒设置数", "");
                        Analytics.logEvent(context, "设置提醒");
                        if (i == ReminderDialog.this.reminderItems.size() - 1) {
                            EventLogger.logWithTags(context, "结果页", "提醒弹窗", "点击不再提醒");
                            Analytics.logEvent(context, "结果页-提醒弹窗-点击不再提醒");
                            EventTracker.logEvent(context, "结果页-提醒弹窗-点击不再提醒");
                            ReminderScheduler.getInstance().clearReminders(context);
                        } else {
                            String time = ((TimeFormatter)ReminderDialog.this.reminderItems.get(i)).format(context, true);
                            // On the first manual set, existing reminders are cleared once and the
                            // flag is recorded. Later checked rows in the same loop, and later
                            // Done taps, then add to the new set instead of clearing it.
                            if (!SevenMinsPrefs.getBooleanPref(
                                    context, "has_set_reminder_manually", false)) {
                                ReminderScheduler.getInstance().clearReminders(context);
                                SevenMinsPrefs.setBooleanPref(context,
                                        "has_set_reminder_manually", true);
                            }

                            // time is the item formatted with the true flag.
                            ReminderScheduler.getInstance().addReminder(context, time);
                            EventLogger.logWithTags(context, "结果页", "提醒弹窗", "点击" + time);
                            Analytics.logEvent(context, "结果页-提醒弹窗-点击" + time);
                            EventTracker.logEvent(context, "结果页-提醒弹窗-点击" + time);
                        }
                    }
                }

                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from Done, back or an outside tap, and always
                // before the caller's listener.
                ReminderScheduler.setDefaultReminder(context);
                if (listener != null) {
                    listener.onDismiss(dialog);
                }

            }
        });

        try {
            EventLogger.logWithTags(context, "结果页", "弹出提醒弹窗", "");
            EventTracker.logEvent(context, "结果页-弹出提醒弹窗");
            // Exceptions from show are printed and ignored, and the dialog then stays off screen.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
