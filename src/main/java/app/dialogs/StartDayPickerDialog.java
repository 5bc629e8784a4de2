/*
 * Builds a themed alert dialog with a wheel of start-day strings and keeps the wheel's current
 * index in selected. The OK button passes that index to StartDaySelectListener, and Cancel does
 * nothing. The constructor also stores the title in label and starts an AdLoader load. show()
 * displays the dialog once and colours its positive button.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import cn.qqtheme.framework.widget.WheelView;

import app.adloader.AdLoader;
import app.adloader.AdLoaderBase;
import app.adunit.AdUnit;
import app.listener2.StringDecoder;
import app.util2.DisplayUtils;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class StartDayPickerDialog {
    private AlertDialog dialog;
    private StartDaySelectListener listener;
    /**
     * Holds the caller's array; set in the constructor.
     */
    private String[] days = null;
    /**
     * Starts as a decoded string and is replaced by the constructor's title argument.
     */
    private String label =  StringDecoder.decode("","");
    /**
     * Current wheel index, seeded from the constructor's argument and updated by each wheel
     * selection.
     */
    private int selected;

    public StartDayPickerDialog(Activity context, String[] days, int selected,
                                String title, StartDaySelectListener listener) {
        this.listener = listener;
        this.days = days;
        this.label = title;
        this.selected = selected;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goal_start_day_picker, null);
        WheelView wheelView = view.findViewById(R.id.wheelview_single);
        wheelView.E(days, selected);
        wheelView.setTextColor(context.getResources().getColor(R.color.md_black_87));
        wheelView.setTextSize(20.0f);
        wheelView.setCycleDisable(true);
        WheelView.DividerConfig wheeListDividerConfig = new WheelView.DividerConfig();
        wheeListDividerConfig.c(0.1f);
        wheeListDividerConfig.b(context.getResources().getColor(R.color.goal_color));
        wheeListDividerConfig.a(100);
        wheeListDividerConfig.e(DisplayUtils.dpToPx(context, 1.0f));
        wheelView.setDividerConfig(wheeListDividerConfig);
        // Only stores the index; unlike DayPickerDialog, this picker has no unit label to refresh.
        wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void a(int seletedIndex) {
                StartDayPickerDialog.this.selected = seletedIndex;
            }
        });

        AdLoaderBase<AdUnit, Object, Void> adLoader = new AdLoader(context);
        adLoader.load(new AdLoaderBase.AdLoadListener() {
        });

        builder.w(view);

        // OK reports the last stored index, which is the caller's initial value if the wheel was
        // never moved; a null listener is skipped.
        builder.p(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onStartDaySelected(StartDayPickerDialog.this.selected);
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

    public interface StartDaySelectListener {
        void onStartDaySelected(int selected);
    }
}
