/*
 * Shows a PopupMenu with two items at the anchor and maps the tapped item to the matching callback
 * method.
 */
package app.dialog;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import stretching.stretch.exercises.back.R;

/**
 * The "more" menu of a training row, shown at the anchor view: rename or delete.
 */
public class ItemActionDialog {

    public interface ItemActionCallback {
        void onRenameRequested();

        void onDeleteRequested();
    }

    /**
     * The item ids tell the two entries apart in the click handler; they only need to differ.
     */
    private static final int ITEM_RENAME = 1;
    private static final int ITEM_DELETE = 2;

    public static void show(Activity activity, View anchor, final ItemActionCallback callback) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        // The order arguments 0 and 1 put rename above delete.
        menu.getMenu().add(0, ITEM_RENAME, 0, R.string.rename);
        menu.getMenu().add(0, ITEM_DELETE, 1, R.string.delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (callback == null) {
                    // Returning true marks the click as handled even when there is no callback.
                    return true;
                }
                if (item.getItemId() == ITEM_RENAME) {
                    callback.onRenameRequested();
                } else if (item.getItemId() == ITEM_DELETE) {
                    callback.onDeleteRequested();
                }
                return true;
            }
        });
        menu.show();
    }
}
