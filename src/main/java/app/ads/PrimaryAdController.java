/*
 * Singleton controller that fills the given NativeAdList through AdPlacements.addFeedAds and
 * reports its own tag string.
 */
package app.ads;

import android.app.Activity;

import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import app.admodel.NativeAdList;

public class PrimaryAdController extends BaseAdController {

    private static PrimaryAdController instance;

    private PrimaryAdController() {}

    @Override
    protected NativeAdList buildAdList(Activity activity, NativeAdList listeners) {
        return AdPlacements.addFeedAds(activity, listeners);
    }

    @Override
    protected void clearInstance() {
        instance = null;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("", "");
    }

    /**
     * Creation and reads share the class lock, so concurrent first calls get one instance; after
     * clearInstance nulls the field, the next call builds a fresh one.
     */
    public static PrimaryAdController getInstance() {
        synchronized (PrimaryAdController.class) {
            if (instance == null) {
                instance = new PrimaryAdController();
            }
            return instance;
        }
    }
}
