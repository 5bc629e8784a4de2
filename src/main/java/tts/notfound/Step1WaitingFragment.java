/*
 * First-step screen, shown while the TTS engine is missing. onViewShown fills the step label and
 * the tip, then binds both the download button and the tip text to the hosting activity's
 * downloadTtsEngine, logging each click. Views are fetched through findCachedView, whose per-id
 * map is filled lazily and emptied in onDestroyView, so lookups must happen while a view exists.
 * The nested Factory's create builds new instances.
 */
package tts.notfound;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zj.lib.tts.R;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.ui.notts.TTSNotFoundActivity;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class Step1WaitingFragment extends BaseFragment {
  public static final Factory factory = new Factory();
  private HashMap viewCache;

  private final void bindClickListeners() {
    ((TextView) findCachedView(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step1WaitingFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.downloadTtsEngine();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "click down");
      }
    });
    ((TextView) this.findCachedView(R.id.tv_engine_not_found_tip)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step1WaitingFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.downloadTtsEngine();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "click down tip");
      }
    });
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
    return R.layout.fragment_tts_not_found_step1_waiting;
  }

  @Override
  public void onViewShown() {
    TextView stepView = (TextView) this.findCachedView(R.id.tv_step);
    // step_x is formatted with "1/2", meaning step one of two.
    stepView.setText(this.getString(R.string.step_x, "1/2"));
    String tip = this.getString(R.string.continue_installation_manually);
    // Turn the bold markers into blue underlined text
    tip = StringsKt.replace(tip, "<b>", "<font color='#004AFF'><u>", false);
    tip = StringsKt.replace(tip, "</b>", "</u></font>", false);
    TextView tipView = (TextView) this.findCachedView(R.id.tv_engine_not_found_tip);
    // Html.fromHtml renders the font and u tags inserted above.
    tipView.setText(Html.fromHtml(tip));
    // Listeners are bound after the text is set; calling onViewShown again simply replaces them.
    this.bindClickListeners();
    TtsEngine.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "show");
  }

  // Looks a view up once and keeps it by id.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // Keys are boxed int ids. A null from findViewById is stored too, but since a stored null
    // reads as a miss, that id is searched again on the next call.
    View cached = (View) this.viewCache.get(id);
    View view = cached;
    if (cached == null) {
      View root = this.getView();
      // Nothing is cached when getView() returns null, so a later call can still succeed.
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
    // Dropping cached views after super.onDestroyView() sends later lookups back to getView()
    // instead of returning old views.
    super.onDestroyView();
    this.clearViewCache();
  }

  public static final class Factory {
    private Factory() {
    }

    public final Step1WaitingFragment create() {
      return new Step1WaitingFragment();
    }
  }
}
