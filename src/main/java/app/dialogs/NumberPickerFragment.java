/*
 * Dialog for picking an integer between minValue and maxValue with minus and plus buttons. A tap
 * steps the value by one. A long press starts a self-reposting Handler loop that steps it every
 * 100 ms until the finger lifts or the touch is cancelled. The click handlers and the loop share
 * currentValue, and the set button passes it to the listener. configure must be called before the
 * view is created, since setupListeners reads title, unit and currentValue once.
 */
package app.dialogs;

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

import app.listener2.StringDecoder;
import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class NumberPickerFragment extends DialogFragment {

	public final static String TAG = StringDecoder.decode("", "");
	private Activity activity;
	private String title;
	private String unit;
	private int minValue;
	private int maxValue;
	/**
	 * Shared by the tap handlers and repeatHandler; every step checks the bounds first, so steps
	 * never move it past minValue or maxValue.
	 */
	private int currentValue;
	private TextView titleView;
	private TextView numberView;
	private TextView unitView;
	private TextView cancelView;
	private TextView setView;
	private ImageButton subButton;
	private ImageButton addButton;

	private NumberSetListener listener;

	/**
	 * Message codes that choose the loop's direction; each handled message re-posts its own what,
	 * so the direction holds until the loop is stopped.
	 */
	private final int INCREMENT_WHAT = 0;
	private final int DECREMENT_WHAT = 1;

	/**
	 * Each message steps once toward the bound, shows the value and re-posts the same code 100 ms
	 * later. Holding a button for about one second therefore gives about ten steps. At a bound the
	 * loop keeps re-posting without changing the value, until removeCallbacksAndMessages clears
	 * it.
	 */
	private Handler repeatHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == INCREMENT_WHAT) {
				if (currentValue < maxValue) {
					currentValue = currentValue + 1;
				}
			} else if (msg.what == DECREMENT_WHAT) {
				if (currentValue > minValue) {
					currentValue = currentValue - 1;
				}
			}
			// The text is refreshed even when the value hit a bound and did not change.
			numberView.setText(currentValue + "");
			repeatHandler.sendEmptyMessageDelayed(msg.what, 100);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_set_number, null);

		// Views must be bound before setupListeners, which dereferences every one of them.
		bindViews(view);
		initDefaults();
		setupListeners();
		requireDialog().getWindow()
				.setBackgroundDrawableResource(
						R.drawable.dialog_material_background_light);
		requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	private void bindViews(View view) {
		titleView = view.findViewById(R.id.title);
		numberView = view.findViewById(R.id.number);
		unitView = view.findViewById(R.id.unit);
		cancelView = view.findViewById(R.id.btn_cancel);
		setView = view.findViewById(R.id.btn_set);
		subButton = view.findViewById(R.id.btn_sub);
		addButton = view.findViewById(R.id.btn_add);
	}

	private void initDefaults() {
		
	}

	private void setupListeners() {
		// The custom typeface is used only when FontProvider accepts the attached activity;
		// otherwise the layout's fonts stay.
		if(FontProvider.getInstance().isLanguageAllowed(activity)){
			titleView.setTypeface(FontProvider.getInstance().getTypeface(activity));
			numberView.setTypeface(FontProvider.getInstance().getTypeface(activity));
			unitView.setTypeface(FontProvider.getInstance().getTypeface(activity));
			cancelView.setTypeface(FontProvider.getInstance().getTypeface(activity));
			setView.setTypeface(FontProvider.getInstance().getTypeface(activity));
		}
		
		titleView.setText(title);
		numberView.setText(currentValue + "");
		unitView.setText(unit);

		subButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Bounded decrement; for example, with minValue 1 and currentValue 1 a tap does
				// nothing.
				if (currentValue > minValue) {
					currentValue--;
					numberView.setText(currentValue + "");
				}
			}
		});
		
		subButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Starts the repeat loop right away. Returning false leaves the long press
				// unconsumed, so the tap listener also fires on release and adds one more step.
				if(repeatHandler != null)
					repeatHandler.sendEmptyMessage(DECREMENT_WHAT);
				return false;
			}	
		});

		subButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting or cancelling the touch stops the loop. Passing null removes every
				// pending message of this handler, whichever direction was running. Returning
				// false lets normal click and long-click detection continue.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (repeatHandler != null) {
						repeatHandler.removeCallbacksAndMessages(null);
					}
				}
				return false;
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentValue < maxValue) {
					currentValue++;
					numberView.setText(currentValue + "");
				}
			}
		});
		
		addButton.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(repeatHandler != null)
					repeatHandler.sendEmptyMessage(INCREMENT_WHAT);
				return false;
			}
		});

		addButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					if (repeatHandler != null) {
						repeatHandler.removeCallbacksAndMessages(null);
					}
				}
				return false;
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissQuietly();
			}
		});

		setView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the set button reports the value; cancel closes without calling the
				// listener.
				if (listener != null) {
					listener.onValueSet(currentValue);
				}
				dismissQuietly();
			}
		});
	}

	private void dismissQuietly() {
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before the view is created. currentValue is stored as given and is not moved into
	 * range here.
	 */
	public void configure(String title, String unit, int minValue,
			int maxValue, int currentValue) {
		this.title = title;
		this.unit = unit;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.currentValue = currentValue;
	}

	public interface NumberSetListener {
		public void onValueSet(int value);
	}

	public void setListener(NumberSetListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Style is applied in onCreate so the dialog is built with it.
		setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
	}
}
