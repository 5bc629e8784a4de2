/*
 * Turns broadcasts into player commands. Any intent with a non-empty action has its command extra
 * read. That extra selects either the next track or a play/pause toggle on the shared AudioPlayer,
 * and any other value is ignored.
 */
package com.obrobex.musiclib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import audio.player.AudioPlayer;
import app.listener2.StringDecoder;

public class StatusBarReceiver extends BroadcastReceiver {
    public static final String ACTION_STATUS_BAR = StringDecoder.decode("", "");
    public static final String EXTRA_COMMAND = StringDecoder.decode("", "");
    public static final String COMMAND_NEXT = StringDecoder.decode("", "");
    public static final String COMMAND_PLAY_PAUSE = StringDecoder.decode("", "");

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is only checked for being present; it is not compared with ACTION_STATUS_BAR.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        // A missing extra gives null, which TextUtils.equals treats as no match, so nothing
        // happens.
        if (TextUtils.equals(command, COMMAND_NEXT)) {
            AudioPlayer.getInstance().playNext();
        } else if (TextUtils.equals(command, COMMAND_PLAY_PAUSE)) {
            AudioPlayer.getInstance().togglePlayPause();
        }
    }
}
