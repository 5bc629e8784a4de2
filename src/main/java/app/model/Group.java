/*
 * Holds a titled set of NamedCount entries, with flags for active, visible and shuffle and a map
 * of nested groups keyed by integer. Only the item list can be read here: getItem, getItemCount
 * and hasMultipleItems all work on it, while index, title, subtitle, shuffle and active can only
 * be set.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group implements Serializable {
    private int index;
    private String title = "";
    private String subtitle = "";
    private Map<Integer, Group> subgroups = new HashMap<>();
    private boolean active = true;
    private boolean visible = true;
    private boolean shuffle = false;

    /**
     * Public and final, so callers can add or remove entries directly but cannot replace the list.
     */
    public final List<NamedCount> items = new ArrayList<>();

    /**
     * The entries are copied into this group's own list, so later changes to the exercises list do
     * not reach it; a null argument throws NullPointerException.
     */
    public Group(List<NamedCount> exercises) {
        items.addAll(exercises);
    }

    public NamedCount getItem(int index) {
        // Returns null only for an empty list; with entries present, an index outside 0 to size-1
        // still throws IndexOutOfBoundsException.
        if (items.size() > 0) {
            return items.get(index);
        }
        return null;
    }

    public boolean hasMultipleItems() {
        return getItemCount() > 1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getItemCount() {
        return items.size();
    }
}
