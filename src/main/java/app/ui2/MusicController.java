/*
 * Builds and drives a compact music player bar. It inflates the controller layout, wires play,
 * next, previous and cover clicks to the shared AudioPlayer, and keeps the play icons and track
 * title in step through the PlaybackListener callbacks. A separate music button toggles whether
 * the bar is shown; that choice is stored in a preference, which the constructor reconciles with
 * the screen size. The constructor registers this object with AudioPlayer, so unregister must be
 * called when the owning screen goes away. attachTo adds the inflated bar to a container.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrobex.musiclib.activity.MusicActivity;
import com.obrobex.musiclib.view.MusicButton;

import app.analytics.GameEvents;
import app.exercise3.ExerciseManager;
import app.listener2.StringDecoder;
import app.exercise2.SevenMinsPrefs;
import app.ui.LogUtils;
import app.common.PurchaseHelper;

import audio.player.AudioPlayer;
import audio.player.PlaybackListener;

import model.ContentItem;

import music.service.MusicManager;

import display.DimenUtil;

import java.math.BigDecimal;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;

public class MusicController implements PlaybackListener {

    private Activity activity;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView coverImage;
    private RelativeLayout coverLayout;
    private TextView titleText;
    private ImageView playButton;
    private View dotView;
    private View musicEntry;
    private View rootView;
    private MusicButton musicButton;

    public MusicController(Activity activity, MusicButton musicButton, View musicEntry) {
        this.activity = activity;
        this.musicButton = musicButton;
        this.musicEntry = musicEntry;
        initViews();
    }


    private static double roundTo(double n, int places) {
        // Rounds half up to the given decimal places, so 5.0066 to one place gives 5.0.
        BigDecimal bigDecimal = (new BigDecimal(n)).setScale(places, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    private void openMusicActivity() {
        if (activity != null) {
            // Clears the exercise screen's visibility flag before the music screen opens. It then
            // clears the decoded preference flag and hides the dot, so the dot stays hidden on
            // later launches.
            ExerciseActivity.exerciseVisible = false;
            activity.startActivity(new Intent(activity, MusicActivity.class));
            SevenMinsPrefs.setBooleanPref(activity, StringDecoder.decode("", ""), false);
            dotView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Inflated without a parent; the container passed to attachTo supplies the layout
        // parameters.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_music_controller, null);
        coverImage = rootView.findViewById(R.id.iv_music_cover);
        coverLayout = rootView.findViewById(R.id.rl_music_cover);
        dotView = rootView.findViewById(R.id.view_dot);
        titleText = rootView.findViewById(R.id.tv_music_title);
        nextButton = rootView.findViewById(R.id.ic_music_next);
        prevButton = rootView.findViewById(R.id.ic_music_pre);
        playButton = rootView.findViewById(R.id.ic_music_play);

        // The dot is shown by default. It is hidden once the preference read here has been set to
        // false, either by opening the music screen or by pressing the music button.
        if (!SevenMinsPrefs.getBooleanPref(activity, StringDecoder.decode("", ""), true)) {
            dotView.setVisibility(View.GONE);
        }

        // The initial icons assume playback only when the player is playing and not offline.
        if (!AudioPlayer.getInstance().isOffline(activity) && AudioPlayer.getInstance().isPlaying()) {
            playButton.setImageResource(R.drawable.ic_music_pause);
            musicButton.setImageResource(R.drawable.ic_music);
        } else {
            playButton.setImageResource(R.drawable.ic_music_play);
            musicButton.setImageResource(R.drawable.ic_music_off);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameEvents.logClick(activity, StringDecoder.decode("", ""));
                 AudioPlayer.getInstance().togglePlayPause();
                // State is read after togglePlayPause, so a track that is still preparing counts
                // as playing and turns pause-on-call off, while a paused track turns it on.
                if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPreparing()) {
                    AudioPlayer.getInstance().setPauseOnCall(activity, false);
                    musicButton.setImageResource(R.drawable.ic_music);
                } else if (AudioPlayer.getInstance().isPaused()) {
                    AudioPlayer.getInstance().setPauseOnCall(activity, true);
                    musicButton.setImageResource(R.drawable.ic_music_off);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an available purchase, the skip buttons open the music screen instead of
                // changing track.
                if (!PurchaseHelper.isPurchaseAvailable(activity)) {
                    openMusicActivity();
                    return;
                }

                if (tryOpenMusicActivity()) return;
                GameEvents.logClick(activity, StringDecoder.decode("", ""));
                // Clears the exercise manager's paused flag before the skip, then shows the new
                // title and turns pause-on-call off.
                ExerciseManager.getInstance(activity).paused = false;
                AudioPlayer.getInstance().playNext();
                refreshTitle();
                AudioPlayer.getInstance().setPauseOnCall(activity, false);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PurchaseHelper.isPurchaseAvailable(activity)) {
                    openMusicActivity();
                    return;
                }

                if (tryOpenMusicActivity()) return;
                GameEvents.logClick(activity, StringDecoder.decode("", ""));
                ExerciseManager.getInstance(activity).paused = false;
                AudioPlayer.getInstance().playPrevious();
                refreshTitle();
                AudioPlayer.getInstance().setPauseOnCall(activity, false);
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null)
                    return;
                GameEvents.logClick(activity, StringDecoder.decode("", ""));
                openMusicActivity();
            }
        });
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMusicEntry();
                SevenMinsPrefs.setBooleanPref(activity, StringDecoder.decode("", ""), false);
                // musicEntry may be null; when present, it is hidden once the button has been
                // used.
                if(musicEntry!=null){
                    musicEntry.setVisibility(View.GONE);
                }
            }
        });
        refreshTitle();

        // The bar is shown only when the stored preference is on and the screen is at least 5
        // inches. The preference is rewritten to match, so a small screen turns it off.
        if (isMusicEnabled() && isLargeScreen()) {
            showMusicEntry();
            saveMusicEnabled(true);
        } else {
            hideMusicEntry();
            saveMusicEnabled(false);
        }
        // Registered last, so callbacks arrive only after every view field is set.
        AudioPlayer.getInstance().addListener(this);
    }

    private boolean isLargeScreen() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // On screens wider than 1080px, this also gives the cover layout extra left and top
        // margins of 18dp and 8dp.
        if (width > 1080) {
            DimenUtil.setMargins(coverLayout, DimenUtil.dpToPx(activity, 18), DimenUtil.dpToPx(activity, 8), 0, 0);
        }
        double inches = getScreenInches(activity);
        LogUtils.logWithTag(StringDecoder.decode("", ""), "" + inches);
        if (inches >= 5) {
            return true;
        }
        return false;
    }

    private boolean tryOpenMusicActivity() {
        // With exactly one track in the playlist, skipping opens the music screen instead; the
        // listener and purchase must also be present.
        if (MusicManager.getInstance().getListener() != null && PurchaseHelper.isPurchaseAvailable(activity) && AudioPlayer.getInstance().getPlaylist().size() == 1) {
            openMusicActivity();
            return true;
        }
        return false;
    }

    private void refreshTitle() {
        ContentItem track = AudioPlayer.getInstance().getCurrentTrack();
        if (track != null) {
            titleText.setText(track.getTitle());
        }
    }

    private static double screenInches = 0;

    public static double getScreenInches(Activity activity) {
        // Zero means not yet computed, so the value is cached after the first success and a failed
        // computation is retried on the next call.
        if (screenInches != 0)
            return screenInches;
        try {
            Display mdisp = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics mDisplayMetrics = new DisplayMetrics();

            mdisp.getMetrics(mDisplayMetrics);

            final int version = Build.VERSION.SDK_INT;
            int mRealWidth = 0, mRealHeight = 0;
            // The real size includes system decorations on API 17 and later. API 14 to 16 read it
            // through reflection on Display, and older versions fall back to the metrics size.
            if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

                Point mRealSize = new Point();

                mdisp.getRealSize(mRealSize);

                mRealWidth = mRealSize.x;
                mRealHeight = mRealSize.y;
            } else if (version < Build.VERSION_CODES.JELLY_BEAN_MR1 && version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mRealWidth = (Integer) Display.class.getMethod(StringDecoder.decode("", "")).invoke(mdisp);
                mRealHeight = (Integer) Display.class.getMethod(StringDecoder.decode("", "")).invoke(mdisp);
            } else {
                mRealWidth = mDisplayMetrics.widthPixels;
                mRealHeight = mDisplayMetrics.heightPixels;
            }

            // Pixels divided by dots per inch give inches per side: 1080x1920 at 440 dpi is about
            // 2.45 by 4.36, whose diagonal of about 5.007 rounds to 5.0.
            float x = mRealWidth / mDisplayMetrics.xdpi;

            float y = mRealHeight / mDisplayMetrics.ydpi;

            // diagonal.
            screenInches = roundTo(Math.sqrt(x * x + y * y), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenInches;
    }

    public void attachTo(ViewGroup container) {
        if (container == null || rootView == null) {
            return;
        }
        container.addView(rootView);
    }

    public void unregister() {
        AudioPlayer.getInstance().removeListener(this);
    }

    @Override
    public void onPlay() {
        // Keeps both the bar's play button and the separate music button in step with the player
        // state.
        playButton.setImageResource(R.drawable.ic_music_pause);
        musicButton.setImageResource(R.drawable.ic_music);
    }

    @Override
    public void onTrackStart(ContentItem track) {
        refreshTitle();
    }

    @Override
    public void onBufferingUpdate(int progress) {

    }

    @Override
    public void onPause() {
        playButton.setImageResource(R.drawable.ic_music_play);
        musicButton.setImageResource(R.drawable.ic_music_off);
    }

    @Override
    public void onProgress(int progress) {
    }

    public void hideMusicEntry() {
        if (rootView == null || musicButton == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
        saveMusicEnabled(false);
    }

    public boolean isMusicEnabled() {
        return SevenMinsPrefs.getBooleanPref(activity, StringDecoder.decode("", ""), false);
    }

    public void onMusicListChanged() {
        refreshTitle();
    }

    public void saveMusicEnabled(boolean enabled) {
        SevenMinsPrefs.setBooleanPref(activity, StringDecoder.decode("", ""), enabled);
    }

    public void showMusicEntry() {
        if (rootView == null || musicButton == null) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
        saveMusicEnabled(true);
    }

    public void toggleMusicEntry() {
        // The new state is saved even when show or hide returns early because rootView or
        // musicButton is null.
        boolean enabled = !isMusicEnabled();
        if (enabled) {
            showMusicEntry();
        } else {
            hideMusicEntry();
        }
        saveMusicEnabled(enabled);
    }
}
