/*
 * Shows three swipeable intro pages with a dot indicator and sends a show event for each page
 * viewed. Its Next button opens GuideActivity with the "guide" extra set to true. On create it
 * shows a splash ad if one is ready. The screen finishes when GuideFinishEvent arrives after the
 * guide is completed or skipped.
 */
package stretching.stretch.exercises.back;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import events.GuideFinishEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;

import app.adapter.IntroPagerAdapter;
import app.common.AppLog;
import app.common.UiUtils;

import org.greenrobot.eventbus.ThreadMode;

import ads.manager.SplashAd;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("InflateParams")
public final class GuideIntroActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener {

    public static final Companion companion = new Companion();
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_intro;
    }

    @Override
    protected void setupToolbar() {
    }

    public final void initPager() {
        ArrayList<View> pages = new ArrayList<>(4);
        // A null parent inflates each page detached so the pager adapter can attach it. The
        // matching lint warning is suppressed on the class.
        ViewGroup main = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        pages.add(inflater.inflate(R.layout.layout_guide_intro_a, main));
        pages.add(inflater.inflate(R.layout.layout_guide_intro_b, main));
        pages.add(inflater.inflate(R.layout.layout_guide_intro_c, main));

        ViewPager viewPager = findViewById(R.id.vp_intro);
        viewPager.setAdapter(new IntroPagerAdapter(pages));
        viewPager.addOnPageChangeListener(this);

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        dotsIndicator.setViewPager(viewPager);

        // Starting the guide does not finish this screen; it stays open until GuideFinishEvent
        // arrives.
        findViewById(R.id.button_next).setOnClickListener(view -> startGuide(GuideIntroActivity.this, view));

        // The first page's show event is sent here. onPageSelected sends it for other positions.
        Analytics.sendEvent(GuideIntroActivity.this, "guide1_g1_show", "");
    }

    private static final void startGuide(GuideIntroActivity activity, View view) {
        GuideActivity.start(activity, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtils.setFullScreen(this, true);
        initPager();
        showStartAd();
    }

    /**
     * Posted by GuideActivity.openMain when the guide is finished or skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(GuideFinishEvent event) {
        finish();
    }

    /**
     * Uses the same ready check and show call as GuideActivity.
     */
    private final void showStartAd() {
        SplashAd splashAd = SplashAd.getInstance();
        if (!splashAd.isReady("rwj", this)) {
            AppLog.debug("rwj", "GuideIntroActivity 没有开屏广告待展示。");
            return;
        }
        splashAd.show("rwj", this, "app.start");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // Positions start at zero, so position 1 sends "guide1_g2_show" and position 2 sends
        // "guide1_g3_show".
        Analytics.sendEvent(this, "guide1_g" + (i + 1) + "_show", "");
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
