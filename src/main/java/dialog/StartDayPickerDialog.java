/*
 * Puts a single-column wheel picker in an alert dialog to choose one of the given day labels, and
 * reports the chosen index to DaySelectListener. The constructor builds the whole dialog once and
 * show only displays it, so the labels and starting index are fixed for each instance. The wheel's
 * selection listener keeps selectedIndex current. OK passes that index, which stays at initialDay
 * if the wheel was never moved, and Cancel closes the dialog without a callback.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import ads.AdEvents;
import ads.AdRequester;

import cn.qqtheme.framework.widget.WheelView;

import display.DimenUtil;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class StartDayPickerDialog {
    private DaySelectListener listener;
    private AlertDialog dialog;
    private String[] days = null;
    private String dateFormat = "MMM dd";
    /**
     * Index into days that starts at initialDay and follows the wheel.
     */
    private int selectedIndex;

    public StartDayPickerDialog(final Activity activity, String[] days, int initialDay,
                                String dateFormat, final DaySelectListener listener) {
        this.listener = listener;
        this.days = days;
        this.dateFormat = dateFormat;
        selectedIndex = initialDay;
        Context context = activity;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_start_day_picker, null);
        WheelView picker = contentView.findViewById(R.id.wheelview_single);
        // initialDay must be a valid index into days, because it is both the wheel's starting row
        // and the value OK reports if the user never scrolls.
        picker.setItems(days, initialDay);
        picker.setTextColor(activity.getResources().getColor(R.color.md_black_87));
        picker.setTextSize(20f);
        picker.setCycleDisable(true);
        WheelView.DividerConfig bundle = new WheelView.DividerConfig();
        bundle.setRatio(0.1f);
        bundle.setColor(activity.getResources().getColor(R.color.goal_color));
        bundle.setAlpha(100);
        // Converts a 1 dp divider thickness to pixels for this activity's screen density.
        bundle.setThick(DimenUtil.dpToPx(activity, 1.0f));

        picker.setDividerConfig(bundle);
        picker.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
            }
        });
        AdRequester adRequester = new AdRequester(activity);
        adRequester.load(new AdEvents.AdCallback() {
        });
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onDaySelected(selectedIndex);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        dialog = builder.create();
    }

    public void show(Context context) {
        try {
            // Does nothing if the dialog is already on screen, and prints and swallows any
            // exception.
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
                // The positive button exists only once the dialog has been shown, so its color is
                // set after show.
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                b.setTextColor(context.getResources().getColor(R.color.goal_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DaySelectListener {
        void onDaySelected(int index);
    }
}
