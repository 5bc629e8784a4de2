/*
 * Serves video ads by walking an ordered list of ad requests, trying each one until an ad loads or
 * the list runs out. loadAdsWithTag validates the list, resets the position, keeps the list's
 * listener as a ContextStateHook and loads the first request. loadAd releases the previous
 * adapter, creates the adapter class named by the request through reflection and hands it the
 * shared adCallback. When an adapter reports an error, the callback loads the next request, and
 * once none remain the failure reaches the hook through notifyError. show, isReady, onResume,
 * onPause and release forward to the adapter held in currentAd.
 */
package videoad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adapter.AdBase;
import adapter.AdNetwork;
import ads.AdRequest;
import adrequest.AdLoader;
import analytics.Analytics;
import app.ads2.TextValue;
import app.hook.ContextStateHook;
import device.MemoryChecker;

public class VideoAdController extends VideoAdBase {
    private ContextStateHook adListener;
    private AdLoader adRequestList;
    /**
     * Position of the next request to try; it is reset to 0 on every loadAdsWithTag, so each load
     * restarts from the first request.
     */
    private int requestIndex = 0;

    /**
     * Ad network adapter created for the request currently being served.
     */
    private AdNetwork currentAd;

    private AdRequest nextRequest() {
        // Returns null for a missing or empty list and once every request has been handed out,
        // which loadAd treats as the end of the chain.
        if (adRequestList == null || adRequestList.size() <= 0 || requestIndex >= adRequestList.size()) {
            return null;
        }

        AdRequest request = adRequestList.get(requestIndex);
        requestIndex = requestIndex + 1;

        return request;
    }

    private void loadAd(Activity activity, AdRequest request) {
        // Loading also stops when isShowing reports an ad already on screen, and the same no-ads
        // message goes to the hook.
        if (request == null || isShowing(activity)) {
            notifyError(activity, new TextValue("load all request, but no ads return"));
            return;
        }

        // A request with no source is skipped silently: no adapter is loaded, no error is reported
        // and the next request is not tried.
        if (request.getSource() != null) {
            try {
                // The previous adapter is released before its reference is overwritten below.
                if (currentAd != null) {
                    currentAd.release(activity);
                }

                // The request names the adapter class to instantiate
                currentAd = (AdNetwork)Class.forName(request.getSource()).newInstance();

                // load receives adCallback, whose onAdError moves on to the next request; start is
                // called right after load.
                currentAd.load(activity, request, adCallback);

                if (currentAd != null) {
                    currentAd.start(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(activity,
                        new TextValue("ad type or ad request config set error, please check."));
            }
        }
    }

    /**
     * Shared by every adapter this controller loads, it forwards each adapter event to currentAd
     * and to the hook from the request list, with both checked for null.
     */
    private AdBase.Listener adCallback = new AdBase.Listener() {

        @Override
        public void onAdFinished(Context ctx) {
            if (currentAd != null) {
                currentAd.onAdShown(ctx);
            }

            if (adListener != null) {
                adListener.onInit(ctx);
            }

            // After the adapter and the hook are told, the finish is passed on to the base class's
            // onFinish.
            VideoAdController.this.onFinish(ctx);
        }

        @Override
        public void onAdClick(final Context ctx, final View view) {
            if (currentAd != null) {
                currentAd.onAdClicked(ctx);
            }

            if (adListener != null) {
                adListener.onStart(ctx);
            }
        }

        @Override
        public void onAdError(final Activity activity, TextValue errorMessage) {
            if (errorMessage != null) {
                Analytics.getInstance().logError(activity, errorMessage.toString());
            }
            if (currentAd != null) {
                currentAd.onAdError(activity, errorMessage == null ? "" : errorMessage.toString());
            }

            // Moving on to the next request is what makes the list a fallback chain; when
            // nextRequest returns null, loadAd reports that no ads were returned.
            VideoAdController.this.loadAd(activity, nextRequest());
        }

        @Override
        public void onAdClose(final Context ctx) {
            if (adListener != null) {
                adListener.onStop(ctx);
            }
        }

        @Override
        public void onAdDestroyed(final Context ctx) {
            if (currentAd != null) {
                currentAd.onAdCompleted(ctx);
            }
        }

        @Override
        public void onAdDismissed(final Context ctx) {
            if (currentAd != null) {
                currentAd.onAdDismissed(ctx);
            }

            if (adListener != null) {
                adListener.onRelease(ctx);
            }
        }
    };

    /**
     * The hook is cleared only when an adapter exists, so calling release before any load leaves
     * the listener in place.
     */
    public void release(Activity activity) {
        if (currentAd != null) {
            currentAd.release(activity);
            adListener = null;
        }
    }

    public boolean isReady() {
        return currentAd != null && currentAd.isReady();
    }

    public void loadAds(final Activity activity, AdLoader requestList, boolean autoDisplay) {
        loadAdsWithTag(activity, requestList, autoDisplay, "");
    }

    public void loadAdsWithTag(final Activity activity, AdLoader requestList, boolean autoDisplay, String tag) {
        // autoShow and tag are inherited fields, set before validation, so they change even when
        // the call then throws.
        autoShow = autoDisplay;
        this.tag = tag;

        // The list and its listener must be present, and the listener must be a ContextStateHook,
        // since every callback and error goes through it.
        if (requestList == null) {
            throw new IllegalArgumentException("VideoAD:"
                    + "ADRequestList == null, please check.");
        }

        if (requestList.getAdListener() == null) {
            throw new IllegalArgumentException("VideoAD:"
                    + "requestList.getADListener() == null, please check.");
        }

        if (!(requestList.getAdListener() instanceof ContextStateHook)) {
            throw new IllegalArgumentException(
                    "VideoAD:"
                    + "requestList.getADListener() type error, please check.");
        }

        requestIndex = 0;

        // The hook is stored before the memory check, so a low-memory error still reaches it
        // through notifyError.
        adListener = (ContextStateHook) requestList.getAdListener();
        adRequestList = requestList;
        // Under low memory no request is loaded; the error is reported instead.
        if (MemoryChecker.getInstance().isLowMemory(activity)) {
            notifyError(activity, new TextValue("Free RAM Low, can't load ads."));
        } else {
            loadAd(activity, nextRequest());
        }
    }

    /**
     * Errors are dropped when no hook is set, as happens before the first loadAdsWithTag.
     */
    public void notifyError(final Activity activity, TextValue errorMessage) {
        if (adListener != null) {
            adListener.onConfigure(activity, errorMessage);
        }
    }

    public void onResume(final Context ctx) {
        if (currentAd != null) {
            currentAd.onResume(ctx);
        }
    }

    public void onPause(final Context ctx) {
        if (currentAd != null) {
            currentAd.onPause(ctx);
        }
    }

    public boolean show(final Activity ctx) {
        // Returns false without showing when there is no adapter or it is not ready; otherwise the
        // adapter's own result is returned.
        if (this.currentAd != null && this.currentAd.isReady()) {
            return this.currentAd.show(ctx);
        }

        return false;
    }
}
