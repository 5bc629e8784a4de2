/*
 * Builds the music strip and wires five click targets: play/pause, next, previous, the strip
 * itself, and the external MusicButton, which toggles the strip. Tapping the strip opens
 * MusicActivity. Next and previous also open it instead of changing track when no purchase is
 * available, or when a single-track playlist is loaded under a PlayerManager listener. Strip
 * visibility is stored in the show_music_controller preference. At construction the strip starts
 * visible only when that flag is set and the screen diagonal is at least 5 inches. The caller
 * places the strip with attachTo.
 */
package app.widgets;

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

import model.ContentItem;
import display.DimenUtil;
import audio.player.AudioPlayer;
import audio.player.PlaybackListener;
import app.common.AppLog;
import music.player.PlayerManager;
import analytics.Analytics;
import app.common.PurchaseHelper;
import app.exercise3.ExerciseManager;
import app.exercise2.SevenMinsPrefs;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import stretching.stretch.exercises.back.ExerciseActivity;
import stretching.stretch.exercises.back.R;

/**
 * Builds the music controller strip and keeps its icons and title in sync through AudioPlayer
 * callbacks until unregisterListener is called.
 */
public class MusicController implements PlaybackListener {
    /**
     * Cached diagonal in inches. 0 means not yet computed, and it stays 0 after a failed
     * computation, so the next call tries again.
     */
    private static double screenInches = 0.0d;
    private Activity activity;
    /**
     * Optional view hidden when the MusicButton is tapped.
     */
    private View anchorView;
    private ImageView coverImage;
    private RelativeLayout coverLayout;
    /**
     * Badge that is hidden, and its preference cleared, once the music picker is opened.
     */
    private View dotView;
    private ImageView nextButton;
    private ImageView playButton;
    private ImageView prevButton;
    private View rootView;
    private TextView titleText;

    private MusicButton musicButton;

    public MusicController(Activity activity2, MusicButton musicButton2, View anchorView2) {
        this.activity = activity2;
        this.musicButton = musicButton2;
        this.anchorView = anchorView2;
        initViews();
    }

    /**
     * Besides returning a result, widens the cover's left and top margins to 18 and 8 dp on
     * screens wider than 1080 px. Returns true from 5.0 inches up, and false when the diagonal
     * could not be computed, since it is then 0.
     */
    private boolean isLargeScreen() {
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        if (screenWidth > 1080) {
            DimenUtil.setMargins(this.coverLayout, DimenUtil.dpToPx(this.activity, 18.0f), DimenUtil.dpToPx(this.activity, 8.0f), 0, 0);
        }
        double inch = getScreenInches(this.activity);
        AppLog.log("screenInch", inch + "");
        if (inch >= 5.0d) {
            return true;
        }
        return false;
    }

    /**
     * Mode 4 is BigDecimal.ROUND_HALF_UP, applied to the exact binary value of the double; for
     * example, 4.96 rounded to one place gives 5.0.
     */
    private static double roundTo(double value, int places) {
        BigDecimal decimal = new BigDecimal(value);
        BigDecimal result = decimal.setScale(places, 4);
        return result.doubleValue();
    }

    // The diagonal is computed once and cached for later calls.
    public static double getScreenInches(Activity activity2) {
        if (screenInches != 0.0d) {
            return screenInches;
        }
        try {
            Display display = activity2.getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // On API 17 and up the real size includes system decorations. API 14 to 16 read the
            // raw size through reflection, and older versions keep the metrics size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                widthPixels = point.x;
                heightPixels = point.y;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                widthPixels = ((Integer) Display.class.getMethod("getRawWidth").invoke(display)).intValue();
                heightPixels = ((Integer) mGetRawH.invoke(display)).intValue();
            }
            // Converts width and height to inches by their own dpi, then applies Pythagoras. For
            // example, 1080 by 1920 at 440 dpi gives about 2.45 and 4.36 inches, and a 5.0 inch
            // diagonal after rounding.
            screenInches = roundTo(Math.sqrt((((float) widthPixels) / displayMetrics.xdpi) * (((float) widthPixels) / displayMetrics.xdpi) + (((float) heightPixels) / displayMetrics.ydpi) * (((float) heightPixels) / displayMetrics.ydpi)), 1);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return screenInches;
    }

