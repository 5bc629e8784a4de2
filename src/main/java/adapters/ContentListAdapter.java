package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import audio.player.AudioPlayer;
import model.ContentItem;

/**
 * Rows of the music track list: the track title, marked while it is the current track.
 */
public class ContentListAdapter extends BaseAdapter {

    private final List<ContentItem> items;

    public ContentListAdapter(List<ContentItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ContentItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ContentItem item = getItem(position);
        TextView title = convertView.findViewById(android.R.id.text1);
        title.setText(item == null ? "" : item.getTitle());
        convertView.setSelected(item != null && item.equals(AudioPlayer.getInstance().getCurrentTrack()));
        return convertView;
    }
}
