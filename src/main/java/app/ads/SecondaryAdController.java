/*
 * Singleton controller like the primary one, except that it fills the NativeAdList through
 * AdPlacements.addRestBannerAds.
 */
package app.ads;

import android.app.Activity;

import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import app.admodel.NativeAdList;

/**
 * No constructor is declared, so Java's implicit public one allows instances outside getInstance;
 * getInstance itself locks the class and rebuilds after clearInstance.
 */
public class SecondaryAdController extends BaseAdController {

    private static SecondaryAdController instance;

    @Override
    protected NativeAdList buildAdList(Activity activity, NativeAdList listeners) {
        return AdPlacements.addRestBannerAds(activity, listeners);
    }

    @Override
    protected void clearInstance() {
        instance = null;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("", "");
    }

    public static SecondaryAdController getInstance() {
        synchronized (SecondaryAdController.class) {
            if (instance == null) {
                instance = new SecondaryAdController();
            }
            return instance;
        }
    }
}
