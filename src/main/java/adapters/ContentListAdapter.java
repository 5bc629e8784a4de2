/*
 * Shows track titles in the platform's one-line row layout, with the title in text1. The row of
 * the item that equals AudioPlayer's current track is marked by setting the row view selected.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import adapter.BaseListAdapter;
import adapter.CommonViewHolder;
import audio.player.AudioPlayer;
import model.ContentItem;

/**
 * Rows of the music track list: the track title, marked while it is the current track.
 */
public class ContentListAdapter extends BaseListAdapter<ContentItem> {

    public ContentListAdapter(List<ContentItem> items) {
        // No context is available at construction. getView takes one from the parent before any
        // row is inflated.
        super(null, items, android.R.layout.simple_list_item_1);
    }

    /** Rows are inflated with the list's own context. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        return super.getView(position, convertView, parent);
    }

    @Override
    public void bindView(CommonViewHolder holder, ContentItem item, int position) {
        // A null item shows an empty title and is never selected.
        holder.setText(android.R.id.text1, item == null ? "" : item.getTitle());
        holder.getConvertView().setSelected(item != null && item.equals(AudioPlayer.getInstance().getCurrentTrack()));
    }
}
