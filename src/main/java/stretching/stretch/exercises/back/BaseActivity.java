/*
 * Base screen for the app's activities that shows a banner ad, applies the saved language and logs
 * lifecycle analytics. attachBaseContext and onCreate apply the language index stored under
 * "langage_index"; onResume calls loadAd for every screen except MainActivity, which builds one
 * AdManager per activity and attaches the returned view to the layout with id ad_layout. onCreate
 * registers with the event bus and onDestroy unregisters, so PurchaseEvent posts reach
 * refreshAdVisibility only while the activity exists.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import ads.manager.BannerAdListener;
import adrequest.AdLoader;

import app.ads2.TextValue;
import app.common.AdConfig;
import app.common.EventLogger;
import app.common.EventLogger2;
import app.common.LocaleUtil;
import app.common.PurchaseHelper;
import app.exercise2.SettingsState;
import app.exercise2.SevenMinsPrefs;

import events.PurchaseEvent;

import analytics.Analytics;

import app.eventbus.EventBusManager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DebugFlags;

import videoad.AdManager;

public class BaseActivity extends AppCompatActivity {

    protected LinearLayout adLayout;
    protected AdManager adController;
    /**
     * Cleared by onImpressionLimit; after that loadAd returns at once for the rest of this
     * instance's life.
     */
    protected boolean adEnabled = true;
    public long startTime = 0;
    public boolean pageVisible = true;

    private AppCompatDelegate appCompatDelegate = null;

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void loadAd() {
        if (!adEnabled) {
            return;
        }
        // The layout is looked up on each call, so a screen without an ad_layout view gets no ad.
        adLayout = findViewById(R.id.ad_layout);
        if (adLayout == null) {
            return;
        }
        if (PurchaseHelper.isIapEnabled(this)) {
            return;
        }

        // Guarded so repeated onResume calls reuse the existing controller instead of loading
        // again.
        if (adController == null) {
            AdLoader adList = new AdLoader(new BannerAdListener() {
                @Override
                public void attachView(Context context, View view) {
                    // Each delivered view replaces whatever the layout already held.
                    if (view != null) {
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.removeAllViews();
                        adLayout.addView(view);
                    }
                }

                @Override
                public void onImpressionLimit(Context context) {
                    adEnabled = false;

                    if (adLayout != null) {
                        adLayout.removeAllViews();
                    }

                    // The destroy call needs an Activity, so a plain Context skips it while still
                    // clearing the layout.
                    if (context instanceof Activity) {
                        adController.destroy((Activity) context);
                    }
                }

                @Override
                public void onConfigure(Context context, TextValue stat) {
                }

                @Override
                public void onInit(Context adName) {
                    super.onInit(adName);
                }

            });
            // The listener is wrapped together with the configured banner ads into the list handed
            // to the manager.
            adList.addAll(AdConfig.loadBannerAds(this));
            adController = new AdManager();
            adController.load(this, adList, DebugFlags.enabled);
        }
    }

    public boolean isAlive() {
        // True while the activity is neither destroyed nor finishing.
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Runs on every PurchaseEvent. When isIapEnabled turns true it empties the layout and destroys
     * the controller; otherwise it only makes the layout visible.
     */
    protected void refreshAdVisibility() {
        if (adLayout != null) {
            if (PurchaseHelper.isIapEnabled(this)) {
                adLayout.removeAllViews();
                if (adController != null) {
                    adController.destroy(this);
                }
            } else {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        int currentLangIndex = SevenMinsPrefs.getIntPref(newBase, "langage_index", -1);
        // Wrapping the base context here makes the chosen locale apply before any resources of
        // this activity are resolved.
        super.attachBaseContext(LocaleUtil.createLocalizedContext(newBase, currentLangIndex));
    }

    @Override
    public AppCompatDelegate getDelegate() {
        AppCompatDelegate delegate = this.appCompatDelegate;
        // Falls back to the superclass delegate whenever no delegate has been set in the field.
        return (delegate != null) ? delegate : super.getDelegate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int rotation = newConfig.orientation;

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        int currentLangIndex = SevenMinsPrefs.getIntPref(this, "langage_index", -1);
        // The language is applied to both the application context and this activity so either one
        // resolves strings in the same locale.
        LocaleUtil.applyLanguage(getApplicationContext(), currentLangIndex);
        LocaleUtil.applyLanguage(this, currentLangIndex);
        try {
            SettingsState.getInstance().lastInput = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be paired with the unregister in onDestroy.
        EventBusManager.getDefault().register(this);
        EventLogger2.getInstance().logEvent(this, getPageName() + " onCreate");

    }

    @Override
    protected void onDestroy() {
        // Nulled after destroy so a later loadAd builds a fresh controller.
        if (adController != null) {
            adController.destroy(this);
            adController = null;
        }

        EventBusManager.getDefault().unregister(this);

        super.onDestroy();

        EventLogger2.getInstance().logEvent(this, getPageName() + " onDestroy");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent updateEvent) {
        refreshAdVisibility();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            adController.pause();
        }
        EventLogger2.getInstance().logEvent(this, getPageName() + " onPause");
    }

    @Override
    protected void onResume() {
        // MainActivity is excluded from the automatic ad load.
        if (!(this instanceof MainActivity)) {
            // loadAd runs before resume so a controller created here is resumed in the same pass.
            loadAd();
        }
        if (adController != null) {
            adController.resume();
        }

        super.onResume();


        EventLogger2.getInstance().logEvent(this, getPageName() + " onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both Exception and Error are caught so a failing analytics call never stops the screen
        // from starting.
        try {
            EventLogger.logMessage(this, getPageName());

            Analytics.trackScreen(this, getPageName());

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }


}
