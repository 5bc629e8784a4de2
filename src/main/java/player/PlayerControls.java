/*
 * Binds a player control bar's title and five buttons to the shared DownloadQueue and
 * PlayerManager singletons. The constructor looks up the views, registers itself as click
 * listener, shows the queue's current item and restores the stored play mode without logging it.
 * Play, next and previous clicks drive the queue. Repeat and shuffle change the mode, which
 * updateMode both persists through DownloadHelper and reflects in the button icons. As a
 * DownloadObserver it keeps the play button's selected state and the title in step with queue
 * events.
 */
package player;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import model.DownloadItem;
import music.player.DrawableRes;
import music.player.IdRes;
import music.player.PlayerManager;
import music.player.StringRes;
import playback.DownloadObserver;
import playback.DownloadQueue;
import playmode.PlayMode;
import util.DownloadHelper;
import util.Logger;

public class PlayerControls implements View.OnClickListener, DownloadObserver {
    private Context context;
    private TextView titleView;
    private ImageView previousButton, playButton, nextButton, shuffleButton, repeatButton;

    public PlayerControls(Context context, View rootView) {
        this.context = context;

        titleView = rootView.findViewById(IdRes.playControlTitle);
        playButton = rootView.findViewById(IdRes.playControlPlay);
        nextButton = rootView.findViewById(IdRes.playControlNext);
        previousButton = rootView.findViewById(IdRes.playControlPrevious);
        repeatButton = rootView.findViewById(IdRes.playControlReplay);
        shuffleButton = rootView.findViewById(IdRes.playControlShuffle);

        // Every button shares this one listener, and onClick tells them apart by view id.
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);

        // The views must be looked up before these two calls, since both write into them; a null
        // current item leaves the title as it is.
        bindTrack(DownloadQueue.getInstance().getCurrentItem());
        // notify is false, so restoring the saved mode at startup records no mode-switch event.
        updateMode(PlayMode.fromCode(DownloadHelper.getStoredMode(context)), false);
    }

    /**
     * 切换播放模式
     */
    private void setPlayMode(PlayMode mode) {
        updateMode(mode, true);
    }


    /**
     *
     * @param mode 播放模式
     * @param notify 是否记录切换事件
     */
    private void updateMode(PlayMode mode, boolean notify) {

        // Only SHUFFLE and LOOP change the icons, each highlighting its own button and resetting
        // the other; any other mode skips the switch but is still stored and applied as the image
        // level below.
        switch (mode) {
            case SHUFFLE:
                mode = PlayMode.SHUFFLE;
                if(notify) Logger.logEvent(StringRes.shuffleMode);
                repeatButton.setImageResource(DrawableRes.button_replay);
                shuffleButton.setImageResource(DrawableRes.button_shuffle_hover);
                break;
            case LOOP:
                mode = PlayMode.LOOP;
                if(notify) Logger.logEvent(StringRes.loopMode);
                repeatButton.setImageResource(DrawableRes.button_replay_hover);
                shuffleButton.setImageResource(DrawableRes.button_shuffle);
                break;
        }

        DownloadHelper.storeMode(context, mode.getCode());
        // The repeat button's image level mirrors the mode's code, whichever mode was passed.
        repeatButton.setImageLevel(mode.getCode());
    }

    @Override
    public void onProgressChanged(int percentage) {}

    @Override
    public void onStopped() {
        // The play button's selected state follows playback: it is cleared on stop and set on play
        // below.
        playButton.setSelected(false);
    }

    @Override
    public void onPlayed() {
        playButton.setSelected(true);
    }


    @Override
    public void bindTrack(DownloadItem entry) {
        if (entry == null) {
            return;
        }

        titleView.setText(entry.getTitle());
        // The play button shows as selected when the queue is looping or shuffling, whether or not
        // anything is playing.
        playButton.setSelected(DownloadQueue.getInstance().isLooping() || DownloadQueue.getInstance().isShuffling());
    }


    @Override
    public void onIndexChanged(int nextIndex) {

    }


    @Override
    public void onClick(View v) {

        int vId = v.getId();

        //起到播放作用
        if(vId == IdRes.playControlPlay) {
            // switchMode gets true exactly when the queue is looping, so both branches amount to
            // passing isLooping().
            if (DownloadQueue.getInstance().isLooping()) {
                DownloadQueue.getInstance().switchMode(context, true);
            } else {
                DownloadQueue.getInstance().switchMode(context, false);
            }
            DownloadItem currentItem = DownloadQueue.getInstance().getCurrentItem();
            if (currentItem != null) {
                // Playback starts directly when the item's status is 0, or when the player
                // listener exists, reports ready and the item's source type is 2; the early return
                // skips the ready check and the trailing switchMode call.
                if (currentItem.getStatus() == 0 ||
                        (PlayerManager.getInstance().getListener() != null &&
                                PlayerManager.getInstance().getListener().isReadyToPlay() && currentItem.getSourceType() == 2)) {
                    DownloadQueue.getInstance().startPlaying();
                    return;
                }
            }
        }


        // A play click that did not start playback also reaches this check and then returns
        // through the final else; every other button is ignored until the player reports ready.
        if (!PlayerManager.getInstance().isPlayerReady()) {
            return;
        }


        if(vId == IdRes.playControlNext) {
            DownloadQueue.getInstance().playNext();
        } else if(vId == IdRes.playControlPrevious) {
            DownloadQueue.getInstance().playPrevious();
        } else if(vId == IdRes.playControlReplay) {
            // The mode buttons return here, so the trailing switchMode call only runs after next
            // or previous.
            setPlayMode(PlayMode.LOOP);
            return;
        } else if(vId == IdRes.playControlShuffle) {
            setPlayMode(PlayMode.SHUFFLE);
            return;
        } else {
            return;
        }

        DownloadQueue.getInstance().switchMode(context, false);
    }
}
