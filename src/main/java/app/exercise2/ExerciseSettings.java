/*
 * Mutable holder for a settings row: position, count, level, title, subtitle, name and enabled,
 * selected and hidden flags, read and written through getters and setters. The strings start
 * empty, position starts at 0, enabled starts false and hidden starts true, so a new row counts as
 * hidden until setHidden(false) is called.
 */
package app.exercise2;

public class ExerciseSettings {

    private int position = 0;
    private int count;
    private int level;
    private String title = "";
    private String subtitle = "";
    private String name = "";
    private boolean enabled = false, selected = false;
    private boolean hidden = true;

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Despite the parameter's name, this writes the hidden flag.
     */
    public void setHidden(boolean selected) {
        this.hidden = selected;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
