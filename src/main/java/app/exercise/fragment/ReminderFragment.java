/*
 * Shows the saved reminder list and lets the user add reminders. loadReminders parses the
 * "reminders" pref as a JSON array of Schedule records, sorts them, and installs a fresh
 * ReminderAdapter, the empty view and the add-button handler; it runs once the view is built and
 * again on each SYNC_SUCCESS event received through the event bus between onAttach and onDetach.
 * Adding builds an enabled every-day Schedule, asks for a time, then hands it to the adapter's
 * repeat dialog. onDestroy reschedules reminders from stored data.
 */
package app.exercise.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import app.eventbus.EventBusManager;

import app.common.RecordComparator;

import app.adapter.ReminderAdapter;

import app.reminder.ReminderScheduler;

import app.exercise2.SevenMinsPrefs;

import app.exercise2.Schedule;

import event.SyncEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.reminder.Reminder;

public class ReminderFragment extends BaseAdFragment  {
    private FloatingActionButton addButton;
    private ListView reminderList;
    private ReminderAdapter adapter;
    /**
     * The schedule being created from the add button; showTimePicker writes the chosen time into
     * it in place.
     */
    private Schedule editingReminder;
    /**
     * Replaced with a new list on every load and null until the first one.
     */
    private ArrayList<Schedule> reminders = null;
    private View emptyView;
    /**
     * The pref string as it was at the last load. onDestroy() compares against it to see whether
     * the reminders changed while this screen was open.
     */
    private String lastReminderJson;

    private void bindViews(View view) {
        addButton = view.findViewById(R.id.btn_add);
        reminderList = view.findViewById(R.id.reminder_list);
        emptyView = view.findViewById(R.id.reminder_list_empty_view);
    }

    /**
     * The footer is added before loadReminders sets the adapter; a failure to inflate or add it is
     * printed and loading still goes on.
     */
    private void addFooterView() {
        try {
            if (reminderList != null) {
                reminderList.addFooterView(
                        LayoutInflater.from(getActivity()).inflate(R.layout.reminder_list_footer, null)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadReminders();
    }

    public static ReminderFragment newInstance(){
        return new ReminderFragment();
    }

    /**
     * Time of the last accepted onTimeSet; starting at 0 lets the first pick through.
     */
    private long lastPickTime = 0;
    private void showTimePicker(final Schedule reminder) {
        if (!isAdded()){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // The picker opens at the current time in 24-hour mode, not at the reminder's stored time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                getActivity(),
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        //通过时间间隔过滤掉重复调用
                        if (System.currentTimeMillis() - lastPickTime < 1000){
                            return;
                        }
                        lastPickTime = System.currentTimeMillis();
                        reminder.hour = hour;
                        reminder.minute = minute;
                        // From here the adapter takes over; this fragment does not add the
                        // schedule to its own list.
                        adapter.showRepeatDialog(reminder, true);
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
        );
        //取消时不做处理
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        timePickerDialog.show();
    }

    @Override
    public void onAttach(Context attachedContext) {
        // Registered here and unregistered in onDetach(), so the two calls must stay paired.
        EventBusManager.getDefault().register(this);
        super.onAttach(attachedContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                              ViewGroup viewGroup,
                              Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container.
        View root = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_reminder, null);
        bindViews(root);
        addFooterView();
        // Opening this screen cancels any reminder notification on show.
        new Reminder(getActivity()).cancelReminderNotification();
        
       
        loadAd(getActivity(), root);
        
        return root;
    }

    @Override
    public void onDestroy() {
        try{
            ReminderScheduler.getInstance().resetReminders(getActivity());
            // resetReminders always runs. Arrived reminders are cleared only when the pref differs
            // from the string loaded last. Both calls sit inside the try, so super.onDestroy() still
            // runs if they fail.
            if (!TextUtils.equals(SevenMinsPrefs.getStringPref(getActivity(), "reminders", ""), lastReminderJson)){
                ReminderScheduler.getInstance().clearArrivedReminders(getActivity());
            }
        }catch(Exception e) { 
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        EventBusManager.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    protected String pageTitle() {
        return "提醒设置界面";
    }    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event){
        // Only SYNC_SUCCESS reloads; every other sync event is ignored.
        if (event.type == SyncEvent.Type.SYNC_SUCCESS){
            try {
                loadReminders();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadReminders() {
        if (!isAdded()){
            return;
        }
        try {
            String reminderStr = SevenMinsPrefs.getStringPref(getActivity(), "reminders", "");
            // Stored before parsing, so onDestroy compares against the raw string even when
            // parsing fails.
            lastReminderJson = reminderStr;
            reminders = new ArrayList<>();
            // A string without "[" yields an empty list, so the empty view shows.
            if (reminderStr.contains("[")) {
                try {
                    JSONArray remindersArray = new JSONArray(reminderStr);
                    //读取提醒列表
                    for (int i = 0; i < remindersArray.length(); i++) {
                        reminders.add(new Schedule(remindersArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //排序
            Collections.sort(reminders, new RecordComparator());
            //生成提醒列表
            adapter = new ReminderAdapter(getActivity(), reminders);
            // A new adapter is built on each load rather than refreshing the old one.
            reminderList.setAdapter(adapter);
            //设置空白视图
            reminderList.setEmptyView(emptyView);
            //添加按钮事件
            addButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    //新建提醒记录，并打开时间选择窗口
                    editingReminder = new Schedule();
                    // Indices 0 to 6 are all set true so the new reminder repeats on every day.
                    editingReminder.days[0] = true;
                    editingReminder.days[1] = true;
                    editingReminder.days[2] = true;
                    editingReminder.days[3] = true;
                    editingReminder.days[4] = true;
                    editingReminder.days[5] = true;
                    editingReminder.days[6] = true;
                    editingReminder.enabled = true;
                    showTimePicker(editingReminder);
                }
            });
        } catch (Exception e) {
            // Any failure here is only printed, so the list may keep its previous adapter.
            e.printStackTrace();
        }
    }
}
