/*
 * Second-step screen, shown while voice data still has to be fetched. onViewShown sets the step
 * label to 2/2 and builds a subtitle that puts the current language, in blue underlined markup,
 * into the download_voice_data_x string. It then binds both that subtitle and the download button
 * to the activity's downloadVoiceData. Both clicks log under the same screen name with different
 * labels. Views are cached by id on demand, and the cache is dropped in onDestroyView.
 */
package tts.notfound;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zj.lib.tts.R;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.ui.notts.TTSNotFoundActivity;

import java.util.HashMap;
import java.util.Locale;

public final class Step2WaitingFragment extends BaseFragment {
  public static final Factory factory = new Factory();
  private HashMap viewCache;

  private final void bindClickListeners() {
    ((TextView) this.findCachedView(R.id.tv_sub_title)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step2WaitingFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.downloadVoiceData();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down tip");
      }
    });
    ((TextView) this.findCachedView(R.id.tv_download)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        TTSNotFoundActivity activity = Step2WaitingFragment.this.getNotFoundActivity();
        if (activity != null) {
          activity.downloadVoiceData();
        }

        TtsEngine.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down");
      }
    });
  }

  private final void showLanguageSubtitle() {
    Resources resources;
    Locale locale;
    // Nothing is shown unless isAdded() holds, and nothing when the configuration has no locale.
    if (this.isAdded()) {
      resources = this.getResources();
      locale = resources.getConfiguration().locale;
      if (locale != null) {
        String country = locale.getDisplayCountry();
        boolean hasCountry;
        String languageText;
        // hasCountry chooses between Language(Country) and the bare language name, for example
        // English(United States) versus English.
        if (country.length() > 0) {
          hasCountry = true;
        } else {
          hasCountry = false;
        }

        if (hasCountry) {
          languageText = locale.getDisplayLanguage() + "(" + locale.getDisplayCountry() + ")";
        } else {
          languageText = locale.getDisplayLanguage();
        }

        // Only the language is wrapped in markup before formatting, so only that part renders blue
        // and underlined. The whole formatted string goes through Html.fromHtml, so any tags in
        // the resource string also take effect.
        String subtitle = "<font color='#004AFF'><u>" + languageText + "</u></font>";
        subtitle = this.getString(R.string.download_voice_data_x, subtitle);
        TextView subTitleView = (TextView) this.findCachedView(R.id.tv_sub_title);
        // The looked-up view is used without a null check, so this must run while getView()
        // returns a view; isAdded() alone does not guarantee one.
        subTitleView.setText(Html.fromHtml(subtitle));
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
    return R.layout.fragment_tts_not_found_step2_waiting;
  }

  @Override
  public void onViewShown() {
    TextView stepView = (TextView) this.findCachedView(R.id.tv_step);
    stepView.setText(this.getString(R.string.step_x, "2/2"));
    this.showLanguageSubtitle();
    this.bindClickListeners();
    TtsEngine.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "show");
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

    public final Step2WaitingFragment create() {
      return new Step2WaitingFragment();
    }
  }
}
