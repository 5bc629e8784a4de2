// Stand-in for the listener of the maker's TTS library (listener.TtsListener, not served by any
// registry): told when the user reports a problem on the "engine not found" guide.
package listener;

public interface TtsListener {
    void onHasProblem();
}
