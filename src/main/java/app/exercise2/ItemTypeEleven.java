/*
 * ListItem with no state whose only behavior is reporting view type 11.
 */
package app.exercise2;

public class ItemTypeEleven extends ListItem {

	@Override
	public int getViewType() {
		return 11;
	}
}
