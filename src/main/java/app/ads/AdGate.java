/*
 * Gates full-screen ads behind two managers and keeps a small string-to-boolean state map.
 * tryShowAdWithListener asks FrequencyAdManager first and falls back to OpenAdManager. Each
 * manager gets a wrapper, AdManagerCallback or ActivityCallback, whose result goes to
 * onFrequencyAdResult or onOpenAdResult. Those handlers reload the manager after a false result
 * and then forward the result to the caller. The state map is built lazily through CacheFactory on
 * first use and is shared by everyone using the INSTANCE singleton. isAdAvailable repeats the same
 * readiness checks without showing anything.
 */
package app.ads;

import android.app.Activity;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import ads.manager.FullScreenAd;
import app.common.AppLog;
import app.listener2.StringDecoder;
import app.dialog.AsyncDialogHelper;

public final class AdGate {

    /**
     * Each constant is computed once when the class initializes, so every read sees the same
     * string.
     */
    public static final String SCENE_1 = StringDecoder.decode("", "");
    public static final String SCENE_2 = StringDecoder.decode("", "");
    public static final String SCENE_3 = StringDecoder.decode("", "");
    public static final String SCENE_4 = StringDecoder.decode("", "");
    public static final String SCENE_5 = StringDecoder.decode("", "");
    public static final String SCENE_6 = StringDecoder.decode("", "");
    public static final String SCENE_7 = StringDecoder.decode("", "");
    public static final String SCENE_8 = StringDecoder.decode("", "");
    public static final String SCENE_9 = StringDecoder.decode("", "");
    public static final String SCENE_10 = StringDecoder.decode("", "");
    public static final String SCENE_11 = StringDecoder.decode("", "");
    public static final String SCENE_12 = StringDecoder.decode("", "");
    public static final String SCENE_13 = StringDecoder.decode("", "");
    public static final String SCENE_14 = StringDecoder.decode("", "");
    public static final String SCENE_15 = StringDecoder.decode("", "");
    public static final String SCENE_16 = StringDecoder.decode("", "");
    public static final String SCENE_17 = StringDecoder.decode("", "");

    /**
     * lazy defers building the map until getCache first runs; in Kotlin's default synchronized
     * mode the factory runs at most once.
     */
    private static final Lazy<HashMap<String, Boolean>> lazyCache =
            LazyKt.lazy(CacheFactory.INSTANCE);

    private final HashMap<String, Boolean> getCache() {
        return (HashMap) lazyCache.getValue();
    }

