/*
 * Builds an AlertDialog with sound, voice and coach switches. Their states are read from
 * TtsSettings and SoundSettings and written back on every change. Checking sound stores the voice
 * and coach states and unchecks both; unchecking sound restores them; checking voice or coach
 * unchecks sound. suppressCallbacks lets that programmatic uncheck skip the store-or-restore step.
 * Clicks only log analytics events, and each checked change notifies the SettingsListener if one
 * is held.
 */
package com.cylalor.workoutprocesslib.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.zj.lib.tts.TtsSettings;

import exercise.ExerciseStore;

import analytics.Analytics;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import sound.SoundSettings;

/**
 * 管理声音设置效果
 */
public class DialogSound implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SwitchCompat soundSwitch;
    private SwitchCompat coachSwitch;
    private SwitchCompat voiceSwitch;
    /**
     * True means a sound change also saves or restores voice and coach. It is false only while the
     * voice or coach branch unchecks sound, and it is reset to true after every sound change.
     */
    private boolean suppressCallbacks = true;
    private Context context;
    private final String voiceStatusKey = "VOICE_STATUS_BEFORE_MUTE";
    private final String coachStatusKey = "COACH_STATUS_BEFORE_MUTE";

    private SettingsListener dismissListener;

    private AlertDialog dialog;

    public interface SettingsListener {
        void onSettingsChanged();

        void onDismiss();
    }

    public DialogSound(Context activity) {
        context = activity;
        AlertDialog.Builder builder = new ThemedAlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(LayoutRes.dialogSound, null);
        soundSwitch = (SwitchCompat) view.findViewById(IdRes.soundSwitch);
        voiceSwitch = (SwitchCompat) view.findViewById(IdRes.voiceSwitch);
        coachSwitch = (SwitchCompat) view.findViewById(IdRes.coachSwitch);
        LinearLayout coachLayout = (LinearLayout) view.findViewById(IdRes.coachLayout);
        // Hides the coach row when ExerciseStore has no actions for this context.
        if (ExerciseStore.getInstance().getActions(activity).isEmpty()) {
            coachLayout.setVisibility(View.GONE);
        }
        boolean isSoundOn = TtsSettings.isSoundSwitchOn(activity);
        boolean isVoiceOn = !TtsSettings.getInstance().isVoiceOff(activity.getApplicationContext());
        boolean isCoachOn = SoundSettings.INSTANCE.isCoachOn();
        // The states are set before the listeners below are registered, so these initial values
        // trigger no settings writes or notifications.
        soundSwitch.setChecked(isSoundOn);
        voiceSwitch.setChecked(isVoiceOn);
        coachSwitch.setChecked(isCoachOn);
        soundSwitch.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        coachSwitch.setOnClickListener(this);
        soundSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        coachSwitch.setOnCheckedChangeListener(this);

        builder.setView(view);
        builder.setPositiveButton(StringRes.positiveButtonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        try {
                            // Dismisses only a showing dialog; any exception is printed and
                            // swallowed.
                            if (DialogSound.this.dialog != null && DialogSound.this.dialog.isShowing()) {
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
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog = builder.create();
    }


    @Override
    public void onClick(View v) {
        // Assumes only the three switches register this listener.
        SwitchCompat checker = (SwitchCompat) v;
        int id = v.getId();
        checker.isChecked();
        if (id == IdRes.soundSwitch) {
            Analytics.logEvent(context, "声音弹窗-sound");
        } else if (id == IdRes.coachSwitch) {
            Analytics.logEvent(context, "声音弹窗-coach");
        } else if (id == IdRes.voiceSwitch) {
            Analytics.logEvent(context, "声音弹窗-voice");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        int id = v.getId();

        // Re-entrant. Checking sound calls voiceSwitch.setChecked(false), which, if voice was on,
        // runs the voice branch with false and notifies the listener before control returns here.
        if (id == IdRes.soundSwitch) {
            TtsSettings.setSoundSwitchOn(context, isChecked);
            if (suppressCallbacks) {
                SoundSettings settings = SoundSettings.INSTANCE;
                if (isChecked) {
                    settings.setVoiceStatusBeforeMute(voiceSwitch.isChecked());
                    settings.setCoachStatusBeforeMute(coachSwitch.isChecked());
                    voiceSwitch.setChecked(false);
                    coachSwitch.setChecked(false);
                } else {
                    boolean isVoiceOn = settings.getVoiceStatusBeforeMute();
                    boolean isCoachOn = settings.getCoachStatusBeforeMute();
                    voiceSwitch.setChecked(isVoiceOn);
                    coachSwitch.setChecked(isCoachOn);
                }
            }
            suppressCallbacks = true;
        } else if (id == IdRes.voiceSwitch) { //voice
            if (isChecked) {
                // With sound checked, unchecking it re-enters the sound branch with
                // suppressCallbacks false, so the sound setting is saved as off but voice and
                // coach are not restored. If sound was already unchecked, setChecked fires
                // nothing.
                suppressCallbacks = false;
                soundSwitch.setChecked(false);
                suppressCallbacks = true;
            }
            TtsSettings.getInstance().updateVoiceSetting(context.getApplicationContext(), true);
        } else if (id == IdRes.coachSwitch) { //coach
            if (isChecked) {
                suppressCallbacks = false;
                soundSwitch.setChecked(false);
                suppressCallbacks = true;
            }
            SoundSettings.INSTANCE.setCoachOn(isChecked);
        }
        // Runs once per checked change, so a cascade from one tap can produce several
        // notifications.
        if (dismissListener != null) {
            dismissListener.onSettingsChanged();
        }
    }

}
