/*
 * Shows a dialog for picking an integer between minValue and maxValue with minus and plus buttons,
 * and passes the choice to a NumberSetListener when Set is tapped. setDialogParams must be called
 * before the view is created, because setupContent reads the title, unit and bounds once while
 * filling the views. A tap steps the value by one. A long press starts repeatHandler's
 * self-rescheduling loop, which the touch listeners stop when the finger lifts or the gesture is
 * cancelled. Set and Cancel both close the dialog through dismissSafely.
 */
package dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class SetNumberDialog extends DialogFragment
{
    /**
     * Stored in onAttach and used only for the font lookups in setupContent.
     */
    private Activity activity;
    private TextView titleView;
    private TextView numberView;
    private TextView unitView;
    private TextView cancelButton;
    private TextView setButton;
    private ImageButton subButton;
    private ImageButton addButton;

    private NumberSetListener listener;

    private String titleText;
    private String unitText;
    private int minValue;
    private int maxValue;
    /**
     * Not clamped by setDialogParams. The step handlers only refuse a step at a bound; with min 1,
     * max 10 and current 10, plus leaves it at 10.
     */
    private int currentValue;

    private final int MSG_INCREMENT = 0;
    private final int MSG_DECREMENT = 1;


    // Repeats the increment/decrement every 100 ms while a button is held down
    private Handler repeatHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // At a bound the value stops changing, but the message keeps rescheduling and
            // redrawing the same number until the finger lifts.
            if ((msg.what == MSG_INCREMENT) && (currentValue < maxValue))
                currentValue++;
            else if ((msg.what == MSG_DECREMENT) && (currentValue > minValue))
                currentValue--;

            numberView.setText("" + currentValue);

            // Each message schedules the next one, so the loop ends only when
            // removeCallbacksAndMessages clears the queue on ACTION_UP or ACTION_CANCEL.
            repeatHandler.sendEmptyMessageDelayed(msg.what, 100L);
        }
    };


    public interface NumberSetListener
    {
        void onNumberSet(int number);
    }


    /**
     * Values are read once by setupContent. Calling this after the view exists changes
     * currentValue without updating numberView.
     */
    public void setDialogParams(String titleText, String unitText, int minValue, int maxValue, int currentValue)
    {
        this.titleText = titleText;
        this.unitText = unitText;

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.currentValue = currentValue;
    }


    /**
     * Any exception from dismiss() is printed and swallowed, so the cancel and set handlers never
     * throw.
     */
    private void dismissSafely()
    {
        try
        {
            dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    private void bindViews(View view)
    {
        titleView = view.findViewById(R.id.title);
        numberView = view.findViewById(R.id.number);
        unitView = view.findViewById(R.id.unit);
        cancelButton = view.findViewById(R.id.btn_cancel);
        setButton = view.findViewById(R.id.btn_set);
        subButton = view.findViewById(R.id.btn_sub);
        addButton = view.findViewById(R.id.btn_add);
    }


    private void initState()
    {

    }


    private void setupContent()
    {
        // The custom typeface is applied only when FontProvider allows it for the activity's
        // language; otherwise the layout's fonts stay.
        if (FontProvider.getInstance().isLanguageAllowed(activity))
        {
            titleView.setTypeface(FontProvider.getInstance().getTypeface(activity));
            numberView.setTypeface(FontProvider.getInstance().getTypeface(activity));
            unitView.setTypeface(FontProvider.getInstance().getTypeface(activity));
            cancelButton.setTypeface(FontProvider.getInstance().getTypeface(activity));
            setButton.setTypeface(FontProvider.getInstance().getTypeface(activity));
        }

        titleView.setText(titleText);
        numberView.setText("" + currentValue);
        unitView.setText(unitText);

        subButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentValue > minValue)
                {
                    currentValue--;

                    numberView.setText("" + currentValue);
                }
            }
        });

        // Returning false leaves the long press unconsumed, so lifting the finger also runs
        // onClick and applies one more step.
        subButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (repeatHandler != null)
                    repeatHandler.sendEmptyMessage(MSG_DECREMENT);

                return false;
            }
        });

        subButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // removeCallbacksAndMessages(null) clears pending messages of both kinds.
                // Returning false lets the button keep its own click and long-click detection.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    if (repeatHandler != null)
                        repeatHandler.removeCallbacksAndMessages(null);
                }

                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (currentValue < maxValue)
                {
                    currentValue++;

                    numberView.setText("" + currentValue);
                }
            }
        });

        addButton.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (repeatHandler != null)
                    repeatHandler.sendEmptyMessage(MSG_INCREMENT);

                return false;
            }
        });

        addButton.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    if (repeatHandler != null)
                        repeatHandler.removeCallbacksAndMessages(null);
                }

                return false;
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissSafely();
            }
        });

        // The listener receives the value before the dialog closes; with no listener the dialog
        // just closes.
        setButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                    listener.onNumberSet(currentValue);

                dismissSafely();
            }
        });
    }


    public void setOnNumberSetListener(NumberSetListener listener)
    {
        this.listener = listener;
    }


    /**
     * The host Activity is kept for font lookups, which setupContent needs once onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.activity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set in onCreate because DialogFragment applies the style when it builds the dialog,
        // which happens after this.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent, so no container applies the root's XML layout params.
        View view = inflater.inflate(R.layout.dialog_set_number, null);
        bindViews(view);
        initState();
        setupContent();

        // The transparent window background lets the layout's own background show. requestFeature
        // runs here because the dialog's content view is set only after onCreateView returns.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }
}
