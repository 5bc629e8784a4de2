/*
 * Abstract list entry with an immutable id, -1 when none is given, and a view type defined by each
 * subclass.
 */
package app.exercise2;

public abstract class ListItem {
    private final long id;

    protected ListItem() {
        this(-1);
    }

    protected ListItem(long id) {
        this.id = id;
    }

    public abstract int getViewType();

    public long getId() {
        return id;
    }
}
