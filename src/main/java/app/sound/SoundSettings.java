/*
 * Exposes three boolean sound preferences stored in the preference file named by prefFileName:
 * whether coach tips are on, and the voice and coach states saved before muting. The static block
 * builds property descriptors, creates the single instance, then creates one delegate per
 * preference bound to that instance. Each getter and setter passes its delegate the descriptor at
 * the matching index.
 */
package app.sound;

import app.reflect.PropertyInfo;

import app.prefs.PrefModel;

import app.intrinsics.PropertyRef;
import app.intrinsics.ReflectionUtil;

import app.delegate.PropertyDelegate;

public final class SoundSettings extends PrefModel {
    private static String prefFileName;
    private final static PropertyDelegate enableCoachTipPref;
    private final static PropertyDelegate voiceStatusBeforeMutePref;
    private final static PropertyDelegate coachStatusBeforeMutePref;
    final static PropertyInfo[] propertyDelegates;
    public final static SoundSettings instance;

    private SoundSettings() {
        super(null,null,3,null);
    }

    static {
        prefFileName = "workout_sound_sp";
        // Indexes 0, 1 and 2 pair with the coach-tip, voice and coach delegates, and the getters
        // and setters below rely on that pairing.
        PropertyInfo[] properties = new PropertyInfo[3];
        properties[0] = ReflectionUtil.property(new PropertyRef(ReflectionUtil.classOf(SoundSettings.class), "enableCoachTip", "getEnableCoachTip()Z"));

        properties[1] = ReflectionUtil.property(new PropertyRef(ReflectionUtil.classOf(SoundSettings.class), "voiceStatusBeforeMute", "getVoiceStatusBeforeMute()Z"));

        properties[2] = ReflectionUtil.property(new PropertyRef(ReflectionUtil.classOf(SoundSettings.class), "coachStatusBeforeMute", "getCoachStatusBeforeMute()Z"));
        propertyDelegates = properties;
        // Created after the descriptors and before the delegates, since booleanPref takes the
        // instance.
        instance = new SoundSettings();
        prefFileName = "workout_sound_sp";
        enableCoachTipPref = PrefModel.booleanPref(instance, true, "enable_coach_tip", false, false, 12, null);
        voiceStatusBeforeMutePref = PrefModel.booleanPref(instance, true, "voice_status_before_mute", false, false, 12, null);
        coachStatusBeforeMutePref = PrefModel.booleanPref(instance, true, "coach_status_before_mute", false, false, 12, null);
    }

    @Override
    public String getPrefFileName() {
        return prefFileName;
    }

    public final boolean getCoachStatusBeforeMute2() {
        // Casting to Boolean and unboxing throws NullPointerException if the delegate returns
        // null.
        return ((Boolean)coachStatusBeforeMutePref.getValue(this, propertyDelegates[2]));
    }

    public final boolean getEnableCoachTip2() {
        return ((Boolean)enableCoachTipPref.getValue(this, propertyDelegates[0]));
    }

    public final boolean getVoiceStatusBeforeMute2() {
        return ((Boolean)voiceStatusBeforeMutePref.getValue(this, propertyDelegates[1]));
    }

    public final void setCoachStatusBeforeMute(boolean z) {
        // Writes go through the same delegate and descriptor as the matching getter, so each key
        // is read and written in one place.
        coachStatusBeforeMutePref.setValue(this, propertyDelegates[2], z);
    }

    public final void setEnableCoachTip(boolean z) {
        enableCoachTipPref.setValue(this, propertyDelegates[0], z);
    }

    public final void setVoiceStatusBeforeMute(boolean z) {
        voiceStatusBeforeMutePref.setValue(this, propertyDelegates[1], z);
    }
}
