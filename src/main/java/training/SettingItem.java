/*
 * Mutable bean for one settings row, whose view type is whatever setType stored and 0 otherwise.
 * Several setters are aliases. setTitleRes and setTitleId write the same field, setSubtitle and
 * setDetail both write description, and setShowSwitch and setSwitch both write showSwitch, so the
 * last call wins.
 */
package training;

/**
 * One row of a settings list (settings screen, health data screen, debug screens). The type code
 * picks the row layout: 0 common row, 2 row with a switch, 5 section title, 7 wide divider,
 * 8 line divider, 9 row with a value, 10 version, 11 premium, 13 account.
 */
public class SettingItem extends BaseItem {

    /**
     * Returned by getType, so it decides which layout the list uses for the row.
     */
    private int type;
    private int titleRes;
    /**
     * The strings start empty, but setTitle, setName and setValue store null as given; only
     * description's setters replace null.
     */
    private String title = "";
    private String name = "";
    private String description = "";
    private String value = "";
    private int iconRes;
    private boolean checked;
    /**
     * Starts true, so the flag is on until a setter clears it.
     */
    private boolean showSwitch = true;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The string resource of the title; callers dispatch clicks on it.
     */
    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleId() {
        return titleRes;
    }

    public void setTitleId(int titleId) {
        this.titleRes = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The second line under the title; never null.
     */
    public String getDescription() {
        return description;
    }

    public void setSubtitle(String subtitle) {
        this.description = subtitle == null ? "" : subtitle;
    }

    public void setDetail(String detail) {
        this.description = detail == null ? "" : detail;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }
}
