/*
 * Stateless list row that only reports view type 7.
 */
package training;

/**
 * The stats card at the top of the workout tab.
 */
public class TopCardItem extends BaseItem {

    @Override
    public int getType() {
        return 7;
    }
}
