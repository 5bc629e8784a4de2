/*
 * ListItem with view type 6 that carries a level and a label; both are set once in the constructor
 * and have no setters.
 */
package app.exercise2;

public class ItemTypeSix extends ListItem {

    private String label = "";
    private int level;

    public ItemTypeSix(int level, String label) {
        this.level = level;
        this.label = label;
    }

    @Override
    public int getViewType() {
        return 6;
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

}
