/*
 * Loads a full-screen video ad through an ordered list of mediation requests and lets the caller
 * show it once it is ready. loadAdWithTag checks the request list and its FullCallback listener,
 * resets the inherited index and calls loadRequest. loadRequest creates the adapter named by each
 * request's source. internalListener moves to the next request on failure and forwards load,
 * click, open and close events to the caller. isReady and show ask the current adapter, and
 * onPause and onResume pass lifecycle calls through. notifyFailure or release ends the session by
 * clearing the listener and activity.
 */
package ad.provider;

import ads.AdInfo;
import ads.AdRequest;
import ads.AdTag;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import app.callback.FullCallback;
import mediation.MediationAdapterHost;
import mediation.VideoMediationAdapter;
import analytics.Analytics;
import adrequest.NativeAdList;
import memory.MemoryMonitor;

public class VideoAdLoader extends AdLoader {
    private Activity activity;
    private FullCallback listener;
    /**
     * Only one adapter exists at a time, because loadRequest destroys the previous one before
     * creating the next. isReady, show, onPause and onResume all act on whichever adapter is
     * current.
     */
    private VideoMediationAdapter provider;

    private MediationAdapterHost.MediationListener internalListener = new MediationAdapterHost.MediationListener() {

        @Override
        public void onLoaded(Context context, AdInfo adInfo) {
            if (provider != null) {
                provider.reportImpression(context);
            }
            if (listener != null) {
                adInfo.setAdOrder(getOrder());
                listener.onStart(context, adInfo);
            }
            // Runs after the caller's onStart, so the inherited handling follows the caller's
            // notification.
            onAdLoaded(context);
        }

        @Override
        public void onFailed(Context context, AdTag adTag) {
            if (adTag != null) {
                Analytics.getInstance().logFailure(context, adTag.toString());
            }
            if (provider != null) {
                provider.reportFailure(context, adTag != null ? adTag.toString() : "");
            }
            // Moves down the list; once nextRequest returns null, loadRequest calls notifyFailure
            // and the chain stops.
            loadRequest(nextRequest());
        }


        @Override
        public void onClosed(Context context) {
            if (listener != null) {
                // Closing is forwarded only while a listener remains; after notifyFailure or
                // release it is dropped.
                listener.onDismiss(context);
            }
        }

        @Override
        public void onClicked(Context context, View itemView, AdInfo adInfo) {
            if (provider != null) {
                provider.reportClick(context);
            }
            if (listener != null) {
                adInfo.setAdOrder(getOrder());
                listener.onAction(context, adInfo);
            }
        }

        @Override
        public void onOpened(Context context) {
            // An opened event is reported to the adapter as reportComplete and to the caller as
            // onCancel.
            if (provider != null) {
                provider.reportComplete(context);
            }

            if (listener != null) {
                listener.onCancel(context);
            }
        }

        @Override
        public void onShown(Context context) {
            if (provider != null) {
                provider.reportShow(context);
            }
        }
    };

    /**
     * False until an adapter has been created; after that the adapter decides.
     */
    public boolean isReady() {
        if (provider != null) {
            return provider.isReady();
        }
        return false;
    }

    /**
     * Showing is tried only when the current adapter reports ready; otherwise false is returned
     * without calling showAd.
     */
    public boolean show(Activity activity) {
        if (provider != null && provider.isReady()) {
            return provider.showAd(activity);
        }
        return false;
    }

    /**
     * Hands out requests in list order and advances the inherited index. Returns null when the
     * list is empty or the index has reached its size.
     */
    private AdRequest nextRequest() {
        AdRequest request = null;
        if (requests != null && requests.size() > 0) {
            if (index < requests.size()) {
                request = requests.get(index);
                index++;
            }
        }
        return request;
    }

    /**
     * Checks run in order: a cleared activity, then an exhausted list or an isBlocked result, and
     * each ends in notifyFailure. A request with a null source is skipped with no callback and no
     * further request.
     */
    private void loadRequest(AdRequest request) {
        if (activity == null) {
            notifyFailure(new AdTag("Context/Activity == null"));
            return;
        }

        Context applicationContext = activity.getApplicationContext();
        if (request == null || isBlocked(applicationContext)) {
            notifyFailure(new AdTag("load all request, but no ads return"));
            return;
        }
        if (request.getSource() != null) {
            try {
                if (provider != null) {
                    provider.destroy(activity);
                }

                // Any failure to find, construct or cast the class named by source is caught below
                // and ends the whole chain instead of trying the next request.
                provider = (VideoMediationAdapter) Class.forName(request.getSource()).newInstance();
                // load start
                provider.load(activity, request, internalListener);
                if (provider != null) {
                    provider.init(applicationContext);
                }

            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure(new AdTag("ad type or ad request config set error, please check."));
            }
        }
    }


    /**
     * Lifecycle calls do nothing until the first adapter has been created.
     */
    public void onPause(Context context) {
        if (provider != null) {
            provider.pause(context);
        }
    }

    public void onResume(Context context) {
        if (provider != null) {
            provider.resume(context);
        }
    }

    /**
     * Destroys the current adapter with the given activity and drops the listener and activity, so
     * no later callbacks reach the caller.
     */
    public void release(Activity act) {

        if (provider != null) {
            provider.destroy(act);
        }
        listener = null;
        activity = null;
    }

    public void loadAd(Activity context, NativeAdList requestList,
                       boolean cached) {
        loadAdWithTag(context, requestList, cached, "");
    }

    /**
     * The activity must be non-null, because its application context is read first. A null list, a
     * null listener or one that is not a FullCallback throws IllegalArgumentException.
     */
    public void loadAdWithTag(Activity activity, NativeAdList requestList,
                              boolean cached, String tag) {
        this.activity = activity;
        Context applicationContext = activity.getApplicationContext();

        this.useCache = cached;
        this.tag = tag;
        if (requestList == null) {
            throw new IllegalArgumentException(
                    "VideoAD:ADRequestList == null, please check.");
        }
        if (requestList.getListener() == null) {
            throw new IllegalArgumentException(
                    "VideoAD:requestList.getADListener() == null, please check.");
        }
        if (requestList.getListener() instanceof FullCallback) {
            // The index resets to zero, so each load starts from the first request of the new
            // list.
            index = 0;
            this.listener = (FullCallback) requestList.getListener();
            this.requests = requestList;

            if (MemoryMonitor.getInstance().isLowMemory(applicationContext)) {
                notifyFailure(new AdTag("Free RAM Low, can't load ads."));
                return;
            }
            loadRequest(nextRequest());

        } else {
            throw new IllegalArgumentException(
                    "VideoAD:requestList.getADListener() type error, please check.");
        }
    }

    /**
     * Passes the tag through setListener once, then clears the listener and activity. Any later
     * loadRequest then fails at once on the activity check.
     */
    public void notifyFailure(AdTag adTag) {
        if (listener != null) {
            listener.setListener(adTag);
        }
        this.listener = null;
        activity = null;
    }
}
