/*
 * Abstract Fragment base that creates a Handler in D0, forwards d1's request code, permissions and
 * results to PermissionUtil after the superclass call, and calls the subclass's setupListeners
 * from g1.
 */
package app.music.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import music.util.PermissionUtil;

public abstract class BaseMusicFragment extends Fragment {
    protected Handler handler;

    @Override
    public void D0(Bundle savedInstanceState) {
        super.D0(savedInstanceState);
        // The Handler is bound to the main Looper, so posted work runs on the main thread
        // whichever thread calls D0.
        handler = new Handler(Looper.getMainLooper());
    }
    
    @Override
    public void O0() {
        super.O0();
    }

    @Override
    public void d1(int requestCode, String[] permissions, int[] grantResults) {
        super.d1(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void g1() {
        super.g1();
        setupListeners();
    }

    protected abstract void setupListeners();
}
