/*
 * Builds a themed alert dialog around a wheel of day strings so the user can pick one index from
 * the caller's array. Each wheel selection stores the index in selectedDay and swaps the unit
 * label next to the wheel between a singular and a plural string. OK reports the stored index to
 * the DaySelectListener, and Cancel reports nothing. The constructor builds everything, including
 * starting an AdLoader load, and show() then displays the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.widget.WheelView;

import app.adloader.AdLoader;
import app.adloader.AdLoaderBase;
import app.listener2.StringDecoder;
import app.util2.DisplayUtils;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class DayPickerDialog {
    private AlertDialog dialog;
    private DaySelectListener listener;
    /**
     * Default array of seven decoded strings; the constructor replaces it with the caller's array.
     */
    private String[] days = new String[]{StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("",""), StringDecoder.decode("","")};
    /**
     * Index of the current wheel entry, seeded from the constructor's selected argument and
     * overwritten on every wheel selection.
     */
    private int selectedDay;

    public DayPickerDialog(Activity context, String[] days, int selected, DaySelectListener listener) {
        this.listener = listener;
        this.days = days;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goal_day_picker, null);
        WheelView wheelView = view.findViewById(R.id.wheelview_single);
        final TextView tvDay = view.findViewById(R.id.tv_day);
        // The wheel receives the caller's array and starting index directly, so the index reported
        // later is a position in that same array.
        wheelView.E(days, selected);
        wheelView.setTextColor(context.getResources().getColor(R.color.md_black_87));
        wheelView.setTextSize(24.0f);
        wheelView.setCycleDisable(true);
        WheelView.DividerConfig wheeListDividerConfig = new WheelView.DividerConfig();
        wheeListDividerConfig.c(0.1f);
        wheeListDividerConfig.b(context.getResources().getColor(R.color.goal_color));
        wheeListDividerConfig.a(100);
        wheeListDividerConfig.e(DisplayUtils.dpToPx(context, 1.0f));
        wheelView.setDividerConfig(wheeListDividerConfig);
        // Each selection stores the new index and refreshes the label, so the label and the value
        // OK reports stay in step.
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void a(int seletedIndex) {
                selectedDay = seletedIndex;
                setDayLabel(selectedDay, tvDay);
            }
        });
        // Seeds the stored index and the label from the caller's value, so OK reports it even if
        // the wheel is never moved.
        selectedDay = selected;
        setDayLabel(selectedDay, tvDay);

        new AdLoader(context)
                .load(new AdLoaderBase.AdLoadListener() {
                });

        builder.w(view);
        // OK passes the stored index, not the day string, to the listener; a null listener is
        // skipped, and the Cancel handler below does nothing.
        builder.p(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onDaySelected(selectedDay);
                }
            }
        });
        builder.k(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        dialog = builder.a();
    }

    /**
     * Index 0 gets the singular day string and any other index gets the plural, e.g. index 2 shows
     * the days string; a null TextView leaves the label unchanged.
     */
    private void setDayLabel(int day, TextView tvDay) {
        if (tvDay == null) {
            return;
        }
        tvDay.setText(day == 0 ? R.string.day : R.string.days);
    }

    /**
     * Shows the dialog only if it exists and is not already showing, then colours the positive
     * button; any exception is printed instead of thrown.
     */
    public void show(Context context) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                Button ok = dialog.e(AlertDialog.BUTTON_POSITIVE);
                ok.setTextColor(context.getResources().getColor(R.color.goal_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DaySelectListener {
        void onDaySelected(int day);
    }
}
