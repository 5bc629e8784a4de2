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

import music.service.Drawables;
import music.service.IdResGroup;
import music.service.MusicManager;
import music.service.ViewIds;

import playback.PlayMode;

/**
 * Binds the title, play/pause, next, previous and the two mode buttons to AudioPlayer state and
 * the stored play mode.
 */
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

    public PlayerControlsView(Context c, View v) {
        this.context = c;
        titleView = (TextView) v.findViewById(ViewIds.titleId);
        toggleButton = (ImageView) v.findViewById(ViewIds.playPauseId);
        nextButton = (ImageView) v.findViewById(ViewIds.nextId);
        previousButton = (ImageView) v.findViewById(ViewIds.previousId);
        modeButton = (ImageView) v.findViewById(ViewIds.modeId);
        modeLabelButton = (ImageView) v.findViewById(ViewIds.modeLabelId);
        toggleButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        modeLabelButton.setOnClickListener(this);

        ContentItem current = AudioPlayer.getInstance().getCurrentTrack();
        // Syncs the title and toggle state with the current track, then restores the saved mode
        // without a toast.
        onTrackStart(current);

        PlayMode mode = PlayMode.fromValue(PrefsUtils.getPlayMode(c));
        updateMode(mode, false);

    }

    private void selectMode(PlayMode mode) {
        updateMode(mode, true);

    }

    // Shows the selected mode on both mode buttons and stores it
    private void updateMode(PlayMode mode, boolean notify) {
        // Each mode sets both buttons, one on and one off. A value not listed here skips the
        // images but is still saved below.
        switch (mode) {
            case PRIMARY:
                mode = PlayMode.PRIMARY;
                if (notify) {
                    ToastUtil.showStringRes(IdResGroup.secondId);
                }
                modeButton.setImageResource(Drawables.modeOn);
                modeLabelButton.setImageResource(Drawables.modeLabelOff);
                break;
            case SECONDARY:
                mode = PlayMode.SECONDARY;
                if (notify) {
                    ToastUtil.showStringRes(IdResGroup.thirdId);
                }
                modeButton.setImageResource(Drawables.modeOff);
                modeLabelButton.setImageResource(Drawables.modeLabelOn);
                break;
        }
        // The mode is saved even when notify is false, so the constructor writes back the value it
        // read.
        PrefsUtils.savePlayMode(context, mode.getValue());
        modeButton.setImageLevel(mode.getValue());
    }

    @Override
    public void onTrackStart(ContentItem item) {
        // A null track leaves the title and toggle state unchanged.
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        // Preparing counts as selected, so the button does not flip back while playback is still
        // starting.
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
        int buttonId = v.getId();
        // Pause-on-call is set from the state before toggling. Kind 0 toggles directly. Other
        // kinds toggle only when MusicManager's listener allows play and the count is 2.
        if (buttonId == ViewIds.playPauseId) {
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
                        .getListener().canPlay() &&
                        item.getCount() == 2) {
                        AudioPlayer.getInstance().togglePlayPause();
                        return;
                    }
                }
            }

        }

        // A play/pause that did not toggle also falls through to here. It only reaches the final
        // else and returns, with pause-on-call already updated.
        if (!MusicManager.getInstance().checkReady()) {
            return;
        }
        if (buttonId == ViewIds.nextId) {
            AudioPlayer.getInstance().playNext();
        } else if (buttonId == ViewIds.previousId) {
            AudioPlayer.getInstance().playPrevious();
        } else if (buttonId == ViewIds.modeId) {
            selectMode(PlayMode.PRIMARY);
            return;
        } else if (buttonId == ViewIds.modeLabelId) {
            selectMode(PlayMode.SECONDARY);
            return;
        } else {
            return;
        }
        // Only next and previous reach this line.
        AudioPlayer.getInstance().setPauseOnCall(context, false);
    }

    @Override
    public void onProgress(int progress) {


    }
}
