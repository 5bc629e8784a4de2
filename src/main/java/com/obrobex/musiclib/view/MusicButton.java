/*
 * A music toggle image that spins while the shared AudioPlayer plays. It registers as a
 * PlaybackListener when built and unregisters when detached. onPlay starts the rotation and
 * onPause pauses it, and state records which of the three phases is active. refreshState saves the
 * rotation offset to preferences and startAnimation reads it back, so a new button can carry on
 * from a stored position. What a click does depends on FeatureFlags: open MusicActivity, show
 * MusicPopWindow, or flip the stored on/off preference and toggle playback.
 */
package com.obrobex.musiclib.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrobex.musiclib.activity.MusicActivity;
import com.obrobex.musiclib.util.MusicPopWindow;

import app.ui.PrefsUtils;
import model.ContentItem;
import audio.player.AudioPlayer;
import audio.player.PlaybackListener;
import app.prefs.FeatureFlags;
import stretching.stretch.exercises.back.R;
import app.listener2.StringDecoder;

public class MusicButton extends AppCompatImageView implements PlaybackListener {
    // Animation state: 1 rotating, 2 paused, 3 not started
    public int state;
    private ObjectAnimator rotateAnimator;
    private long elapsedTime;
    MusicPopWindow popWindow;
    private boolean playing;
    private OnMusicButtonClickListener clickListener;
    private Context context;

    public MusicButton(Context context) {
        super(context);
        init(context);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        this.context = context;
        // The stored preference gives the starting icon; it is overridden below if the player is
        // already playing.
        playing = PrefsUtils.isEnabled(context);
        if (getDrawable() == null) {
            updateIcon();
        }

        state = 3;

        // A linear, infinitely restarting animation from 0 to 360 over 9000 ms turns at constant
        // speed, reaching 180 at 4500 ms.
        rotateAnimator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), 0.0f, 360.0f);
        rotateAnimator.setDuration(9000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeatureFlags.isEnabled()) {
                    // Example: state 3 opens the activity. State 2 opens the activity only while
                    // no popup has been created yet. State 1 always shows the popup.
                    if (state == 3 || (popWindow == null && state == 2)) {
                        Intent intent = new Intent(context, MusicActivity.class);
                        context.startActivity(intent);
                    } else {
                        showPopWindow(context);
                    }
                } else {
                    playing = !playing;
                    updateIcon();
                    if (clickListener != null) {
                        clickListener.onPlayingChanged(playing);
                    } else {
                        PrefsUtils.setEnabled(context, playing);
                    }
                    AudioPlayer.getInstance().togglePlayPause();
                }
            }
        });

        AudioPlayer.getInstance().addListener(this);
        // Calling refreshState from state 3 starts the rotation, so the button matches playback
        // already in progress.
        if (AudioPlayer.getInstance().isPlaying()) {
            playing = true;
            refreshState();
        }
        if (getDrawable() == null) {
            updateIcon();
        }
    }

    private void updateIcon() {
        setImageResource(playing ? R.drawable.ic_music : R.drawable.ic_music_off);
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    private void resumeAnimation() {
        // ObjectAnimator pause and resume exist from API 19. Older devices restart instead and
        // seek to the elapsedTime saved by pauseAnimation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.resume();
        } else {
            rotateAnimator.start();
            rotateAnimator.setCurrentPlayTime(elapsedTime);
        }
        state = 1;
    }

    @Override
    public void onTrackStart(ContentItem contentItem) {
    }

    private void showPopWindow(Context context) {
        if (popWindow == null) {
            // The popup is created once and reused, so later clicks only show it again.
            popWindow = new MusicPopWindow(context, R.color.music_pop_background);
        }
        ViewParent parent = getParent();
        View view;
        // The popup is anchored below the parent when the parent is a View, otherwise below this
        // button.
        if (parent == null || !(parent instanceof View)) {
            view = this;
        } else {
            view = (View) parent;
        }
        popWindow.showAsDropDown(view);
    }

    private void startAnimation() {
        rotateAnimator.start();
        // The current elapsedTime is the default, so the in-memory offset is used when nothing is
        // stored.
        elapsedTime = PrefsUtils.getLong(context, StringDecoder.decode("", ""), elapsedTime);
        rotateAnimator.setCurrentPlayTime(elapsedTime);
        state = 1;
    }

    @Override
    public void onPlay() {
        startAnimation();
        if (!playing) {
            playing = true;
            updateIcon();
        }
    }

    /**
     * Each call moves to the next phase: 3 starts, 2 resumes, 1 pauses. elapsedTime is then
     * written to preferences.
     */
    public void refreshState() {
        if (state == 3) {
            startAnimation();
        } else if (state == 2) {
            resumeAnimation();
        } else if (state == 1) {
            pauseAnimation();
        }
        PrefsUtils.putLong(context, StringDecoder.decode("", ""), elapsedTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the singleton from holding this view, and cancel stops the otherwise
        // endless animator.
        AudioPlayer.getInstance().removeListener(this);
        rotateAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void onProgress(int progress) {
    }

    private void pauseAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rotateAnimator.pause();
        } else {
            elapsedTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
        state = 2;
    }

    @Override
    public void onPause() {
        pauseAnimation();
        if (playing) {
            playing = false;
            updateIcon();
        }
    }

    public void setOnMusicButtonClickListener(OnMusicButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnMusicButtonClickListener {
        void onPlayingChanged(boolean playing);
    }
}
