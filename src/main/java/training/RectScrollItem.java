/*
 * List row of view type 16 that owns a growable list of child items, added one at a time.
 */
package training;

import java.util.ArrayList;

/**
 * A horizontally scrolling row of workout cards under a title; category tells which kind of
 * cards the row holds.
 */
public class RectScrollItem extends BaseItem {

    private int category;
    private String title = "";
    private ArrayList<BaseItem> items = new ArrayList<>();

    public RectScrollItem(int category, String title) {
        this.category = category;
        this.title = title;
    }

    @Override
    public int getType() {
        return 16;
    }

    public int getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public void addItem(BaseItem item) {
        items.add(item);
    }

    public ArrayList<BaseItem> getItems() {
        // Returns the live list, so changes made by the caller show in the row.
        return items;
    }
}
