// Stand-in for the app-wall (cross-promotion) listener of the maker's ad library.
package appwall;

public interface AppWallListener {
    void onClose();
}
