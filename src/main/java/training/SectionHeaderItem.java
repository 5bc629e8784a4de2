/*
 * Immutable header row of view type 6 carrying a title and a top spacing value.
 */
package training;

/**
 * A section header row of the workout tab. topSpace 0 marks the first section, drawn without
 * the space above it.
 */
public class SectionHeaderItem extends BaseItem {

    private int topSpace;
    private String title = "";

    public SectionHeaderItem(int topSpace, String title) {
        this.topSpace = topSpace;
        // The empty-string default is overwritten here, so a null title passed in is stored as
        // null.
        this.title = title;
    }

    @Override
    public int getType() {
        return 6;
    }

    public int getTopSpace() {
        return topSpace;
    }

    public String getTitle() {
        return title;
    }
}
