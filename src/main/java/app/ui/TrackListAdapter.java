/*
 * Renders a list of download items into recycled rows. getView binds the title, a subtitle built
 * from artist and album, a formatted duration and a more-button callback. It then picks which of
 * the progress bar, duration, badge and pause icon are visible from each item's type and status. A
 * row's container is shown only when showIndicator is set and the row matches the current index of
 * the DownloadQueue singleton. Clicks on the more button go to the TrackListener, if one is set.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import track.DownloadItem;

import queue.DownloadQueue;

import text.FormatHelper;

import java.util.List;
import java.util.Locale;

import music.player.IdRes;
import music.player.LayoutRes;

public class TrackListAdapter extends BaseAdapter {
    private List<DownloadItem> tracks;
    private TrackListener listener;
    private boolean showIndicator;

    public TrackListAdapter(List<DownloadItem> tracks) {
        this.tracks = tracks;
    }

    /**
     * Takes milliseconds, drops the remainder below a second and prints minutes:seconds with
     * two-digit padding. For example, 125000 gives "02:05". Minutes do not wrap at 60, so 3725000
     * gives "62:05". Zero or a negative value gives an empty string.
     */
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        } else {
            long totalSeconds = duration / 1000;
            return String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
        }
    }

    /**
     * Used to hide the divider under the final row; with an empty list the last index is -1, which
     * no position matches.
     */
    private boolean isNotLastPosition(int position) {
        return position != tracks.size() - 1;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row and stores its ViewHolder in the tag only when no recycled view is passed
        // in; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.TRACK_LIST_ITEM, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.container.setVisibility(showIndicator && position == DownloadQueue.getInstance().getCurrentIndex() ? View.VISIBLE : View.INVISIBLE);

        DownloadItem track = tracks.get(position);
        holder.titleText.setText(track.getTitle());
        String subtitle = FormatHelper.format(track.getArtist(), track.getAlbum());
        holder.subtitleText.setText(subtitle);
        holder.durationText.setText(formatDuration(track.getDuration()));

        // A new click listener is set on each bind so it reports this row's position. The listener
        // field is read at click time, so a listener assigned later still receives clicks.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });

        holder.divider.setVisibility(isNotLastPosition(position) ? View.VISIBLE : View.GONE);

        // Type 0 shows only the duration. For type 1, status 0 shows the badge, 1 the progress
        // bar, 2 the duration, and 3 the badge together with the pause icon. Other statuses and
        // other types return without touching these views, so they keep whatever the previous row
        // set on this recycled view.
        switch (track.getType()) {
            case 0:
                holder.progressBar.setVisibility(View.GONE);
                holder.durationText.setVisibility(View.VISIBLE);
                holder.badgeLayout.setVisibility(View.GONE);
                break;

            case 1:
                if (track.getStatus() == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.GONE);
                    holder.badgeLayout.setVisibility(View.VISIBLE);

                } else if (track.getStatus() == 1) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.durationText.setVisibility(View.GONE);
                    holder.badgeLayout.setVisibility(View.GONE);

                } else if (track.getStatus() == 2) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.badgeLayout.setVisibility(View.GONE);

                } else if (track.getStatus() == 3) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.durationText.setVisibility(View.GONE);
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                    holder.pauseIcon.setVisibility(View.VISIBLE);
                    // Returns early so the step after the switch does not hide the pause icon.
                    return convertView;
                } else {
                    return convertView;
                }
                break;

            default:
                return convertView;
        }
        // Reached only by type 0 and by type 1 with status 0, 1 or 2; it hides a pause icon that a
        // status 3 row may have left visible on this recycled view.
        holder.pauseIcon.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds one row's child views, looked up once per inflated view so that rebinding skips
     * findViewById.
     */
    private static class ViewHolder {
        private View container;
        private ImageView thumbnail;
        private TextView titleText;
        private TextView subtitleText;
        private TextView durationText;
        private ImageView moreButton;
        private View divider;
        private FrameLayout badgeLayout;
        private ImageView playIcon;
        private ImageView pauseIcon;
        private ProgressBar progressBar;

        public ViewHolder(View view) {
            container = view.findViewById(IdRes.CONTAINER);
            thumbnail = view.findViewById(IdRes.THUMBNAIL);
            titleText = view.findViewById(IdRes.TITLE);
            subtitleText = view.findViewById(IdRes.SUBTITLE);
            durationText = view.findViewById(IdRes.DURATION);
            moreButton = view.findViewById(IdRes.MORE);
            divider = view.findViewById(IdRes.DIVIDER);
            badgeLayout = view.findViewById(IdRes.BADGE);
            playIcon = view.findViewById(IdRes.PLAY_ICON);
            pauseIcon = view.findViewById(IdRes.PAUSE_ICON);
            progressBar = view.findViewById(IdRes.PROGRESS);
        }
    }
}
