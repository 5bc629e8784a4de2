/*
 * Binds a player view's title, play/pause, previous, next and two mode buttons to the shared
 * AudioPlayer and mirrors playback events onto them. The constructor wires all clicks to onClick,
 * shows the current track and restores the saved play mode from PrefsUtils. Play clicks toggle
 * playback directly when the current track allows it; other actions first pass
 * MusicManager.checkReady, and mode changes are saved back to preferences.
 */
package player.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.player.AudioPlayer;
import audio.player.PlaybackListener;

import app.ui.PrefsUtils;
import app.ui.ToastUtil;

import model.ContentItem;

import music.service.IdResGroup;
import music.service.MusicManager;

import playback.PlayMode;

import stretching.stretch.exercises.back.R;

public class PlayerControlsView implements View.OnClickListener, PlaybackListener {

    private ImageView toggleButton;
    private Context context;
    private TextView titleView;
    private ImageView modeButton;
    private ImageView modeLabelButton;
    private ImageView previousButton;
    private ImageView nextButton;


    @Override
    public void onBufferingUpdate(int percent) {


    }

    /**
     * Must run with a view holding all six ids; onTrackStart is reused to fill the title and
     * button state, and updateMode is called without notify so no toast appears on startup.
     */
    public PlayerControlsView(Context c, View v) {
        this.context = c;
        titleView = v.findViewById(R.id.tv_player_title);
        toggleButton = v.findViewById(R.id.iv_player_play);
        nextButton = v.findViewById(R.id.iv_player_next);
        previousButton = v.findViewById(R.id.iv_player_previous);
        modeButton = v.findViewById(R.id.iv_player_mode);
        modeLabelButton = v.findViewById(R.id.iv_player_mode_label);
        toggleButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        modeLabelButton.setOnClickListener(this);

        ContentItem current = AudioPlayer.getInstance().getCurrentTrack();
        // A null current track leaves the title unset, since onTrackStart returns early.
        onTrackStart(current);

        PlayMode mode = PlayMode.fromCode(PrefsUtils.getPlayMode(c));
        updateMode(mode, false);

    }

    /**
     * The user path, which shows a toast as well as applying the mode.
     */
    private void selectMode(PlayMode mode) {
        updateMode(mode, true);

    }

    // Shows the selected mode on both mode buttons and stores it
    private void updateMode(PlayMode mode, boolean notify) {
        // Only LOOP and REPEAT_ONE change the button images; any other mode still gets saved and
        // sets the image level.
        switch (mode) {
            case LOOP:
                mode = PlayMode.LOOP;
                if (notify) {
                    ToastUtil.showStringRes(IdResGroup.secondId);
                }
                modeButton.setImageResource(R.drawable.music_mode_order_on);
                modeLabelButton.setImageResource(R.drawable.music_mode_single_off);
                break;
            case REPEAT_ONE:
                mode = PlayMode.REPEAT_ONE;
                if (notify) {
                    ToastUtil.showStringRes(IdResGroup.thirdId);
                }
                modeButton.setImageResource(R.drawable.music_mode_order_off);
                modeLabelButton.setImageResource(R.drawable.music_mode_single_on);
                break;
        }
        // Saved on every call, including the constructor's restore, and the same code becomes the
        // mode button's image level.
        PrefsUtils.setPlayMode(context, mode.getCode());
        modeButton.setImageLevel(mode.getCode());
    }

    @Override
    public void onTrackStart(ContentItem item) {
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        // Shown as playing while the player is only preparing too.
        toggleButton.setSelected(AudioPlayer.getInstance().isPlaying() || AudioPlayer.getInstance().isPreparing());
    }

    @Override
    public void onPlay() {
        toggleButton.setSelected(true);
    }

    @Override
    public void onPause() {
        toggleButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // For the play button, the pause-on-call flag is set true when playback is running and
        // false otherwise. Kind 0 tracks toggle at once; other kinds toggle only when MusicManager
        // has an available listener and the count is 2, so kind 1 with count 3 falls through to
        // checkReady and then matches no branch.
        int buttonId = v.getId();
        if (buttonId == R.id.iv_player_play) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().setPauseOnCall(context, true);
            } else {
                AudioPlayer.getInstance().setPauseOnCall(context, false);
            }
            ContentItem item = AudioPlayer.getInstance().getCurrentTrack();
            if (item != null) {
                if (item.getKind() == 0) {
                    AudioPlayer.getInstance().togglePlayPause();
                    return;
                } else {
                    if (MusicManager.getInstance().getListener() != null && MusicManager.getInstance()
                        .getListener().isAvailable() &&
                        item.getCount() == 2) {
                        AudioPlayer.getInstance().togglePlayPause();
                        return;
                    }
                }
            }

        }

        // Next, previous and both mode buttons do nothing unless this check passes.
        if (!MusicManager.getInstance().checkReady()) {
            return;
        }
        if (buttonId == R.id.iv_player_next) {
            AudioPlayer.getInstance().playNext();
        } else if (buttonId == R.id.iv_player_previous) {
            AudioPlayer.getInstance().playPrevious();
        } else if (buttonId == R.id.iv_player_mode) {
            selectMode(PlayMode.LOOP);
            return;
        } else if (buttonId == R.id.iv_player_mode_label) {
            selectMode(PlayMode.REPEAT_ONE);
            return;
        } else {
            return;
        }
        // Reached only after next or previous, which clear the pause-on-call flag.
        AudioPlayer.getInstance().setPauseOnCall(context, false);
    }

    @Override
    public void onProgress(int progress) {


    }
}
