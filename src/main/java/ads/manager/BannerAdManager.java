/*
 * Manages one shared rest-pause banner slot that holds a shown ad and a preloaded ad, each with
 * its own view. loadAd fills the shown slot and preloadAd fills the preloaded slot; each builds an
 * AdLoader from the banner config, and its listener stores the view in attachView and calls the
 * BannerCallback. showAd promotes the preloaded pair once more than 30 seconds have passed since
 * the last swap, then moves the shown view into the caller's container. Loading is skipped while
 * in-app purchase is enabled, after disabling, or on screens 480 px wide or less. destroy frees
 * both ads and clears the singleton, so the next getInstance starts from empty state.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import adrequest.AdLoader;
import app.common.AdConfig;
import app.common.EventTracker;
import app.common.PurchaseHelper;

import app.util.DebugFlags;
import videoad.AdManager;

public class BannerAdManager {
    private static BannerAdManager instance;

    /**
     * A non-null shownAd means a load has already begun, so loadAd does nothing until destroy or a
     * swap clears it.
     */
    private AdManager shownAd;
    private AdManager preloadedAd;
    private View shownView;
    private View preloadedView;
    private BannerCallback callback;

    /**
     * Set by both loadAd and preloadAd, so the 30-second preload gap counts from whichever loaded
     * last.
     */
    private long lastLoadTime;
    /**
     * Starts at 0, so a preloaded view present before the first show is swapped in at once.
     */
    private long lastSwapTime;
    private boolean hasShown;

    /**
     * Cleared when the shown ad's listener reaches its impression limit; loadAd and preloadAd then
     * return early on this object.
     */
    public boolean enabled = true;

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void destroy(Activity activity) {
        if (shownAd != null) {
            shownAd.destroy(activity);
            shownAd = null;
        }
        if (preloadedAd != null) {
            preloadedAd.destroy(activity);
            preloadedAd = null;
        }
        shownView = null;
        preloadedView = null;
        // Clearing the singleton makes the next getInstance build a fresh manager, with enabled
        // back to true.
        instance = null;
    }

    public void releaseView(Context context) {
        if (shownView != null) {
            // Emptying the parent detaches the banner from whatever layout showAd put it in.
            ViewGroup viewGroup = (ViewGroup) shownView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        // Ads are destroyed only when the context is an Activity; with any other context only the
        // view is detached.
        if (context instanceof Activity) {
            destroy((Activity) context);
        }
    }

    public synchronized void loadAd(final Activity activity) {
        if (shownAd != null || activity == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (PurchaseHelper.isIapEnabled(activity)) {
            return;
        } else {
            Resources mResources = activity.getResources();
            DisplayMetrics metrics = mResources.getDisplayMetrics();
            int width = metrics.widthPixels;
            // Width is in raw pixels, so a 480 px wide display gets no banner, while 720 px does.
            if (width <= 480) {
                return;
            }
        }

        BannerAdListener listener = new BannerAdListener() {
            @Override
            public void onInit(Context context) {
                // The base onInit counts only when DebugFlags.isEnabled() is true and calls
                // onImpressionLimit from the second count on.
                super.onInit(context);
                EventTracker.logClickAd(context, "rest_pause_banner_ads");
            }

            @Override
            public void onImpressionLimit(Context context) {
                // Turns loading off before releaseView; when the context is an Activity,
                // releaseView also destroys this manager, and the next getInstance returns a new
                // one with enabled true.
                enabled = false;
                releaseView(context);
            }

            @Override
            public void attachView(Context context, View view) {
                // super.attachView is not called, so the inherited count is not reset here and
                // keeps counting from the listener's creation.
                if (view != null) {
                    shownView = view;
                    if (callback != null) {
                        callback.onBannerReady();
                    }
                }
            }

        };

        AdLoader loader = new AdLoader(listener);
        loader.addAll(AdConfig.loadRestBannerAds(activity));
        shownAd = new AdManager();
        shownAd.load(activity, loader, DebugFlags.isEnabled());
        lastLoadTime = System.currentTimeMillis();
    }

    public synchronized void preloadAd(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (PurchaseHelper.isIapEnabled(activity)) {
            return;
        } else {
            Resources mResources = activity.getResources();
            DisplayMetrics metrics = mResources.getDisplayMetrics();
            int width = metrics.widthPixels;
            if (width <= 480) {
                return;
            }
        }

        if (preloadedView != null) {
            return;
        }

        // Example: loadAd at t=0 s, preloadAd at t=20 s returns here, and preloadAd at t=31 s goes
        // on to load.
        if (System.currentTimeMillis() - lastLoadTime < 30000) {
            return;
        }

        BannerAdListener listener = new BannerAdListener() {

            @Override
            public void onInit(Context context) {
                super.onInit(context);
                EventTracker.logClickAd(context, "rest_pause_banner_ads");
            }

            @Override
            public void onImpressionLimit(Context context) {
                // Unlike the shown-ad listener, this one leaves enabled unchanged.
                releaseView(context);
            }

            @Override
            public void attachView(Context context, View view) {
                if (view != null) {
                    // Stored only as the preloaded view; showAd moves it to the shown slot later.
                    preloadedView = view;
                    if (callback != null) {
                        callback.onBannerReady();
                    }
                }
            }

        };

        AdLoader loader = new AdLoader(listener);
        loader.addAll(AdConfig.loadRestBannerAds(activity));
        preloadedAd = new AdManager();
        preloadedAd.load(activity, loader, DebugFlags.isEnabled());
        lastLoadTime = System.currentTimeMillis();
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    public boolean showAd(Activity activity, ViewGroup container) {
        if (activity == null) {
            return false;
        } else {
            Resources mResources = activity.getResources();
            DisplayMetrics metrics = mResources.getDisplayMetrics();
            int width = metrics.widthPixels;
            if (width <= 480) {
                return false;
            }
        }

        if (PurchaseHelper.isIapEnabled(activity)) {
            return false;
        }

        try {
            // Example: first shown at t=0 s, which sets lastSwapTime; a ready preload is not
            // swapped in until a call after t=30 s.
            if (System.currentTimeMillis() - lastSwapTime > 30000 && preloadedView != null) {
                // The old shown ad is destroyed before its slot takes the preloaded ad, so only
                // one shown ad stays alive.
                if (shownAd != null) {
                    shownAd.destroy(activity);
                    shownAd = null;
                }
                shownAd = preloadedAd;
                preloadedAd = null;
                shownView = preloadedView;
                preloadedView = null;
                lastSwapTime = System.currentTimeMillis();
            }

            if (shownView != null) {
                // On the first display the swap timer starts now, so the first banner stays up at
                // least 30 seconds.
                if (hasShown == false) {
                    lastSwapTime = System.currentTimeMillis();
                }
                hasShown = true;
                container.removeAllViews();
                // A View can have only one parent, and addView throws if it still has one, so its
                // previous parent is emptied first.
                ViewGroup parent = (ViewGroup) shownView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }

                container.addView(shownView);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface BannerCallback {
        void onBannerReady();
    }

}
