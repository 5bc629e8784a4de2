/*
 * List item with view type 16 that groups child ListItem entries under a name and a position.
 * addItem appends children in insertion order. getItems returns the live list, so any change a
 * caller makes to the returned list changes the group.
 */
package app.exercise2;

import java.util.ArrayList;

public class GroupItem extends ListItem {

    private int position;
    private String name = "";
    private ArrayList<ListItem> items = new ArrayList<>();

    public GroupItem(int position, String name) {
        this.position = position;
        this.name = name;
    }

    @Override
    public int getViewType() {
        return 16;
    }

    public void addItem(ListItem item) {
        items.add(item);
    }

    public ArrayList<ListItem> getItems() {
        // Recreates the list if it was cleared to null, so callers never get null.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

}
