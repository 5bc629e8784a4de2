/*
 * Builds an AlertDialog around a wheel of day labels. The constructor configures the WheelView,
 * keeps selectedDay and the singular or plural label in step with the wheel, and wires OK to pass
 * selectedDay to the listener; cancel only closes. Nothing is shown until showDialog is called.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.widget.WheelView;

import app.ads.AdCallbacks;
import app.ads.AdRequester;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import display.DimenUtil;

// 目标天数对话框.

public class GoalDayPickerDialog {
    private AlertDialog dialog;
    /**
     * The only constructor replaces this default with the array it receives.
     */
    private String[] days = new String[]{"1", "2", "3", "4", "5", "6", "7"};
    private OnDaySelectedListener listener;
    /**
     * Wheel index, not the label's value: the first entry is 0, and OK reports this index.
     */
    private int selectedDay;

    public GoalDayPickerDialog(Activity context, String[] days, int selectedDays, OnDaySelectedListener listener) {
        this.listener = listener;

        this.days = days;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_goal_day_picker, null);
        WheelView picker = view.findViewById(R.id.wheelview_single);
        final TextView dayText = view.findViewById(R.id.tv_day);

        // selectedDays is the wheel's starting index.
        picker.setItems(days, selectedDays);
        picker.setTextColor(context.getResources().getColor(R.color.md_black_87));
        picker.setTextSize(24);
        picker.setCycleDisable(true);
        WheelView.DividerConfig divider = new WheelView.DividerConfig();
        divider.setRatio(0.1f);
        divider.setColor(context.getResources().getColor(R.color.goal_color));
        divider.setAlpha(100);
        divider.setThick(DimenUtil.dpToPx(context, 1.0f));
        picker.setDividerConfig(divider);

        picker.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedDay = index;
                updateLabel(selectedDay, dayText);
            }
        });
        // Set after the listener so selectedDay and the label match the initial index even if no
        // selection event fires.
        selectedDay = selectedDays;
        updateLabel(selectedDays, dayText);

        new AdRequester(context).request(new AdCallbacks.AdCallback() {

        });

        builder.setView(view);

        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (GoalDayPickerDialog.this.listener != null) {
                    GoalDayPickerDialog.this.listener.onDaySelected(selectedDay);

                }
            }
        });
        // AlertDialog closes itself after either button, so cancel needs no code.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        this.dialog = builder.create();
    }

    /**
     * Index 0 takes the singular string and any other index the plural, e.g. index 2 shows the
     * plural; a null label is ignored.
     */
    private void updateLabel(int index, TextView label) {
        if (label == null) {
            return;
        }
        int idSt = index == 0 ? R.string.day : R.string.days;
        label.setText(idSt);
    }

    /**
     * Shows only when not already showing; the OK button exists only after show, so its colour is
     * set afterwards. Exceptions are printed, not thrown.
     */
    public void showDialog(Context context) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.goal_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnDaySelectedListener {
        void onDaySelected(int days);
    }
}
