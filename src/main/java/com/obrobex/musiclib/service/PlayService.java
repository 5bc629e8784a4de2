/*
 * Hosts the shared AudioPlayer. onCreate initialises the singleton with this service as its
 * context. A bound client gets a LocalBinder that returns this instance. Started intents are
 * checked for one specific action, which stops playback. startAction is the entry point for other
 * code: it wraps startService so that a refused start is printed instead of thrown.
 */
package com.obrobex.musiclib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import audio.player.AudioPlayer;
import app.listener2.StringDecoder;

public class PlayService extends Service {
    public static final String ACTION_PLAY_COMMAND = StringDecoder.decode("", "");
    private static final String TAG = StringDecoder.decode("", "");

    public class LocalBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    public static void startAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, PlayService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPlayAction() {
        AudioPlayer.getInstance().stop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, StringDecoder.decode("", "") + getClass().getSimpleName());
        AudioPlayer.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and intents without an action are ignored, and the method still returns
        // START_NOT_STICKY.
        if (intent != null && intent.getAction() != null) {
            final String action = intent.getAction();
            // c keeps its initial value unless the action matches the one command. The hash test
            // only narrows the match before the exact equals call.
            char c = 65535;
            if (action.hashCode() == 449477860 && action.equals(StringDecoder.decode("", ""))) {
                c = 0;
            }
            if (c == 0) {
                onPlayAction();
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending.
        return START_NOT_STICKY;
    }
}
