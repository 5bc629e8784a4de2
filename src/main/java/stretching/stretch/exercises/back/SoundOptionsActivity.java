/*
 * Shows sound options as a dialog-style activity with switches for mute, voice and coach tips,
 * plus an optional counting group. launch starts it for a result with request code 7222, and every
 * exit (Done, a tap on the background, the back key) goes through setResultAndFinish, which
 * returns code 7223 with an intent_clicked_mute extra. Each switch change is persisted at once in
 * onCheckedChanged. Muting stashes the voice and tips states under the two keys and switches them
 * off, and unmuting restores them. Turning voice or tips on while muted clears the mute switch and
 * saves everything through saveSettings.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.zj.lib.tts.TtsSettings;

import analytics.Analytics;

import app.util3.SoundPlayer;
import app.common.UiUtils;
import app.common.WorkoutHelper;

import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.view.CoolSwitchCompat;

public class SoundOptionsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private View countingGroup;
    private CoolSwitchCompat countingSwitch;
    private View coachTipsGroup;
    private CoolSwitchCompat tipsSwitch;
    private View doneView;
    private CoolSwitchCompat muteSwitch;
    private CoolSwitchCompat voiceSwitch;
    private View backgroundView;
    private View optionDialogView;

    private final String voiceMuteKey = "VOICE_STATUS_BEFORE_MUTE";//总开关关闭，语音开关数据保存
    private final String coachMuteKey = "COACH_STATUS_BEFORE_MUTE";//总开关关闭，教练提示开关数据保存

    /**
     * Sent back as intent_clicked_mute; it is set to true when mute is turned on or the voice
     * switch changes, and is never reset here.
     */
    private boolean muted = false;
    private void setResultAndFinish() {
        Intent data = new Intent();
        data.putExtra("intent_clicked_mute", muted);
        setResult(7223, data);
        finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Reads tips and voice from their stored settings. When saveState is false it also shows the
     * stored mute state, and a muted state makes both switches show off without changing what is
     * stored.
     */
    private void updateSwitches(boolean saveState) {
        boolean tips = SevenMinsPrefs.getBooleanPref(this, "enable_coach_tip", true);
        boolean voice = !TtsSettings.getInstance().isVoiceDisabled(this);
        if (!saveState) {
            boolean isMute = TtsSettings.isMuted(this);
            muteSwitch.setCheckedNoListener(isMute);
            if (isMute) {
                tips = false;
                voice = false;
            }
        }
        tipsSwitch.setCheckedNoListener(tips);
        voiceSwitch.setCheckedNoListener(voice);
    }

    /**
     * A null activity is ignored. The flag is passed as intent_showcounting, and true makes the
     * counting group visible.
     */
    public static void launch(Activity activity, boolean shouldHideCountDown) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SoundOptionsActivity.class);
        intent.putExtra("intent_showcounting", shouldHideCountDown);
        activity.startActivityForResult(intent, 7222);
        activity.overridePendingTransition(R.anim.slide_up, 0);
    }

    private void saveSettings() {
        TtsSettings.setMuted(SoundOptionsActivity.this, muteSwitch.isChecked());
        SoundPlayer.getInstance(SoundOptionsActivity.this).setMuted(muteSwitch.isChecked());
        SevenMinsPrefs.setBooleanPref(SoundOptionsActivity.this, "enable_coach_tip", tipsSwitch.isChecked());
        // Voice is toggled only when its current enabled state differs from the switch: with voice
        // disabled and the switch checked, true != false, so it is toggled on.
        if (!TtsSettings.getInstance().isVoiceDisabled(SoundOptionsActivity.this) != voiceSwitch.isChecked()) {
            TtsSettings.getInstance().toggleVoice(SoundOptionsActivity.this, true);
        }
    }

    public void bindViews() {
        countingGroup = findViewById(R.id.counting_group);
        countingSwitch = findViewById(R.id.switch_counting);

        coachTipsGroup = findViewById(R.id.coach_tips_group);
        tipsSwitch = findViewById(R.id.switch_tips);

        doneView = findViewById(R.id.tv_done);
        muteSwitch = findViewById(R.id.switch_mute);
        voiceSwitch = findViewById(R.id.switch_voice);

        backgroundView = findViewById(R.id.bgview);
        optionDialogView = findViewById(R.id.ly_option_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_workout_counting);

        bindViews();

        setupListeners();
        initSound();
    }

    public void setupListeners() {
        // Turns off the inherited ad flag for this screen.
        adEnabled = false;

        // Coach tips are offered only when workouts have been downloaded.
        boolean showCoachTip = WorkoutHelper.hasDownloadedWorkouts(this);
        if (showCoachTip) {
            coachTipsGroup.setVisibility(View.VISIBLE);
        } else {
            coachTipsGroup.setVisibility(View.GONE);
        }
        boolean shouldShowHideCountdown = getIntent().getBooleanExtra("intent_showcounting", false);
        countingGroup.setVisibility(shouldShowHideCountdown ? View.VISIBLE : View.GONE);
        muteSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        tipsSwitch.setOnCheckedChangeListener(this);
        // The initial switch states come from updateSwitches, which sets them with
        // setCheckedNoListener.
        updateSwitches(false);

        doneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                setResultAndFinish();
            }
        });

        // Giving the dialog body a click listener makes it consume taps, so only a tap on the
        // background view closes the screen.
        optionDialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {

            }
        });
        backgroundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                setResultAndFinish();
            }
        });


    }

    public void initSound() {
        UiUtils.setFullScreen(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        button.isChecked();
        boolean confirmed = true;
        boolean resetSwitch = false;
        int id = button.getId();
        if (id == R.id.switch_mute) {
            Analytics.logEvent(SoundOptionsActivity.this, "SoundOptions", "mute:" + isChecked);
            // setChecked on tips and voice runs this method again for those switches with
            // isChecked false, so their own branches also run, writing the tips pref as false and
            // toggling voice.
            if (isChecked) {
                boolean voice = voiceSwitch.isChecked();
                muted = true;
                SevenMinsPrefs.setBooleanPref(this, voiceMuteKey, voice);
                boolean coach = tipsSwitch.isChecked();
                SevenMinsPrefs.setBooleanPref(this, coachMuteKey, coach);
                tipsSwitch.setChecked(false);
                voiceSwitch.setChecked(false);
            } else {
                // Unmuting restores the states stashed when mute was turned on; each defaults to
                // off if none was stored.
                boolean coach = SevenMinsPrefs.getBooleanPref(this, coachMuteKey, false);
                tipsSwitch.setChecked(coach);
                boolean voice = SevenMinsPrefs.getBooleanPref(this, voiceMuteKey, false);
                voiceSwitch.setChecked(voice);
            }
            TtsSettings.setMuted(SoundOptionsActivity.this, isChecked);
            SoundPlayer.getInstance(this).setMuted(isChecked);
        } else {
            if (id == R.id.switch_tips) {
                Analytics.logEvent(SoundOptionsActivity.this, "SoundOptions", "tips:" + isChecked);
                SevenMinsPrefs.setBooleanPref(this, "enable_coach_tip", isChecked);
            } else if (id == R.id.switch_voice) {
                muted = true;
                Analytics.logEvent(SoundOptionsActivity.this, "SoundOptions", "voice:" + isChecked);
                TtsSettings.getInstance().toggleVoice(SoundOptionsActivity.this, true);
            }
            // Marks that a voice or tips switch changed, rather than the mute switch.
            confirmed = false;
        }

        // With mute on, turning tips on unchecks mute without its listener, and saveSettings then
        // stores mute false and tips true. Turning a switch off never touches mute.
        if (!confirmed && isChecked && muteSwitch.isChecked()) {
            // 启用声音相关,则取消静音开关
            muteSwitch.setCheckedNoListener(false);
            resetSwitch = true;
        }

        if (resetSwitch) {
            saveSettings();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back returns the same result as Done and consumes the key.
                setResultAndFinish();
                return true;
            }
        }
        return super.onKeyDown(keycode, event);
    }
}
