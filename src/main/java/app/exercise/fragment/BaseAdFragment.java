/*
 * Base fragment that logs lifecycle events under the subclass's pageTitle() and owns at most one
 * banner ad. loadAd finds the ad_layout container in a given content view and, on its first
 * successful call, builds an AdLoader with a listener and an AdManager. onResume, onPause and
 * onDestroy then forward to that manager. adEnabled, the in-app purchase check and the container
 * lookup each stop loading. The listener can clear adEnabled when an impression limit is reported,
 * and refreshAdVisibility hides the container and destroys the ad once a purchase is active. No
 * lifecycle method here calls loadAd, so it must be called explicitly with a view that already
 * exists.
 */
package app.exercise.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ads2.TextValue;
import app.common.AdConfig;
import app.common.EventLogger2;
import app.common.PurchaseHelper;
import app.exercise2.SettingsState;
import ads.manager.BannerAdListener;
import app.util.DebugFlags;
import adrequest.AdLoader;
import stretching.stretch.exercises.back.R;
import videoad.AdManager;

/**
 * 带 Banner 广告加载 / 展示逻辑的 Fragment 基类：
 *  - 通过 {@link #loadAd(Activity, View)} 加载广告。
 *  - 通过 {@link #onDestroy()} 销毁广告。
 *  - 通过 {@link #onResume()} / {@link #onPause()} 控制广告生命周期。
 */
public abstract class BaseAdFragment extends Fragment {

    /** 广告加载 / 展示管理器 */
    protected AdManager adManager;

    /** 广告容器 */
    protected LinearLayout adContainer;

    /** 用于控制整体是否启用广告（不关心具体原因） */
    public boolean adEnabled = true;

    /** 子类用于标识当前页面，方便统一打日志 */
    protected abstract String pageTitle();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event names are the page title plus a lifecycle suffix, so each subclass gets its own
        // "-onCreate", "-onResume", "-onPause" and "-onDestroy" events.
        EventLogger2.getInstance().logEvent(getContext(), pageTitle() + "-onCreate");
        try {
            // Stores the concrete subclass's simple name in shared settings state; any exception
            // is printed and swallowed so creation still completes.
            SettingsState.getInstance().lastOutput = getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Log.e("Fragment", "onDestroy");
        // The manager is nulled after destroy so that onResume, onPause and refreshAdVisibility
        // skip it afterwards, and a later loadAd would build a fresh one.
        if (adManager != null) {
            adManager.destroy(getActivity());
            adManager = null;
        }
        super.onDestroy();
        EventLogger2.getInstance().logEvent(getContext(), pageTitle() + "-onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
    @Override
    public void onStop() {
        Log.e("Fragment", "onStop");
        super.onStop();

    }
    
    @Override
    public void onResume() {
        // Null when loadAd never got past its guards, in which case only the logging runs.
        if (adManager != null) {
            adManager.resume();
        }
        super.onResume();
        EventLogger2.getInstance().logEvent(getContext(), pageTitle() + "-onResume");
    }

    @Override
    public void onPause() {
        if (adManager != null) {
            adManager.pause();
        }
        super.onPause();
        EventLogger2.getInstance().logEvent(getContext(), pageTitle() + "-onPause");
    }

    /**
     * 在 contentView 的广告容器中加载 Banner 广告。
     *
     * @param activity    当前宿主 Activity；
     * @param contentView 包含广告容器的根布局；
     */
    public void loadAd(final Activity activity, final View contentView) {
        // Guard order: missing arguments or a detached fragment, then the adEnabled switch, then
        // an active purchase; any of these returns without touching adContainer.
        if (activity == null || contentView == null || !isAdded()) {
            return;
        }
        if (!adEnabled) {
            return;
        }
        if (PurchaseHelper.isIapEnabled(activity)) {
            return;
        }

        // The layout must contain a view with id ad_layout; if it is absent no ad loads and
        // adContainer stays null, which also makes refreshAdVisibility do nothing.
        adContainer = contentView.findViewById(R.id.ad_layout);
        if (adContainer == null) {
            return;
        }
        // Only the first call that reaches here builds the loader and manager. Later calls only
        // re-run the container lookup, and the listener reads the adContainer field, so it writes
        // into whichever container was found last.
        if (adManager == null) {
            final AdLoader loader = new AdLoader(new BannerAdListener() {
                @Override
                public void attachView(final Context context, final View view) {
                    // A null view leaves the container as it was; otherwise old children are
                    // removed first so only one banner is shown.
                    if (view != null) {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                    }
                }

                @Override
                public void onConfigure(final Context context , final TextValue savedValue) {
                }

                @Override
                public void onImpressionLimit(final Context context ) {
                    // Clearing adEnabled makes every later loadAd return early; the manager is
                    // destroyed only when the callback context is an Activity.
                    adEnabled = false;
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    if (context instanceof Activity) {
                        adManager.destroy((Activity) context);
                    }
                }

                @Override
                public void onInit(Context context ) {
                    super.onInit(context);
                }
            });

            // Banner sources from AdConfig are added before the manager starts loading; the
            // DebugFlags value is passed through to the load call.
            loader.addAll(AdConfig.loadBannerAds(getActivity()));

            adManager = new AdManager();
            adManager.load(getActivity(), loader, DebugFlags.isEnabled());
        }
    }

    public boolean isActivityGone() {
        // True when the fragment is detached or has no host activity; callers use it to skip UI
        // work.
        return !isAdded() || getActivity() == null;
    }

    /**
     * 根据 IAP 状态刷新广告显示。
     */
    protected void refreshAdVisibility() {
        if (isActivityGone()) {
            return;
        }
        if (adContainer != null) {
            // Purchase active: the container is hidden and the ad destroyed. Otherwise the
            // container is made visible again, even if nothing has loaded into it yet.
            if (PurchaseHelper.isIapEnabled(getActivity())) {
                adContainer.setVisibility(View.GONE);
                if (adManager != null) {
                    adManager.destroy(getActivity());
                }
            } else {
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
