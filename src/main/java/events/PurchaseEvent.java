package events;

/**
 * Posted when the purchase state has changed (a purchase went through); screens refresh their
 * ads, menus and locks from the stored purchase state.
 */
public class PurchaseEvent {
}
