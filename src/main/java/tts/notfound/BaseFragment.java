/*
 * Guide pages of the missing-engine screen build on this class: onCreateView inflates the layout a
 * subclass names, and once the view exists onViewCreated calls onViewShown so the subclass can
 * look up and fill its views. getNotFoundActivity lets a page reach its host screen when it runs
 * inside one.
 */
package tts.notfound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zj.lib.tts.ui.notts.TTSNotFoundActivity;

/**
 * Base of the "engine not found" guide pages: inflates the page's layout and shows it.
 */
public abstract class BaseFragment extends Fragment {

  public abstract int getLayoutId();

  /** Fills the page's views and binds its clicks. */
  public abstract void onViewShown();

  public abstract void clearViewCache();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself; attaching it here as well would give the view a parent twice.
    return inflater.inflate(getLayoutId(), container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so the view is in place; onViewShown runs again each time the view is
    // recreated, for example when the page comes back from the back stack.
    onViewShown();
  }

  /** The hosting guide screen, or null when the page sits in another activity. */
  public TTSNotFoundActivity getNotFoundActivity() {
    // Also null before attach or after detach, since getActivity() is then null and fails the
    // instanceof check.
    return getActivity() instanceof TTSNotFoundActivity ? (TTSNotFoundActivity) getActivity() : null;
  }
}
