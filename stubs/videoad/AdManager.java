// Stand-in for the banner loader of the maker's ad mediation library. No ad server is reached:
// every load ends in "no fill" as in CardLoader, so no banner view is ever attached.
package videoad;

public class AdManager extends CardLoader {

    public void resume() {
    }

    public void pause() {
    }
}
