/*
 * Second-step screen asking for voice data in the current language. onViewShown sets the step
 * label to 2/2, writes the configuration locale's display language and country into tv_language,
 * and binds the next button to the activity's downloadVoiceData. Views are looked up through a
 * per-fragment id cache, filled on demand and emptied in onDestroyView.
 */
package tts.notfound;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.zj.lib.tts.R;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.ui.notts.TTSNotFoundActivity;

import java.util.HashMap;
import java.util.Locale;

public final class Step2Fragment extends BaseFragment {
  public static final Factory factory = new Factory();
  private HashMap viewCache;

  private final void bindClickListeners() {
    ((TextView) this.findCachedView(R.id.tv_next)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // getNotFoundActivity can be null, for example once the fragment is detached; then only
        // the click is logged.
        TTSNotFoundActivity activity = Step2Fragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.downloadVoiceData();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep2Fragment", "click next");
      }
    });
  }

  private final void showLanguage() {
    Resources resources;
    Locale locale;
    // Nothing is shown unless isAdded() holds, and nothing when the configuration has no locale.
    if (this.isAdded()) {
      resources = this.getResources();
      // Uses the configuration's primary locale; its display names come out in the default
      // locale's language.
      locale = resources.getConfiguration().locale;
      if (locale != null) {
        TextView languageView = (TextView) this.findCachedView(R.id.tv_language);
        String country = locale.getDisplayCountry();
        String languageText;
        // With a country the text reads like English(United States), with no space before the
        // parenthesis; without a country it is just English.
        if (country.length() > 0) {
          languageText = locale.getDisplayLanguage() + "(" + locale.getDisplayCountry() + ")";
        } else {
          languageText = locale.getDisplayLanguage();
        }

        languageView.setText(languageText);
      }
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
    return R.layout.fragment_tts_not_found_step2;
  }

  @Override
  public void onViewShown() {
    TextView stepView = (TextView) this.findCachedView(R.id.tv_step);
    stepView.setText(this.getString(R.string.step_x, "2/2"));
    this.showLanguage();
    this.bindClickListeners();
    TtsEngine.getInstance().logEvent("TTSNotFoundStep2Fragment", "show");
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
    // Clearing after super.onDestroyView() keeps later lookups from returning old views.
    super.onDestroyView();
    this.clearViewCache();
  }

  public static final class Factory {
    private Factory() {
    }

    public final Step2Fragment create() {
      return new Step2Fragment();
    }
  }
}
