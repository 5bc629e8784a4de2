/*
 * Manages one shared rest-pause card ad slot much like the banner manager. loadAd picks a card
 * layout through resolveCardSize, builds an AdLoader from the card config for that layout and
 * starts a CardLoader, and the listener stores the loaded view and calls the CardCallback. showAd
 * moves the shown view into the caller's container and swaps in a preloaded pair when one is
 * present and more than 30 seconds have passed since the last swap. destroy frees both loaders and
 * clears the singleton, and loading is skipped while in-app purchase is enabled or after the
 * impression limit turned it off.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adrequest.AdLoader;
import app.common.AdConfig;
import app.common.EventTracker;
import app.common.PurchaseHelper;

import app.util.DebugFlags;
import display.DimenUtil;
import videoad.CardLoader;

import stretching.stretch.exercises.back.R;

public class CardAdManager {
    
    private static CardAdManager instance;

    private CardLoader shownAd;
    private CardLoader preloadedAd;
    private View shownView;
    private View preloadedView;
    private CardCallback callback;

    private long lastLoadTime;
    private long lastSwapTime;
    private boolean hasShown;

    /**
     * Screen width divided by height, worked out on first use; 0 means not yet computed.
     */
    private float aspectRatio;

    public boolean enabled = true;

    public interface CardCallback {
        void onCardReady();
    }

    public static synchronized CardAdManager getInstance() {
        if (instance == null) {
            instance = new CardAdManager();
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
        instance = null;
    }

    public void releaseView(Context context) {
        if (shownView != null) {
            ViewGroup viewGroup = (ViewGroup) shownView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        if (context instanceof Activity) {
            destroy((Activity) context);
        }
    }

    private enum CardSize {
        DONT_SHOW,
        BANNER,
        NORMAL,
        NORMAL_SMALL,
    }

    private CardSize resolveCardSize(Activity activity) {
        // The float cast avoids integer division: 1080 by 2160 gives 0.5, not 0.
        if (aspectRatio == 0) {
            int width = DimenUtil.getScreenWidth(activity);
            int height = DimenUtil.getScreenHeight(activity);
            aspectRatio = (float) width / height;
        }

        // Every call returns NORMAL_SMALL whatever the ratio, so loadAd keeps the small exercise
        // card layout.
        return CardSize.NORMAL_SMALL;
    }

    public synchronized void loadAd(Activity activity) {
        if (shownAd != null || activity == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (PurchaseHelper.isIapEnabled(activity)) {
            return;
        }

        // The small layout is the default for NORMAL and NORMAL_SMALL; only BANNER swaps it, and
        // DONT_SHOW stops the load.
        int layoutRes = R.layout.ad_native_card_exercise_small;
        switch (resolveCardSize(activity)) {
            case BANNER:
                layoutRes = R.layout.ad_native_card_no_cover;
                break;
            case DONT_SHOW:
                return;
            default:
                break;
        }

        BannerAdListener listener = new BannerAdListener() {

            @Override
            public void onInit(Context context) {
                // The base onInit counts only while DebugFlags.isEnabled() is true and calls
                // onImpressionLimit from the second count on.
                super.onInit(context);
                EventTracker.logClickAd(context, "rest_pause_card_ads");
            }

            @Override
            public void onImpressionLimit(Context context) {
                // When the context is an Activity, releaseView also destroys this manager, so the
                // next getInstance returns a new one with enabled true.
                enabled = false;
                releaseView(context);
            }

            @Override
            public void attachView(Context context, View view) {
                // super.attachView is not called, so the inherited count is not reset when a view
                // arrives.
                if (view != null) {
                    shownView = view;
                    if (callback != null) {
                        callback.onCardReady();
                    }
                }
            }

        };

        AdLoader loader = new AdLoader(listener);
        loader.addAll(AdConfig.loadCardAdsAt(activity, layoutRes));
        shownAd = new CardLoader();
        shownAd.load(activity, loader, DebugFlags.isEnabled());
        lastLoadTime = System.currentTimeMillis();
    }

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike the banner manager, no screen-width check is made here.
     */
    public boolean showAd(Activity activity, ViewGroup container) {
        if (activity == null) {
            return false;
        }

        if (PurchaseHelper.isIapEnabled(activity)) {
            return false;
        }

        try {
            if (System.currentTimeMillis() - lastSwapTime > 30000 && preloadedView != null) {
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
                // The swap timer starts on the first display, so the first card stays at least 30
                // seconds.
                if (hasShown == false) {
                    lastSwapTime = System.currentTimeMillis();
                }
                hasShown = true;
                container.removeAllViews();
                // addView throws if the view still has a parent, so the previous parent is emptied
                // first.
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

}
