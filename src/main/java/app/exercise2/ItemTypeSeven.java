/*
 * ListItem with no state whose only behavior is reporting view type 7.
 */
package app.exercise2;

public class ItemTypeSeven extends ListItem {

	@Override
	public int getViewType() {
		return 7;
	}

}
