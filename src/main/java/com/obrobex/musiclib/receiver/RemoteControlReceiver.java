/*
 * Maps media-button broadcasts onto the shared audio player. Play, pause and toggle keys all
 * become toggle calls, and next and previous step through the track list. Any other key is
 * ignored.
 */
package com.obrobex.musiclib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import audio.player.AudioPlayer;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        // Only the release is acted on, so one press, which sends a down and an up event, triggers
        // one action instead of two.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        int keycode = event.getKeyCode();

        switch (keycode) {
            // A separate play or pause key still toggles, so pressing pause while already paused
            // resumes playback.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                AudioPlayer.getInstance().togglePlayPause();
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                AudioPlayer.getInstance().playNext();
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                AudioPlayer.getInstance().playPrevious();
                break;
        }
    }

}