    /**
     * Clears ExerciseActivity.exerciseVisible before launching MusicActivity, then clears the dot
     * preference and hides the dot. Does nothing when there is no activity.
     */
    private void openMusicActivity() {
        if (this.activity != null) {
            ExerciseActivity.exerciseVisible = false;
            this.activity.startActivity(new Intent(this.activity, MusicActivity.class));
            SevenMinsPrefs.setBooleanPref(this.activity, "music_icon_show_dot", false);
            this.dotView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picker instead of changing track when a PlayerManager listener exists, a purchase
     * is available and the playlist has exactly one track. Returns true when it did, so callers
     * skip their own handling.
     */
    private boolean openIfSingleTrack() {
        if (PlayerManager.getInstance().getListener() == null || !PurchaseHelper.isPurchaseAvailable(this.activity) || AudioPlayer.getInstance().getPlaylist().size() != 1) {
            return false;
        }
        openMusicActivity();
        return true;
    }

    private void initViews() {
        // Inflated without a parent, so the strip is attached only when attachTo adds it.
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.layout_music_controller, null);
        this.coverImage = this.rootView.findViewById(R.id.iv_music_cover);
        this.coverLayout = this.rootView.findViewById(R.id.rl_music_cover);
        this.dotView = this.rootView.findViewById(R.id.view_dot);
        this.titleText = this.rootView.findViewById(R.id.tv_music_title);
        this.nextButton = this.rootView.findViewById(R.id.ic_music_next);
        this.prevButton = this.rootView.findViewById(R.id.ic_music_pre);
        this.playButton = this.rootView.findViewById(R.id.ic_music_play);
        // The dot shows by default until openMusicActivity stores false.
        if (!SevenMinsPrefs.getBooleanPref(this.activity, "music_icon_show_dot", true)) {
            this.dotView.setVisibility(View.GONE);
        }
        // An offline player shows the stopped icons even if isPlaying would report true.
        if (!AudioPlayer.getInstance().isOffline(this.activity) && AudioPlayer.getInstance().isPlaying()) {
            this.playButton.setImageResource(R.drawable.ic_music_pause);
            this.musicButton.setImageResource(R.drawable.ic_music);
        } else {
            this.playButton.setImageResource(R.drawable.ic_music_play);
            this.musicButton.setImageResource(R.drawable.ic_music_off);
        }
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(MusicController.this.activity, "运动界面点击播放和暂停音乐");
                AudioPlayer.getInstance().togglePlayPause();
                // State is read after the toggle. Playing or preparing sets pause-on-call to false
                // and shows the on icon, paused sets it to true and shows the off icon, and any
                // other state changes neither.
                if (AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPreparing()) {
                    AudioPlayer.getInstance().setPauseOnCall(MusicController.this.activity, false);
                    MusicController.this.musicButton.setImageResource(R.drawable.ic_music);
                    return;
                }
                if (AudioPlayer.getInstance().isPaused()) {
                    AudioPlayer.getInstance().setPauseOnCall(MusicController.this.activity, true);
                    MusicController.this.musicButton.setImageResource(R.drawable.ic_music_off);
                }
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an available purchase, next opens the picker instead of changing track.
                if (!PurchaseHelper.isPurchaseAvailable(MusicController.this.activity)) {
                    MusicController.this.openMusicActivity();
                } else if (!MusicController.this.openIfSingleTrack()) {
                    Analytics.logEvent(MusicController.this.activity, "运动界面点击下一首音乐");
                    // Clears the exercise manager's paused flag before starting the next track.
                    ExerciseManager.getInstance(MusicController.this.activity).paused = false;
                    AudioPlayer.getInstance().playNext();
                    // The title is refreshed here as well as in onTrackStart.
                    MusicController.this.updateTitle();
                    AudioPlayer.getInstance().setPauseOnCall(MusicController.this.activity, false);
                }
            }
        });
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker fallback and flag handling as next, but moving to the previous
                // track.
                if (!PurchaseHelper.isPurchaseAvailable(MusicController.this.activity)) {
                    MusicController.this.openMusicActivity();
                } else if (!MusicController.this.openIfSingleTrack()) {
                    Analytics.logEvent(MusicController.this.activity, "运动界面点击上一首音乐");
                    ExerciseManager.getInstance(MusicController.this.activity).paused = false;
                    AudioPlayer.getInstance().playPrevious();
                    MusicController.this.updateTitle();
                    AudioPlayer.getInstance().setPauseOnCall(MusicController.this.activity, false);
                }
            }
        });
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MusicController.this.activity != null) {
                    Analytics.logEvent(MusicController.this.activity, "点击选择音乐");
                    MusicController.this.openMusicActivity();
                }
            }
        });
        this.musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the strip also clears the music_button_show_dot preference, and hides
                // the anchor view when one was given.
                MusicController.this.toggleController();
                SevenMinsPrefs.setBooleanPref(MusicController.this.activity, "music_button_show_dot", false);
                if (MusicController.this.anchorView != null) {
                    MusicController.this.anchorView.setVisibility(View.GONE);
                }
            }
        });
        updateTitle();
        // isLargeScreen runs only when the stored flag is true, so its margin change applies only
        // then. Both branches store the outcome, so a small screen clears a stored true.
        if (!isControllerVisible() || !isLargeScreen()) {
            hideController();
            saveControllerVisible(false);
        } else {
            showController();
            saveControllerVisible(true);
        }
        // Registered after every view is looked up, so the callbacks find initialized views.
        AudioPlayer.getInstance().addListener(this);
    }

    private void updateTitle() {
        ContentItem track = AudioPlayer.getInstance().getCurrentTrack();
        // With no item the title is left unchanged.
        if (track != null) {
            this.titleText.setText(track.getTitle());
        }
    }

    /**
     * Shows the playing state on both the strip's play button and the external MusicButton.
     */
    @Override
    public void onPlay() {
        this.playButton.setImageResource(R.drawable.ic_music_pause);
        this.musicButton.setImageResource(R.drawable.ic_music);
    }

    /**
     * Reverses onPlay's icons when playback pauses.
     */
    @Override
    public void onPause() {
        this.playButton.setImageResource(R.drawable.ic_music_play);
        this.musicButton.setImageResource(R.drawable.ic_music_off);
    }

    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onTrackStart(ContentItem item) {
        updateTitle();
    }

    @Override
    public void onBufferingUpdate(int index) {
    }

    /**
     * Does nothing with a null parent.
     */
    public void attachTo(ViewGroup parent) {
        if (parent != null && this.rootView != null) {
            parent.addView(this.rootView);
        }
    }

    /**
     * Stops the AudioPlayer callbacks registered at the end of initViews.
     */
    public void unregisterListener() {
        AudioPlayer.getInstance().removeListener(this);
    }

    public boolean isControllerVisible() {
        return SevenMinsPrefs.getBooleanPref(this.activity, "show_music_controller", false);
    }

    public void saveControllerVisible(boolean visible) {
        SevenMinsPrefs.setBooleanPref(this.activity, "show_music_controller", visible);
    }

    /**
     * Show and hide change neither visibility nor the preference when the root view or the
     * MusicButton is null.
     */
    public void showController() {
        if (this.rootView != null && this.musicButton != null) {
            this.rootView.setVisibility(View.VISIBLE);
            saveControllerVisible(true);
        }
    }

    public void hideController() {
        if (this.rootView != null && this.musicButton != null) {
            this.rootView.setVisibility(View.GONE);
            saveControllerVisible(false);
        }
    }

    public void refresh() {
        updateTitle();
    }

    /**
     * Decides from the stored preference, not from the view's current visibility. The final save
     * flips the flag even when show or hide returned early because a view was null.
     */
    public void toggleController() {
        boolean visible = true;
        if (isControllerVisible()) {
            hideController();
            visible = false;
        } else {
            showController();
        }
        saveControllerVisible(visible);
    }
}
