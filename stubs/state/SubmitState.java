// Stand-in for the submit-button state of the maker's feedback library (not served by any
// registry): hidden, shown but not clickable, or shown and clickable.
package state;

public enum SubmitState {
    GONE, VISIBLE_NOCLICK, VISIBLE
}
