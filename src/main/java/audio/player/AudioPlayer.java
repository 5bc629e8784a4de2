/*
 * A single shared music player that wraps one MediaPlayer over a playlist built from
 * ItemRepository. init has to run before playback: it stores the application context, loads the
 * playlist, creates the focus manager, player and main-thread handler, and wires completion to
 * playNext and preparation to play. The int state field drives the logic: 0 stopped, 1 preparing,
 * 2 playing, 3 paused. playAt and prepareTrack set the data source and save the current index in
 * preferences, which getCurrentIndex reads back. play, pause and stop change the state, manage
 * audio focus and start or stop a 300 ms progress runnable that notifies the registered
 * PlaybackListeners.
 */
package audio.player;

import playback.PlayMode;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.exercise3.ExerciseManager;
import app.listener2.StringDecoder;
import app.ui.LogUtils;
import app.ui.PrefsUtils;
import app.ui.ProgressAnimator;
import com.obrobex.musiclib.service.AudioFocusManager;
import model.ContentItem;
import music.service.IdResB;
import music.service.IdResGroup;
import music.service.MusicManager;
import repository.ItemRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioPlayer {
    private Context context;
    private MediaPlayer mediaPlayer;
    private List<ContentItem> playlist = new ArrayList<>();
    private final List<PlaybackListener> listeners = new ArrayList<>();
    /**
     * Changed only by play, pause, stop and prepareTrack; it is never read back from the
     * MediaPlayer itself.
     */
    private int state = 0;
    private AudioFocusManager audioFocusManager;
    private Handler handler;
    private ProgressAnimator volumeFader;
    /**
     * Base level for both channels. init and applyVolumeSetting replace it with ExerciseManager's
     * ratio, and duckVolume uses half of it without changing it.
     */
    private float volume = 0.07f;
    /**
     * Reposts itself every 300 ms even when not playing, but reports a position only in the
     * playing state. The loop ends when pause or prepareTrack removes it from the handler, or when
     * the player is null.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) return;
            if (isPlaying()) {
                for (PlaybackListener listener : listeners) {
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
            }
            handler.postDelayed(this, 300);
        }
    };

    private AudioPlayer() {

    }

    private void saveLastIndex(int lastIndex) {
        PrefsUtils.setLastTrackIndex(context, lastIndex);
    }

    /**
     * The holder class creates the instance on the first call, and JVM class initialisation makes
     * that happen once.
     */
    public static AudioPlayer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds the URI used for kind-0 items from decoded parts, the app's package name and
     * IdResB.value.
     */
    private String getFinalLink() {
        return StringDecoder.decode("", "")
                + context.getPackageName()
                + StringDecoder.decode("", "")
                + IdResB.value;
    }

    /**
     * Only onProgress affects playback, by setting the player volume; the shown and hidden
     * callbacks just log the value.
     */
    private void initVolumeFader() {
        volumeFader = new ProgressAnimator();
        volumeFader.setListener(new ProgressAnimator.ProgressListener() {
            @Override
            public void onShown(float progress) {
                LogUtils.logMessage(StringDecoder.decode("", "") + progress);
            }

            @Override
            public void onHidden(float progress) {
                LogUtils.logMessage(StringDecoder.decode("", "") + progress);

            }

            @Override
            public void onProgress(float progress) {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(progress, progress);
                }
            }
        });
    }

    /**
     * Example: while preparing, a tap stops the load; while playing it pauses; while paused it
     * resumes; when stopped it prepares the track at the stored index.
     */
    public void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPaused()) {
            play();
        } else {
            playAt(getCurrentIndex());

        }
    }


    /**
     * When ExerciseManager's paused flag is set, which setRepeatOne writes, the current track
     * restarts whatever the play mode. In the default mode, index 0 becomes -1, which playAt wraps
     * to the last track. Shuffle here may pick the current track again, unlike playNext.
     */
    public void playPrevious() {
        if (playlist.isEmpty()) return;
        if (ExerciseManager.getInstance(context).paused) {
            playAt(getCurrentIndex());
            return;
        }
        PlayMode mode = PlayMode.fromCode(PrefsUtils.getPlayMode(context));
        switch (mode) {
            case REPEAT_ONE:
                playAt(getCurrentIndex());
                break;
            case SHUFFLE:
                int randomIndex = new Random().nextInt(playlist.size());
                playAt(randomIndex);
                break;
            default:
                playAt(getCurrentIndex() - 1);
                break;
        }
    }


    public void refreshPlaylist() {
        loadPlaylist(true);
    }

    /**
     * Clears the list in place, then keeps items of kind 0 plus items whose count is 2. When the
     * music listener reports not available, only kind 0 items are kept. On any exception a new
     * empty list replaces the field, so a list obtained earlier from getPlaylist stops receiving
     * updates.
     */
    public void loadPlaylist(boolean refreshExerciseItems) {
        try {
            playlist.clear();
            List<ContentItem> items = ItemRepository.getInstance().loadItems(context);
            for (ContentItem item : items) {
                if (item == null) continue;
                if (!MusicManager.getInstance().getListener().isAvailable() && item.getKind() != 0) {
                    continue;
                }
                if (item.getCount() == 2 || item.getKind() == 0) {
                    playlist.add(item);
                }
            }
            if (refreshExerciseItems) {
                ExerciseManager.getInstance(context).reloadItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
            playlist = new ArrayList<>();
        }
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Any Throwable is caught and printed, leaving the previous volume in place.
     */
    public void applyVolumeSetting() {
        try {
            ExerciseManager focusManager = ExerciseManager.getInstance(context.getApplicationContext());
            volume = focusManager.ratio;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void ensurePlaying() {
        if (isPlaying()) return;
        togglePlayPause();
    }

    /**
     * Example: with volume 0.07, both channels drop to 0.035 while the field stays 0.07, so a
     * later applyVolumeSetting sets the full level again.
     */
    public void duckVolume() {
        if (mediaPlayer != null)
            mediaPlayer.setVolume(volume / 2, volume / 2);
    }

    /**
     * Stores the inverse of the flag; isOffline reads the same preference and inverts it again.
     */
    public void setPauseOnCall(Context context, boolean pauseOnCall) {
        PrefsUtils.setEnabled(context, !pauseOnCall);
    }

    public void setRepeatOne(Context context, boolean repeatOne) {
        ExerciseManager.getInstance(context).paused = repeatOne;
    }

    /**
     * Starts only from a non-playing state, with a player and granted focus. If focus is refused,
     * nothing changes and no listener is told. The progress runnable posted here is removed in
     * pause.
     */
    public void play() {
        LogUtils.logWithTag(StringDecoder.decode("", ""), state + StringDecoder.decode("", ""));
        if (!isPlaying() && mediaPlayer != null) {
            if (audioFocusManager.requestFocus()) {
                mediaPlayer.start();
                state = 2;
                handler.post(myRunnable);
                for (PlaybackListener listener : listeners) {
                    listener.onPlay();
                }
            }
        }
    }

    /**
     * Pauses first, so when it was playing, listeners get onPause and focus is abandoned. Then it
     * resets the player, which needs a new data source before it can play again.
     */
    public void stop() {
        if (!isStopped() && mediaPlayer != null) {
            pause();
            mediaPlayer.reset();
            state = 0;
        }
    }

    /**
     * indexOf relies on ContentItem equality, so an equal item already in the list plays at its
     * existing position instead of being added twice.
     */
    public void addTrack(ContentItem item) {
            //avoid adding same entity
            int i = playlist.indexOf(item);
            if (i < 0) {
                playlist.add(item);
                i = playlist.size() - 1;
            }
            playAt(i);
    }


    public void addListener(PlaybackListener playbackListener) {
        if (!listeners.contains(playbackListener))
            listeners.add(playbackListener);
    }

    /**
     * Creates the fader on first use and animates down from the current volume, setting the player
     * volume at each progress step.
     */
    public void fadeOutVolume() {
        if (volumeFader == null) {
            initVolumeFader();
        }
        volumeFader.hide(volume);
    }


    /**
     * Returns 0 when stopped or preparing; the MediaPlayer position is read only in the playing or
     * paused states.
     */
    public long getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        if (isPlaying() || isPaused()) {
            int mediaPlayerCurrentPosition = mediaPlayer.getCurrentPosition();
            return mediaPlayerCurrentPosition;
        } else {
            return 0;
        }
    }


    public List<ContentItem> getPlaylist() {
        return playlist;
    }

    public ContentItem getCurrentTrack() {
        if (playlist == null || playlist.isEmpty()) {
            return null;
        }
        // getCurrentIndex already keeps the index inside the list, so a non-empty list is never
        // read out of range here.
        return playlist.get(getCurrentIndex());
    }

    public ContentItem getTrack(int index) {
        if (playlist == null || playlist.isEmpty()) {
            return null;
        }
        // No range check: an index outside the list throws IndexOutOfBoundsException.
        return playlist.get(index);
    }

    /**
     * Reads the saved index and repairs it. With three tracks, a stored 7 or -1 is rewritten as 0
     * and 0 is returned. Without a context, or on any exception, 0 is returned.
     */
    public int getCurrentIndex() {
        if (context == null)
            return 0;
        try {
            int lastIndex = PrefsUtils.getLastTrackIndex(context);
            if (lastIndex < 0 || lastIndex >= playlist.size()) {
                PrefsUtils.setLastTrackIndex(context, 0);
                return 0;
            }
            return lastIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The playlist is loaded before the player exists, and the ExerciseManager ratio is applied to
     * the new player here.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        refreshPlaylist();
        audioFocusManager = new AudioFocusManager(context);
        mediaPlayer = new MediaPlayer();
        volume = ExerciseManager.getInstance(context.getApplicationContext()).ratio;
        mediaPlayer.setVolume(volume, volume);
        handler = new Handler(Looper.getMainLooper());
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playNext();
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts only if still preparing, so a stop between prepareAsync and this callback
                // keeps the player silent.
                if (isPreparing()) {
                    play();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                for (PlaybackListener listener : listeners) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
        initVolumeFader();
    }

    public boolean isStopped() {
        return state == 0;
    }

    public boolean isOffline(Context context) {
        return !PrefsUtils.isEnabled(context);
    }

    public boolean isDataRestricted(Context context) {
        return !PrefsUtils.isNotify(context);
    }


    public boolean isPaused() {
        return state == 3;
    }

    public boolean isPlaying() {
        return state == 2;
    }

    public boolean isPreparing() {
        return state == 1;
    }

    /**
     * The default mode steps forward and wraps past the end: index 4 of five tracks goes to 5, and
     * playAt turns that into 0. Shuffle draws again until it differs from the current index,
     * except with a single track, which repeats.
     */
    public void playNext() {
        if (playlist.isEmpty()) return;
        if (ExerciseManager.getInstance(context).paused) {
            playAt(getCurrentIndex());
            return;
        }
        PlayMode mode = PlayMode.fromCode(PrefsUtils.getPlayMode(context));
        int next;
        switch (mode) {
            case REPEAT_ONE:
                next = getCurrentIndex();
                break;
            case SHUFFLE:
                int current = getCurrentIndex();
                next = current;
                if (playlist.size() > 1) {
                    while (next == current) {
                        next = new Random().nextInt(playlist.size());
                    }
                }
                break;
            default:
                next = getCurrentIndex() + 1;
                break;
        }
        playAt(next);
    }

    public void pause() {
        pause(true);
    }

    /**
     * The abandon flag lets callers keep audio focus across a pause; pause() without arguments
     * always gives it up.
     */
    public void pause(boolean abandon) {
        if (isPlaying() && mediaPlayer != null) {
            mediaPlayer.pause();
            state = 3;
            handler.removeCallbacks(myRunnable);
            if (abandon) {
                audioFocusManager.abandonFocus();
            }
            for (PlaybackListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    /**
     * Out-of-range indexes wrap: below 0 goes to the last track, and at or past the size goes to
     * the first.
     */
    public void playAt(int index) {
        if (context == null)
            return;
        if (playlist == null)
            return;
        if (mediaPlayer == null)
            return;
        // With no tracks, a kind-0 item is built and passed to addTrack, which adds it and calls
        // back into playAt with index 0.
        if (playlist.isEmpty()) {
            // Empty playlist: add and play the built-in default track
            String decode = StringDecoder.decode("", "")
                    + context.getPackageName()
                    + StringDecoder.decode("", "");
            String title = context.getString(IdResGroup.fourthId);
            String detail = context.getString(IdResGroup.fourthId);

            ContentItem item = new ContentItem();
            item.setKind(0);
            item.setTitle(title);
            item.setPath("");
            item.setCode("");
            item.setTimestamp(0);
            item.setExpireTime(168000L);
            item.setSubtitle(decode + IdResB.value);
            item.setDetail(detail);
            addTrack(item);
            return;
        }
        if (index < 0) {
            //last
            index = playlist.size() - 1;
        } else if (index >= playlist.size()) {
            //first
            index = 0;
        }
        ContentItem item = getTrack(index);
        prepareTrack(item, index);

    }

    /**
     * Saves the index before resetting, so getCurrentIndex points at the new track even if
     * preparation then fails. Kind-0 items play from getFinalLink and others from the item's
     * detail URL. The state becomes preparing and listeners get onTrackStart before the audio is
     * ready; the prepared callback set in init then calls play.
     */
    public void prepareTrack(ContentItem item, int index) {
        if (context == null)
            return;

        if (item == null)
            return;

        if (mediaPlayer == null)
            return;
        try {
            saveLastIndex(index);
            handler.removeCallbacks(myRunnable);
            mediaPlayer.reset();
            if (item.getKind() == 0) {
                mediaPlayer.setDataSource(context, Uri.parse(getFinalLink()));
            } else {
                mediaPlayer.setDataSource(item.getDetailUrl(context));
            }
            mediaPlayer.prepareAsync();
            state = 1;
            for (PlaybackListener listener : listeners) {
                listener.onTrackStart(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class that gives lazy, once-only creation of the singleton.
     */
    private static class InstanceHolder {
        private static AudioPlayer instance = new AudioPlayer();
    }
}
