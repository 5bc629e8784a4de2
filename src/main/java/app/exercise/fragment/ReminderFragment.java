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

import bus.EventBusManager;
import bus.EventSubscribe;

import app.common.RecordComparator;

import app.adapter.ReminderAdapter;

import app.reminder.ReminderScheduler;

import app.exercise2.SevenMinsPrefs;

import training.ReminderItem;

import event.AccountEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.reminder.Reminder;

/**
 * Reminders live as a JSON array string in the "reminders" pref.
 */
public class ReminderFragment extends BaseAdFragment  {
    private FloatingActionButton addButton;
    private ListView reminderList;
    private ReminderAdapter adapter;
    private ReminderItem editingReminder;
    private ArrayList<ReminderItem> reminders = null;
    private View emptyView;
    /**
     * The pref string as it was at the last load. O0() compares against it to see whether the
     * reminders changed while this screen was open.
     */
    private String lastReminderJson;

    private void bindViews(View view) {
        addButton = (FloatingActionButton) view.findViewById(R.id.btn_add);
        reminderList = (ListView) view.findViewById(R.id.reminder_list);
        emptyView = view.findViewById(R.id.reminder_list_empty_view);
    }

    /**
     * The footer is added before loadReminders sets the adapter, because older ListView versions
     * reject addFooterView after setAdapter. Any failure here is only printed, and loading still
     * runs.
     */
    private void addFooterView() {
        try {
            if (reminderList != null) {
                reminderList.addFooterView(
                        LayoutInflater.from(r()).inflate(R.layout.reminder_list_footer, null)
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
     * Shared by every picker in this fragment. A callback within 1000 ms of the last accepted one
     * is dropped. For example, after one at 5000 ms, a call at 5400 is ignored and one at 6100 is
     * taken.
     */
    private long lastPickTime = 0;
    private void showTimePicker(final ReminderItem reminder) {
        if (!s0()){
            return;
        }
        // The picker opens at the current time in 24-hour mode, not at the reminder's saved time.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                r(),
                new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        //通过时间间隔过滤掉重复调用
                        if (System.currentTimeMillis() - lastPickTime < 1000){
                            return;
                        }
                        lastPickTime = System.currentTimeMillis();
                        reminder.hour = hour;
                        reminder.minute = minute;
                        // Only the in-memory hour and minute change here. The repeat dialog takes
                        // over from this point.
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
    public void G0(Context attachedContext) {
        // Registered here and unregistered in R0(), so the two calls must stay paired.
        EventBusManager.getDefault().register(this);
        super.G0(attachedContext);
    }

    @Override
    public View N0(LayoutInflater inflater,
                              ViewGroup viewGroup,
                              Bundle savedInstanceState) {
        View root = LayoutInflater.from(r())
                .inflate(R.layout.fragment_reminder, null);
        bindViews(root);
        addFooterView();
        // Any reminder notification is cancelled whenever this view is created.
        new Reminder(r()).cancelReminderNotification();
        
       
        loadAd(r(), root);
        
        return root;
    }

    @Override
    public void O0() {
        try{
            ReminderScheduler.getInstance().resetReminders(r());
            // resetReminders always runs. Arrived reminders are cleared only when the pref differs
            // from the string loaded last. Both calls sit inside the try, so super.O0() still runs
            // if they fail.
            if (!TextUtils.equals(SevenMinsPrefs.getStringPref(r(), "reminders", ""), lastReminderJson)){
                ReminderScheduler.getInstance().clearArrivedReminders(r());
            }
        }catch(Exception e) { 
            e.printStackTrace();
        }
        super.O0();
    }

    @Override
    public void R0() {
        EventBusManager.getDefault().unregister(this);
        super.R0();
    }

    @Override
    protected String pageTitle() {
        return "提醒设置界面";
    }    
    
    @EventSubscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountEvent event){
        // Only SYNC_SUCCESS reloads the list. Any other account event is ignored.
        if (event.action == AccountEvent.Action.SYNC_SUCCESS){
            try {
                loadReminders();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A pref without "[" (the default "" included) gives an empty list. If an element is not an
     * object, the items parsed before it are kept. Each call replaces the adapter and the
     * add-button listener.
     */
    public void loadReminders() {
        if (!s0()){
            return;
        }
        try {
            String reminderStr = SevenMinsPrefs.getStringPref(r(), "reminders", "");
            lastReminderJson = reminderStr;
            reminders = new ArrayList<>();
            if (reminderStr.contains("[")) {
                try {
                    JSONArray remindersArray = new JSONArray(reminderStr);
                    //读取提醒列表
                    for (int i = 0; i < remindersArray.length(); i++) {
                        reminders.add(new ReminderItem(remindersArray.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            //排序
            Collections.sort(reminders, new RecordComparator());
            //生成提醒列表
            adapter = new ReminderAdapter(r(), reminders);
            reminderList.setAdapter(adapter);
            //设置空白视图
            reminderList.setEmptyView(emptyView);
            //添加按钮事件
            addButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    //新建提醒记录，并打开时间选择窗口
                    editingReminder = new ReminderItem();
                    // A new reminder is enabled and repeats on all seven days, indices 0 through
                    // 6.
                    editingReminder.repeatDays[0] = true;
                    editingReminder.repeatDays[1] = true;
                    editingReminder.repeatDays[2] = true;
                    editingReminder.repeatDays[3] = true;
                    editingReminder.repeatDays[4] = true;
                    editingReminder.repeatDays[5] = true;
                    editingReminder.repeatDays[6] = true;
                    editingReminder.enabled = true;
                    showTimePicker(editingReminder);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
