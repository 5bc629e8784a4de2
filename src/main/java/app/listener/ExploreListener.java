/*
 * Callback for explore screen events: a plain action, or an item event carrying an action type and
 * an item position.
 */
package app.listener;

public interface ExploreListener {
    void onAction();
    void onItemEvent(int actionType, int itemPosition);
}
