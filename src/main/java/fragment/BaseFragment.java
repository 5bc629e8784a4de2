/*
 * A base fragment that installs its subclass's listeners on each start and forwards permission
 * results to PermissionDispatcher. mainHandler is created in onActivityCreated and stays null
 * before that callback.
 */
package fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ui.PermissionDispatcher;

public abstract class BaseFragment extends Fragment {

    protected Handler mainHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void setUpListeners();

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(i, permissions, grantResults);
        // The result is forwarded after the framework's own handling, for every request code.
        PermissionDispatcher.dispatchResult(i, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every onStart, so setUpListeners can be called many times in one fragment's
        // life.
        setUpListeners();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
