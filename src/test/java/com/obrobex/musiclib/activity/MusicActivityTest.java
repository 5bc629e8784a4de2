/*
 * Drives the music screen under Robolectric. The real PlayService is created and its binder is
 * handed back for the activity's bind. The shared AudioPlayer singleton is toggled so it prepares
 * its built-in track, and the two play-mode buttons are clicked to check the mode kept in
 * PrefsUtils. setUp stubs disk stats and media durations before any player exists, and tearDown
 * stops the singleton so a later test does not inherit a preparing or playing player.
 */
package com.obrobex.musiclib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.ui.PrefsUtils;
import audio.player.AudioPlayer;
import playback.PlayMode;

import com.obrobex.musiclib.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import stretching.stretch.exercises.back.R;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {

    @Before
    public void setUp() {
        // Gives the data directory non-zero StatFs sizes, so any storage query made during setup
        // gets numbers.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // The host's media player: every source it is given holds one minute of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        AudioPlayer.getInstance().stop();
    }

    /** The music screen binds the play service and shows its list; the player prepares the built-in track; the mode buttons store the mode. */
    @Test
    public void musicScreenBindsPlayerAndPreparesBuiltInTrack() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not bind services by itself, so the created service's binder is
        // registered for its component and the activity's bindService receives it.
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, new Intent(app, MusicActivity.class))
                .setup().get();
        // Runs posted work, such as the bind callback and fragment transactions, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // At least one fragment is attached once the screen is set up.
        assertTrue(music.getSupportFragmentManager().getFragments().size() > 0);

        // The workout's music button starts the music (AudioPlayer.togglePlayPause): with no track
        // list yet the player adds its built-in track and prepares it. Playing it needs audio
        // focus from a system service whose name is a hidden string (AudioFocusManager), so the
        // test stops here, before the prepared track would start.
        AudioPlayer.getInstance().togglePlayPause();
        assertTrue(AudioPlayer.getInstance().isPreparing());
        assertFalse(AudioPlayer.getInstance().getPlaylist().isEmpty());
        // A second toggle while the track is preparing stops the player, leaving nothing for
        // tearDown to interrupt.
        AudioPlayer.getInstance().togglePlayPause();
        assertTrue(AudioPlayer.getInstance().isStopped());

        // The mode buttons: single repeat, then back to the list order; the choice is kept.
        music.findViewById(R.id.iv_player_mode_label).performClick();
        // The mode is read back from stored prefs rather than from the button, so the check covers
        // persistence.
        assertEquals(PlayMode.REPEAT_ONE, PlayMode.fromCode(PrefsUtils.getPlayMode(app)));
        // The other button takes the mode back to LOOP.
        music.findViewById(R.id.iv_player_mode).performClick();
        assertEquals(PlayMode.LOOP, PlayMode.fromCode(PrefsUtils.getPlayMode(app)));
    }
}
