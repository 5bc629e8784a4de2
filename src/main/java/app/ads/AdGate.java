package app.ads;

import android.app.Activity;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import app.util3.EventLogger2;
import app.listener2.StringDecoder;
import app.dialog.AsyncDialogHelper;

public final class AdGate {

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

    private static final Lazy<HashMap<String, Boolean>> lazyCache =
            LazyKt.lazy(CacheFactory.INSTANCE);

    private final HashMap<String, Boolean> getCache() {
        return (HashMap) lazyCache.getValue();
    }

    public final void setState(String key, boolean value) {

        Intrinsics.checkNotNullParameter(
                key,
                StringDecoder.decode("", "")
        );

        Boolean boxed = value;

        getCache().put(key, boxed);

        EventLogger2.logInfo(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + key
                        + StringDecoder.decode("", "")
                        + value
                        + StringDecoder.decode("", "")
                        + getCache().size()
        );
    }

    public final void removeState(String key) {

        Intrinsics.checkNotNullParameter(
                key,
                StringDecoder.decode("", "")
        );

        getCache().remove(key);

        EventLogger2.logInfo(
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

        if (result == null) {
            return false;
        }

        return result.booleanValue();
    }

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
            NetworkStatusNotifier.NetworkStatusListener listener
    ) {

        if (activity == null) {
            return false;
        }

        FrequencyAdManager frequencyAdManager =
                FrequencyAdManager.getInstance();

        Intrinsics.checkNotNullExpressionValue(
                frequencyAdManager,
                StringDecoder.decode("", "")
        );

        if (frequencyAdManager.canShow(
                StringDecoder.decode("", ""),
                activity
        )) {

            EventLogger2.logDebug(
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
                frequencyAdManager.addListener(listener);
            }

            frequencyAdManager.showAdWithCallback(
                    StringDecoder.decode("", ""),
                    activity,
                    placement,
                    new AdManagerCallback(
                            frequencyAdManager,
                            activity,
                            callback
                    )
            );

            return true;
        }

        if (OpenAdManager.getInstance().canShow(
                StringDecoder.decode("", ""),
                activity
        )) {

            EventLogger2.logDebug(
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
                OpenAdManager.getInstance().addListener(listener);
            }

            OpenAdManager.getInstance().showAdWithCallback(
                    StringDecoder.decode("", ""),
                    activity,
                    placement,
                    new ActivityCallback(
                            activity,
                            callback
                    )
            );

            return true;
        }

        EventLogger2.logDebug(
                StringDecoder.decode(
                        "",
                        ""
                ),
                StringDecoder.decode(
                        "",
                        ""
                )
        );

        return false;
    }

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

        EventLogger2.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + result
        );

        if (!result) {
            manager.reloadAd(activity);
        }

        if (callback != null) {
            callback.onDialogResult(result);
        }
    }

    public static final void onOpenAdResult(
            Activity activity,
            AsyncDialogHelper.AsyncDialogListener callback,
            boolean result
    ) {

        EventLogger2.logDebug(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
                        + result
        );

        if (!result) {
            OpenAdManager.getInstance().reloadAd(activity);
        }

        if (callback != null) {
            callback.onDialogResult(result);
        }
    }

    private AdGate() {
    }
    public static final AdGate INSTANCE = new AdGate();

    public final boolean isAdAvailable(Activity activity) {
        return FrequencyAdManager.getInstance().canShow(StringDecoder.decode("", ""), activity)
                || OpenAdManager.getInstance().canShow(StringDecoder.decode("", ""), activity);
    }
}