    /**
     * Overwrites any earlier value for the key, then logs the key, the value and the resulting map
     * size.
     */
    public final void setState(String key, boolean value) {

        // Throws on a null key before the map is touched; removeState and getState guard the same
        // way.
        Intrinsics.checkNotNullParameter(
                key,
                StringDecoder.decode("", "")
        );

        Boolean boxed = value;

        getCache().put(key, boxed);

        AppLog.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + key
                        + StringDecoder.decode("", "")
                        + value
                        + StringDecoder.decode("", "")
                        + getCache().size()
        );
    }

    /**
     * Removing a key that is not present leaves the map as it was but still logs the size.
     */
    public final void removeState(String key) {

        Intrinsics.checkNotNullParameter(
                key,
                StringDecoder.decode("", "")
        );

        getCache().remove(key);

        AppLog.log(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + key
                        + StringDecoder.decode("", "")
                        + getCache().size()
        );
    }

    public final boolean getState(String key) {

        Intrinsics.checkNotNullParameter(
                key,
                StringDecoder.decode("", "")
        );

        Boolean result = getCache().get(key);

        // A key that was never set, or was removed, reads as false, so callers cannot tell an
        // absent key from one explicitly set to false.
        if (result == null) {
            return false;
        }

        return result.booleanValue();
    }

    /**
     * Same as tryShowAdWithListener with no ad listener, so neither manager's listener is
     * replaced.
     */
    public final boolean tryShowAd(
            Activity activity,
            String placement,
            AsyncDialogHelper.AsyncDialogListener callback
    ) {

        return tryShowAdWithListener(
                activity,
                placement,
                callback,
                null
        );
    }

    // 先尝试频控广告，不可用时再尝试开屏广告
    public final boolean tryShowAdWithListener(
            Activity activity,
            String placement,
            AsyncDialogHelper.AsyncDialogListener callback,
            FullScreenAd.AdCallback listener
    ) {

        // A null activity shows nothing and returns false without touching either manager.
        if (activity == null) {
            return false;
        }

        FrequencyAdManager frequencyAdManager =
                FrequencyAdManager.getInstance();

        Intrinsics.checkNotNullExpressionValue(
                frequencyAdManager,
                StringDecoder.decode("", "")
        );

        if (frequencyAdManager.isReady(
                StringDecoder.decode("", ""),
                activity
        )) {

            AppLog.debug(
                    StringDecoder.decode(
                            "",
                            ""
                    ),
                    StringDecoder.decode(
                            "",
                            ""
                    )
            );

            // The listener is installed only when one is given, and always before showAd is
            // called.
            if (listener != null) {
                frequencyAdManager.setListener(listener);
            }

            // The completion is the wrapper's onDialogResult, so the result passes through
            // onFrequencyAdResult before reaching callback.
            frequencyAdManager.showAd(
                    StringDecoder.decode("", ""),
                    activity,
                    placement,
                    new AdManagerCallback(
                            frequencyAdManager,
                            activity,
                            callback
                    )::onDialogResult
            );

            // true only means showAd was called, not how the show ended.
            return true;
        }

        // Reached only when the frequency ad is not ready; the open ad is the fallback.
        if (OpenAdManager.getInstance().isReady(
                StringDecoder.decode("", ""),
                activity
        )) {

            AppLog.debug(
                    StringDecoder.decode(
                            "",
                            ""
                    ),
                    StringDecoder.decode(
                            "",
                            ""
                    )
            );

            if (listener != null) {
                OpenAdManager.getInstance().setListener(listener);
            }

            // ActivityCallback carries no manager because onOpenAdResult reaches OpenAdManager
            // through getInstance.
            OpenAdManager.getInstance().showAd(
                    StringDecoder.decode("", ""),
                    activity,
                    placement,
                    new ActivityCallback(
                            activity,
                            callback
                    )::onDialogResult
            );

            return true;
        }

        AppLog.debug(
                StringDecoder.decode(
                        "",
                        ""
                ),
                StringDecoder.decode(
                        "",
                        ""
                )
        );

        // Neither manager was ready, so this path invokes no callback and the caller must act on
        // false itself.
        return false;
    }

    /**
     * A false result reloads the same manager under its own ad name with a null load listener; a
     * true result skips the reload. Either way the result is then passed to callback if one is
     * present.
     */
    public static final void onFrequencyAdResult(
            FrequencyAdManager manager,
            Activity activity,
            AsyncDialogHelper.AsyncDialogListener callback,
            boolean result
    ) {

        Intrinsics.checkNotNullParameter(
                manager,
                StringDecoder.decode("", "")
        );

        AppLog.debug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + result
        );

        if (!result) {
            manager.load(manager.getAdName(), activity, null);
        }

        if (callback != null) {
            callback.onDialogResult(result);
        }
    }

    /**
     * Mirrors onFrequencyAdResult for OpenAdManager, fetching the singleton again instead of
     * holding a reference.
     */
    public static final void onOpenAdResult(
            Activity activity,
            AsyncDialogHelper.AsyncDialogListener callback,
            boolean result
    ) {

        AppLog.debug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + result
        );

        if (!result) {
            OpenAdManager.getInstance().load(OpenAdManager.getInstance().getAdName(), activity, null);
        }

        if (callback != null) {
            callback.onDialogResult(result);
        }
    }

    private AdGate() {
    }
    /**
     * One shared instance with a private constructor, so every setState and getState call works on
     * the single lazy map.
     */
    public static final AdGate INSTANCE = new AdGate();

    /**
     * Uses the same checks in the same order as tryShowAdWithListener; the || short-circuits, so
     * OpenAdManager is queried only when the frequency ad is not ready.
     */
    public final boolean isAdAvailable(Activity activity) {
        return FrequencyAdManager.getInstance().isReady(StringDecoder.decode("", ""), activity)
                || OpenAdManager.getInstance().isReady(StringDecoder.decode("", ""), activity);
    }
}
