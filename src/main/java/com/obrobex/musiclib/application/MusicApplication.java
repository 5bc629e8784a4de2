/*
 * At process start, initializes the music helper and the play manager with the application
 * context, then starts the playback service, so both are set up before the service runs.
 */
package com.obrobex.musiclib.application;

import android.app.Application;
import android.content.Intent;

import com.obrobex.musiclib.service.PlayManager;
import com.obrobex.musiclib.service.PlayService;

public class MusicApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MusicAppHelper.getInstance(this).init(this);

        PlayManager.init(this);

        startService(new Intent(this, PlayService.class));
    }
}
