/*
 * Loads a native card ad by trying a list of mediation requests in order until one succeeds.
 * loadAdWithTag checks the list and its ViewActionCallback, resets the inherited index and starts
 * loadRequest. loadRequest creates the adapter class named by each request's source and hands it
 * internalListener, whose onFailed pulls the next request. A success reaches the caller through
 * onStart. Running out of requests, a cleared activity or an adapter creation error ends in
 * notifyFailure, which clears the listener and activity.
 */
package ad.provider;

import ads.AdInfo;
import ads.AdRequest;
import ads.AdTag;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import app.callback.ViewActionCallback;
import mediation.MediationAdapterBase;
import mediation.MediationAdapterHost;
import analytics.Analytics;
import adrequest.NativeAdList;
import memory.MemoryMonitor;

public class NativeCardLoader extends AdLoader {
    /**
     * Held from loadAdWithTag until notifyFailure or release sets it to null; after that, every
     * loadRequest fails at once.
     */
    private Activity activity;
    private ViewActionCallback listener;
    /**
     * Adapter for the request now loading; loadRequest destroys it before creating the next one.
     */
    private MediationAdapterBase provider;

    /**
     * Every adapter this loader creates shares this listener, so callbacks from any step of the
     * chain read the current provider and listener fields.
     */
    private MediationAdapterHost.MediationListener internalListener = new MediationAdapterHost.MediationListener() {

        @Override
        public void onLoaded(Context context, AdInfo adInfo) {
            if (provider != null) {
                provider.reportImpression(context);
            }
            if (listener != null) {
                // The order comes from the inherited getOrder and is stamped on adInfo before the
                // caller sees it.
                adInfo.setAdOrder(getOrder());
                listener.onStart(context, adInfo);
            }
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


            // Falls through to the next request. With three requests that all fail, indexes 0, 1
            // and 2 are tried, then nextRequest returns null and loadRequest reports the overall
            // failure.
            loadRequest(nextRequest());
        }

        @Override
        public void onClosed(Context context) {

        }

        @Override
        public void onClicked(Context context, View itemView, AdInfo adInfo) {
            if (provider != null) {
                provider.reportClick(context);
            }
            if (listener != null) {
                adInfo.setAdOrder(getOrder());
                listener.onViewAction(context, itemView, adInfo);
            }
        }

        @Override
        public void onOpened(Context context) {

        }

        @Override
        public void onShown(Context context) {
            if (provider != null) {
                provider.reportShow(context);
            }
        }
    };

    /**
     * Returns the request at the inherited index and advances it. Returns null once the list is
     * empty or used up, which loadRequest treats as the end of the chain.
     */
    private AdRequest nextRequest() {
        AdRequest req = null;
        if (requests != null && requests.size() > 0) {
            if (index < requests.size()) {
                req = requests.get(index);
                index++;
            }
        }
        return req;
    }

    /**
     * A request whose source is null does nothing here, so neither the next request nor a failure
     * follows.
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
                // The source is a fully qualified class name, created through its no-argument
                // constructor. A missing class, a failing constructor or a type that is not a
                // MediationAdapterBase lands in the catch and ends the whole chain.
                provider = (MediationAdapterBase) Class.forName(request.getSource()).newInstance();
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

    public void release(Activity activity) {

        if (provider != null) {
            provider.destroy(activity);
        }
        listener = null;
        this.activity = null;
    }

    public void loadAd(Activity context, NativeAdList requestList, boolean cached) {
        loadAdWithTag(context, requestList, cached, "");
    }

    /**
     * The activity must be non-null, because its application context is read before any check. A
     * null list, a null listener or a listener that is not a ViewActionCallback throws instead of
     * reporting failure.
     */
    public void loadAdWithTag(Activity activity, NativeAdList requestList, boolean cached, String tag) {
        this.activity = activity;
        Context applicationContext = activity.getApplicationContext();

        this.useCache = cached;
        this.tag = tag;
        if (requestList == null) {
            throw new IllegalArgumentException("NativeCardAD:ADRequestList == null, please check.");
        }
        if (requestList.getListener() == null) {
            throw new IllegalArgumentException("NativeCardAD:requestList.getADListener() == null, please check.");
        }
        if (requestList.getListener() instanceof ViewActionCallback) {
            index = 0;
            this.listener = (ViewActionCallback) requestList.getListener();
            this.requests = requestList;

            // Low memory is checked only after the listener is stored, so notifyFailure can still
            // deliver its tag.
            if (MemoryMonitor.getInstance().isLowMemory(applicationContext)) {
                notifyFailure(new AdTag("Free RAM Low, can't load ads."));
                return;
            }
            loadRequest(nextRequest());

        } else {
            throw new IllegalArgumentException("NativeCardAD:requestList.getADListener() type error, please check.");
        }
    }

    /**
     * Delivers the tag through the listener's setListener, then clears the listener and activity.
     * The failure is reported once, and later adapter callbacks are ignored.
     */
    public void notifyFailure(AdTag adTag) {
        if (listener != null) {
            listener.setListener(adTag);
        }
        this.listener = null;
        this.activity = null;
    }
}
