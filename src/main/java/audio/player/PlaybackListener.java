/*
 * Callbacks AudioPlayer sends for buffering, track start, play, pause and playback position.
 */
package audio.player;

import model.ContentItem;

public interface PlaybackListener {
    void onBufferingUpdate(int progress);
    void onTrackStart(ContentItem item);
    void onPlay();

    void onPause();

    void onProgress(int position);
}
