/*
 * Wraps a list item whose content is a vertical LinearLayout built from the given Context,
 * spanning the parent's width and wrapping its height; callers fill it through getContainer, and
 * getType reports the item's type code to BaseItem users.
 */
package stretching.stretch.exercises.back.model;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import training.BaseItem;

public class NativeAdWorkOutTabItem extends BaseItem {

    private final LinearLayout container;

    public NativeAdWorkOutTabItem(Context context) {
        super();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getType() {
        return 2;
    }

    public LinearLayout getContainer() {
        return container;
    }
}
