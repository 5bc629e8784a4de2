/*
 * Builds a dialog with sound, voice and coach tip switches, seeded from the speech engine and
 * stored preferences. Each checked change applies its setting and keeps the switches consistent.
 * Muting sound stores the voice and coach states and turns both off, and unmuting restores them.
 * Turning voice or coach on unmutes sound without that restore. The listener, if set, hears each
 * change and the dismissal, and a SoundEvent is posted on dismiss only if a switch changed.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.analytics.GameEvents;
import app.eventbus.EventBusManager;
import app.listener2.StringDecoder;
import app.exercise2.SevenMinsPrefs;
import app.util3.NoopReporter;
import app.util3.SoundPlayer;
import app.util3.WorkoutCatalog;

import com.zj.lib.tts.TtsEngine;

import event.SoundEvent;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public class DialogSound implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private AlertDialog dialog;
	private SwitchCompat soundSwitch;
	private SwitchCompat voiceSwitch;
	private SwitchCompat coachTipsSwitch;
	private final String voiceStateKey = StringDecoder.decode("", "");
	private final String coachStateKey = StringDecoder.decode("", "");
	private Context context;
	private SoundChangeListener listener;

	private boolean syncEnabled = true;

	private boolean changed = false;

	public DialogSound(Context ctx) {
		this.context = ctx;

		AlertDialog.Builder builder = new ThemedAlertDialog.Builder(ctx);
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.layout_dialog_sound, null);
		soundSwitch = view.findViewById(R.id.switch_sound);
		voiceSwitch = view.findViewById(R.id.switch_voice);
		// coach tips switch init
		coachTipsSwitch = view
				.findViewById(R.id.switch_coach_tips);

		LinearLayout lyCoach = view
				.findViewById(R.id.ly_coach_tip);

		// The coach tips row is hidden when WorkoutCatalog.hasCustomPlans is false, though its
		// switch is still wired up below.
		if (!WorkoutCatalog.hasCustomPlans(ctx)) {
			lyCoach.setVisibility(View.GONE);
		}

		// The sound switch is checked when speech is muted, so its checked state means muted
		// rather than on.
		boolean sound = TtsEngine.isMute(ctx);
		boolean voice = !TtsEngine.getInstance().isVoiceMuted(ctx.getApplicationContext());
		// coach tip toggle persisted flag
		boolean coachTips = SevenMinsPrefs.getBooleanPref(ctx,
				StringDecoder.decode("", ""), true);

		// Initial states are set before any listener is attached, so opening the dialog neither
		// runs the sync logic nor marks it changed.
		soundSwitch.setChecked(sound);
		voiceSwitch.setChecked(voice);
		coachTipsSwitch.setChecked(coachTips);

		soundSwitch.setOnClickListener(this);
		voiceSwitch.setOnClickListener(this);
		// attach listeners for coach tips switch
		coachTipsSwitch.setOnClickListener(this);
		soundSwitch.setOnCheckedChangeListener(this);
		voiceSwitch.setOnCheckedChangeListener(this);
		// coach tips checked change listener
		coachTipsSwitch.setOnCheckedChangeListener(this);

		builder.setView(view);

		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (DialogSound.this.dialog != null
							&& DialogSound.this.dialog.isShowing()) {
						DialogSound.this.dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (DialogSound.this.listener != null) {
					DialogSound.this.listener.onDismiss();
				}
				// Notify that sound settings were actually changed
				if (changed) {
					EventBusManager.getDefault().post(new SoundEvent());
				}
			}
		});

		this.dialog = builder.create();
	}

	public interface SoundChangeListener {
		void onChanged();

		void onDismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.switch_sound) {
			TtsEngine.setMute(context, isChecked);
			SoundPlayer.getInstance(context).setMuted(isChecked);

			// syncEnabled is false only while a voice or coach change is unchecking this switch;
			// the remembered states are then not restored, so the switch the user just turned on
			// stays on.
			if (syncEnabled) {
				if (isChecked) {
					// 关闭时，记住voice和coach tip的状态
					SevenMinsPrefs.setBooleanPref(context, voiceStateKey, voiceSwitch.isChecked());
					// remember coach tips toggle when sound muted
					SevenMinsPrefs.setBooleanPref(context, coachStateKey, coachTipsSwitch.isChecked());
					// When a state actually changes, these calls re-enter onCheckedChanged for
					// that switch, which also updates the voice engine or the coach preference.
					voiceSwitch.setChecked(false);
					coachTipsSwitch.setChecked(false);
				} else {
					// 打开时，回复记住的voice和coach tip的状态
					boolean voice = SevenMinsPrefs.getBooleanPref(context, voiceStateKey,
							voiceSwitch.isChecked());
					// Before any mute has saved a state, the current switch state is the fallback,
					// so that switch is left as it is.
					boolean coach = SevenMinsPrefs.getBooleanPref(context, coachStateKey,
							coachTipsSwitch.isChecked());
					voiceSwitch.setChecked(voice);
					// restore coach tip toggle visual state
					coachTipsSwitch.setChecked(coach);
				}
			}
			// Reset here so that one skipped restore does not carry over to the next change of
			// this switch.
			syncEnabled = true;
		} else if (id == R.id.switch_voice) {
			if (isChecked) {
				syncEnabled = false;
				soundSwitch.setChecked(false);
				// Set back even when the sound switch was already unchecked and so fired no
				// callback that would reset it.
				syncEnabled = true;
			}
			TtsEngine.getInstance().updateVoice(
					context.getApplicationContext(), true);
		} else if (id == R.id.switch_coach_tips) {
			if (isChecked) {
				syncEnabled = false;
				soundSwitch.setChecked(false);
				syncEnabled = true;
			}
			// 存储coach tip状态
			SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), isChecked);
		}
		if (listener != null) {
			listener.onChanged();
		}
		// Also set by changes the sync logic makes in code, so the dismiss handler posts a
		// SoundEvent after any switch changed.
		changed = true;
	}

	@Override
	public void onClick(View v) {
		// Click listeners run only for user taps, after the switch has toggled, so checked is the
		// new state being logged; changes made in code through setChecked are not logged.
		SwitchCompat s = (SwitchCompat) v;
		int id = v.getId();
		boolean checked = s.isChecked();
		if (id == R.id.switch_sound) {
			NoopReporter.logDetail(context,
					StringDecoder.decode("", ""),
					StringDecoder.decode("", ""), checked + "");
			GameEvents.logClick(context,
					StringDecoder.decode("", ""));
		} else if (id == R.id.switch_coach_tips) {
			NoopReporter.logDetail(context,
					StringDecoder.decode("", ""),
					StringDecoder.decode("", ""), checked + "");
			GameEvents.logClick(context,
					StringDecoder.decode("", ""));
		} else if (id == R.id.switch_voice) {
			NoopReporter.logDetail(context,
					StringDecoder.decode("", ""),
					StringDecoder.decode("", ""), checked + "");
			GameEvents.logClick(context,
					StringDecoder.decode("", ""));
		}
	}
}
