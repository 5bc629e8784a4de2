/*
 * A singleton that holds a SoundPool of preloaded effects keyed by small integers. playSound plays
 * the effect for a key at 60% of the music-stream volume unless muted. The muted flag starts from
 * TtsEngine.isMuted at each load, and setMuted can change it afterwards. If loading left any field
 * null, playSound reloads instead of playing, so that call makes no sound.
 */
package app.util3;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.listener2.StringDecoder;
import com.zj.lib.tts.TtsEngine;
import stretching.stretch.exercises.back.R;

/**
 * Loads and plays short sound effects.
 */
public class SoundPlayer {

    private static SoundPlayer instance;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    private boolean muted;
    private static int maxStreams = 10;
    private AudioManager audioManager;


    /**
     * Only the first caller's context builds the instance; later contexts are used only if
     * playSound has to reload.
     */
    public static SoundPlayer getInstance(Context context) {
        synchronized (SoundPlayer.class) {
            if (instance == null) {
                instance = new SoundPlayer(context);
            }
            return instance;
        }
    }

    private SoundPlayer(Context context) {
        loadSounds(context);
    }

    public void loadSounds(Context context) {
        muted = TtsEngine.isMuted(context);

        try {
            // API 21 and above use the builder with media usage, and older versions use the
            // music-stream constructor; both allow at most maxStreams (10) sounds at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(maxStreams).setAudioAttributes(
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()).build();
            } else {
                soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC,
                    0);
            }

            soundIds = new HashMap<>();
            // Keys 0 to 3 and 5 to 7 are loaded, key 4 is not, and keys 5 and 6 load the same
            // resource as two separate samples; load returns an id at once while decoding
            // continues in the background.
            soundIds.put(0, soundPool.load(context, R.raw.whistle, 1));
            soundIds.put(1, soundPool.load(context, R.raw.ding, 1));
            soundIds.put(2, soundPool.load(context, R.raw.po, 1));
            soundIds.put(3, soundPool.load(context, R.raw.tick, 1));
            soundIds.put(5, soundPool.load(context, R.raw.di, 1));
            soundIds.put(6,
                    soundPool.load(context, R.raw.di, 1));
            soundIds.put(7,
                soundPool.load(context, R.raw.cheer, 1));
            audioManager = (AudioManager) context.getSystemService(StringDecoder.decode("", ""));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void playSound(Context context, int id) {
        if (muted) {
            return;
        }
        if (soundPool == null || soundPool == null || soundIds == null || audioManager == null) {
            loadSounds(context);
            return;
        }

        // Example: stream volume 10 of a maximum 15 gives 10 / 15 * 0.6 = 0.4 for both channels.
        float volumeRate = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(
                AudioManager.STREAM_MUSIC) * 0.6f;

        // id must be a loaded key, because a missing key returns null and fails when unboxed to
        // int; priority 1, loop 0 plays once, and rate 1.0 is normal speed.
        soundPool.play(soundIds.get(id), volumeRate, volumeRate, 1, 0,
                1.0f);
    }

    public void setMuted(boolean isOn) {
        this.muted = isOn;
    }

}
