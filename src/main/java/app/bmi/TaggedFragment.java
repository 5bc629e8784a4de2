package app.bmi;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.widget.Logger;
import app.listener2.StringDecoder;

public abstract class TaggedFragment extends Fragment {

    @Override
    public void O0() {
        super.O0();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    @Override
    public void D0() {
        super.D0();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    @Override
    public void T0() {
        super.T0();
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));
    }

    protected abstract String getLogTag();

    @Override
    public void y0(Bundle savedInstanceState) {
        super.y0(savedInstanceState);
        Logger.getInstance().log(getLogTag() + StringDecoder.decode("", ""));

    }
}
