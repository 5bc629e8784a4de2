/*
 * Shows the stored reminder schedules in a list, lets the user switch each one on or off, and adds
 * new ones through a time picker followed by the adapter's repeat dialog. loadReminders reads a
 * JSON array string from Prefs, builds Schedule objects, sorts them with RangeComparator and gives
 * them to a new ReminderAdapter whose listener sends toggles back here. While PermissionUtils
 * reports that a permission is needed, a toggle is held in pendingPosition, pendingFlag and
 * pendingAction. That state is saved across recreation and reapplied by saveIfGranted once a
 * result with the matching code arrives.
 */
package app.exercise.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.reminder.Reminder;

import app.exercise2.Schedule;
import app.adapters.ReminderAdapter;
import app.reminder.ReminderScheduler;
import app.stats.Prefs;
import app.util3.RangeComparator;
import app.listener2.StringDecoder;
import events.ExerciseEvent;
import permissions.PermissionUtils;

public class ReminderListFragment extends BaseBaseAdFragment {

    public static final String TAG = StringDecoder.decode("", "");
    private FloatingActionButton addButton;
    private ListView reminderList;
    private View emptyView;
    /**
     * Stays null until loadReminders runs, and is replaced by a new list on every load.
     */
    private ArrayList<Schedule> reminders = null;
    private ReminderAdapter adapter;
    /**
     * Raw stored string as of the last load; D0 compares it with the current stored value to
     * decide whether reminder times are cleared.
     */
    private String savedReminders;

    /**
     * Time in milliseconds of the last accepted time pick, used to drop a repeat onTimeSet that
     * comes within 1000 ms.
     */
    private long lastPickTime = 0;
    private final int unsetValue = -1;
    private final int modeNone = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    /**
     * Request code of a toggle waiting for permission: unsetValue (-1) means nothing is pending,
     * and onToggled sets it to modeNone (0).
     */
    private int pendingAction = unsetValue;
    private int pendingPosition = 0;
    private boolean pendingFlag = false;
    private Schedule pendingReminder;

    /**
     * Builds a schedule that is enabled on all seven day slots (indices 0 to 6), keeps it in
     * pendingReminder and opens the time picker for it.
     */
    private void initNewReminder() {
        Schedule nextEvent = new Schedule();
        pendingReminder = nextEvent;
        nextEvent.days[0] = true;
        nextEvent.days[1] = true;
        nextEvent.days[2] = true;
        nextEvent.days[3] = true;
        nextEvent.days[4] = true;
        nextEvent.days[5] = true;
        nextEvent.days[6] = true;
        nextEvent.enabled = true;
        showTimePicker(nextEvent);
    }

    private void bindViews(View rootView) {
        addButton = rootView.findViewById(R.id.btn_add);
        reminderList = rootView.findViewById(R.id.reminder_list);
        emptyView = rootView.findViewById(R.id.reminder_list_empty_view);
    }

    // Re-applies the toggle that was held back while waiting for the permission screen.
    private void saveIfGranted(int requestCode) {
        // Only request code modeNone (0) matches the toggle path; the add button asks with
        // modeTwo, so its result reapplies nothing. Example: toggling row 3 on without permission
        // shows it off with pendingFlag true; after the grant this calls setEnabledAt(3, true) and
        // resets pendingAction to -1.
        if (requestCode == modeNone && !PermissionUtils.needsPermission(I())) {
            adapter.setEnabledAt(pendingPosition, pendingFlag);
            pendingAction = unsetValue;
        }
    }

