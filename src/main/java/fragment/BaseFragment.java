package fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ui.PermissionDispatcher;

public abstract class BaseFragment extends Fragment {

    protected Handler mainHandler;

    @Override
    public void D0() {
        super.D0();
    }

    protected abstract void setUpListeners();

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        PermissionDispatcher.dispatchResult(i, permissions, grantResults);
    }

    @Override
    public void V0() {
        super.V0();
        setUpListeners();
    }

    @Override
    public void s0(Bundle bundle) {
        super.s0(bundle);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
