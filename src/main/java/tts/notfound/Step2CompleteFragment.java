/*
 * Final screen, reached once voice data is in place. onViewShown binds the test button to the
 * activity's testTts, the finish text to onBackPressed, and the has-problem button to the shared
 * ProblemClickListener, then logs the show event. Views come from a lazily filled id cache that is
 * cleared in onDestroyView.
 */
package tts.notfound;

import android.view.View;
import android.widget.TextView;

import com.zj.lib.tts.R;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.ui.notts.TTSNotFoundActivity;

import java.util.HashMap;

public final class Step2CompleteFragment extends BaseFragment {
  public static final Factory factory = new Factory();
  private HashMap viewCache;

  private final void bindClickListeners() {
    // btn_test and tv_finish are dereferenced without a check, so this must run while getView()
    // returns a view. Only btn_has_problem is null-checked, so its absence is tolerated.
    this.findCachedView(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step2CompleteFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.testTts();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click test");
      }
    });
    ((TextView) this.findCachedView(R.id.tv_finish)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step2CompleteFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.onBackPressed();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click finish");
      }
    });
    View problemView = this.findCachedView(R.id.btn_has_problem);
    if (problemView != null) {
      problemView.setOnClickListener(ProblemClickListener.instance);
    }

  }

  @Override
  public void clearViewCache() {
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_tts_not_found_step2_complete;
  }

  @Override
  public void onViewShown() {
    this.bindClickListeners();
    TtsEngine.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "show");
  }

  // Looks a view up once and keeps it by id.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A stored null reads as a miss, so ids that were not found are searched again on each call.
    View cached = (View) this.viewCache.get(id);
    View view = cached;
    if (cached == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    // Clearing after super.onDestroyView() keeps later lookups from returning old views.
    super.onDestroyView();
    this.clearViewCache();
  }

  public static final class Factory {
    private Factory() {
    }

    public final Step2CompleteFragment create() {
      return new Step2CompleteFragment();
    }
  }
}