    private void setupFooter() {
        try {
            if (reminderList != null) {
                // The footer is added before loadReminders sets the adapter; if adding it throws,
                // the error is printed and loading still runs.
                reminderList.addFooterView(
                        LayoutInflater.from(B()).inflate(R.layout.reminder_list_footer, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadReminders();
    }

    public static ReminderListFragment newInstance() {
        return new ReminderListFragment();
    }

    private void showTimePicker(final Schedule nextEvent) {
        // If i0() is false, no dialog is shown.
        if (!i0()) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        // The picker opens at the current hour and minute in 24-hour view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(B(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view,
                            int hourOfDay,
                            int minute) {
                        // Ignore repeated callbacks within one second.
                        if ((System.currentTimeMillis() - lastPickTime) < 1000) {
                            return;
                        }
                        lastPickTime = System.currentTimeMillis();
                        nextEvent.hour = hourOfDay;
                        nextEvent.minute = minute;
                        // Hour and minute are written into the schedule before the adapter's
                        // repeat dialog receives it.
                        adapter.showRepeatDialog(nextEvent, true);
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        timePickerDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(B()).inflate(R.layout.fragment_reminder, null);
        // Views are bound before setupFooter, which uses reminderList and then loads the adapter
        // that restoreState may need for setEnabledAt.
        bindViews(rootView);
        setupFooter();
        restoreState(savedInstanceState);
        // A Reminder is created and cancelReminder is called each time the view is built.
        Reminder reminder = new Reminder(B());
        reminder.cancelReminder();
        return rootView;
    }

    @Override
    public void D0() {
        try {
            // Alarms are reset first; reminder times are cleared only when the stored string
            // differs from the one captured at the last load. Exceptions are printed, and super.D0
            // still runs.
            ReminderScheduler.getInstance().resetAlarms(B());
            if (!TextUtils.equals(
                    Prefs.getString(B(), StringDecoder.decode("", ""), ""), savedReminders)) {
                ReminderScheduler.getInstance().clearReminderTimes(B());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.D0();
    }

    @Override
    public void G0() {
        EventBus.c().q(this);
        super.G0();
    }

    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        // Only delegates; the held toggle is reapplied from onActivityResult or restoreState, not
        // here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void T0() {
        super.T0();
        // While a permission is needed, every reminder is switched off through disableAll;
        // otherwise the list is redrawn.
        if (PermissionUtils.needsPermission(I())) {
            if (adapter != null) {
                adapter.disableAll();
            }
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void U0(Bundle outState) {
        super.U0(outState);
        // Saves the pending toggle so that a toggle waiting for permission survives recreation;
        // restoreState reads the same keys.
        outState.putBoolean(StringDecoder.decode("", ""), pendingFlag);
        outState.putInt(StringDecoder.decode("", ""), pendingPosition);
        outState.putInt(StringDecoder.decode("", ""), pendingAction);
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys read as 0 or false; the toggle is then reapplied only if pendingAction
            // is modeNone and the permission is no longer needed.
            pendingAction = savedInstanceState.getInt(
                    StringDecoder.decode("", ""));
            pendingPosition = savedInstanceState.getInt(
                    StringDecoder.decode("", ""));
            pendingFlag = savedInstanceState.getBoolean(
                    StringDecoder.decode("", ""));
            saveIfGranted(pendingAction);
        }
    }

    public void loadReminders() {
        if (!i0()) {
            return;
        }
        try {
            savedReminders = Prefs.getString(B(),
                    StringDecoder.decode("", ""),
                    "");
            reminders = new ArrayList<>();
            // The JSON is parsed only when the stored string contains the decoded marker;
            // otherwise the list stays empty. Entries added before a JSONException stay in the
            // list.
            if (savedReminders.contains(StringDecoder.decode("", ""))) {
                try {
                    JSONArray jsonArray = new JSONArray(savedReminders);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        reminders.add(new Schedule(jsonArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Sorting happens before the adapter is built, so positions in the listener callbacks
            // refer to the sorted order.
            Collections.sort(reminders, new RangeComparator());
            adapter = new ReminderAdapter(B(), reminders);
            adapter.setListener(new ReminderAdapter.ReminderActionListener() {

                @Override
                public void onToggled(int position, boolean enabled) {
                    // The row is forced off until the permission result arrives, and the request
                    // uses modeNone so that saveIfGranted recognises it later.
                    if (PermissionUtils.needsPermission(I())) {
                        pendingPosition = position;
                        pendingFlag = enabled;
                        adapter.setEnabledAt(position, false);
                        pendingAction = modeNone;
                        PermissionUtils.requestPermission(
                                ReminderListFragment.this, I(), modeNone);
                    } else {
                        adapter.setEnabledAt(position, enabled);
                    }
                }

                @Override
                public void onEdit(int position) {
                    ReminderListFragment.this.adapter.showTimePicker();
                }
            });
            reminderList.setAdapter(adapter);
            // The empty view appears when the adapter has no rows.
            reminderList.setEmptyView(emptyView);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without permission, no reminder is created here; the user taps again after
                    // granting.
                    if (PermissionUtils.needsPermission(I())) {
                        PermissionUtils.requestPermission(
                                ReminderListFragment.this, I(), modeTwo);
                        return;
                    }
                    initNewReminder();
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExerciseEvent event) {
        // Other event types are ignored; a reload builds a new list and adapter from the stored
        // string.
        if (event.type == ExerciseEvent.EventType.REMINDERS_CHANGED) {
            try {
                loadReminders();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code modeNone (0) can reapply the held toggle.
        saveIfGranted(requestCode);
    }

    @Override
    public void onAttach(Context context) {
        EventBus.c().o(this);
        super.onAttach(context);
    }
}
