/*
 * Class with no fields, constructors or methods of its own, so it holds no state.
 */
package app.update;

public class UpdateDialogHolder {
}
