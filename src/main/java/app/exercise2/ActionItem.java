/*
 * A list row that holds a count and three text fields on top of ListItem's fixed id. The
 * constructor passes every value through the setters, so the empty-string defaults only last until
 * construction ends.
 */
package app.exercise2;

public class ActionItem extends ListItem {
    private int count;
    private String title = "";
    private String subtitle = "";
    private String description = "";

    public ActionItem(long id, int count, String title, String subtitle, String description) {
        super(id);
        setCount(count);
        setTitle(title);
        setSubtitle(subtitle);
        setDescription(description);
    }

    /**
     * Returns the constant 10 for every instance; this is the value each ListItem subclass uses to
     * report its row kind.
     */
    @Override
    public int getViewType() {
        return 10;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
