/*
 * Writes a log line through the Logger singleton on start, pause, activity creation and destroy,
 * each line prefixed with the subclass's getLogTag value. Each override calls super first, as
 * Fragment requires.
 */
package app.bmi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.widget.Logger;
import app.listener2.StringDecoder;

public abstract class TaggedFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    /**
     * Called on every logged event, so it must return a usable value from onActivityCreated
     * through onDestroy.
     */
    protected abstract String getLogTag();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));

    }
}
