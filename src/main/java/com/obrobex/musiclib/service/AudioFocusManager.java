package com.obrobex.musiclib.service;

import android.content.Context;
import android.media.AudioManager;

import audio.player.AudioPlayer;
import app.listener2.StringDecoder;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private boolean pausedByFocusLoss;
    private AudioManager audioManager;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(StringDecoder.decode("", ""));
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    public boolean requestFocus() {
        // Request audio focus for playback
        int result = audioManager.requestAudioFocus(this,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback if it was paused by a transient loss
                if (pausedByFocusLoss) {
                    AudioPlayer.getInstance().play();
                }
                AudioPlayer.getInstance().applyVolumeSetting();
                pausedByFocusLoss = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time
                AudioPlayer.getInstance().pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time; pause and remember to resume
                AudioPlayer.getInstance().pause(false);
                pausedByFocusLoss = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                AudioPlayer.getInstance().duckVolume();
                break;
        }
    }
}
