/*
 * Runs new-user onboarding on one screen with up to three steps tracked in step: 0 picks levels, 1
 * shows picks for the single chosen level, 2 sets a reminder. Each step's layout comes from a
 * ViewStub inflated on first use and wrapped in a holder. Changing steps hides every step layout,
 * shows one, and rewrites the shared title, description, back and next controls. Next, the back
 * key and the Back button call handleNext and handleBack, which set step before showing a page.
 * Finishing or skipping opens MainActivity and posts GuideFinishEvent, which closes this screen
 * and the intro screen.
 */
package stretching.stretch.exercises.back;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import app.exercise2.TimeFormatter;

import app.common.AbTestConfig;
import app.common.AppLog;
import app.common.EventTracker;
import app.common.UiUtils;

import app.reminder.ReminderScheduler;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import analytics.Analytics;

import events.GuideFinishEvent;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.data.CacheData;

import ui.holder.LevelHolder;
import ui.holder.RecommendHolder;
import ui.holder.TextHolder;
import ui.holder.TimePickerHolder;

import ads.manager.SplashAd;

import app.exercise2.SevenMinsPrefs;

public class GuideActivity extends ToolbarActivity {

    private TextHolder titleView;
    private LevelHolder levelView;
    private RecommendHolder recommendView;
    private TimePickerHolder reminderView;

    private Button nextButton;
    private View backButton;
    private View laterButton;

    /**
     * Read from the intent extra "guide". When true, the back control works on the level step and
     * the recommend step can be reached.
     */
    private boolean fromGuideIntent;

    /**
     * Set from the A/B value "guide_can_skip". Only a value of exactly 1 shows the later button.
     */
    private boolean canSkip;
    /**
     * Current step: 0 for level, 1 for recommend, 2 for reminder. Only handleNext and handleBack
     * change it.
     */
    private int step;
    /**
     * Copied from levelView.selectedLevel on entering the recommend step, then handed to the
     * recommend holder.
     */
    private int selectedLevel;

    @Override
    protected String getPageName() {
        return "新用户引导页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UiUtils.setFullScreen(this, true);

        initViews();
        // initGuide uses nextButton, and initLevelPage uses titleView, both set in initViews, so
        // these calls must run in this order.
        initGuide();

        showStartAd();
    }

    public void initViews() {
        titleView = new TextHolder(findViewById(R.id.guide_title_layout1));

        nextButton = findViewById(R.id.button_next);
    }

    /**
     * Looks up the inflated layout ids. hideView skips ids it cannot find, so steps whose stub is
     * not yet inflated are ignored.
     */
    final void hideAllSteps() {
        hideView(R.id.guide_level_layout);
        hideView(R.id.guide_recommend_layout);
        hideView(R.id.guide_reminder_layout);
    }

    @Override
    public void setupToolbar() {
    }

    public void initGuide() {

        canSkip = AbTestConfig.getValue(this, "guide_can_skip") == 1;
        fromGuideIntent = getIntent().getBooleanExtra("guide", false);
        nextButton.setOnClickListener(v -> onNextClick(v));
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        laterButton = findViewById(R.id.btn_later);
        if (canSkip) {
            laterButton.setVisibility(View.VISIBLE);
            laterButton.setOnClickListener(v -> onLaterClick(v));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            laterButton.setVisibility(View.INVISIBLE);
        }

        // step is still 0 here, so this inflates the level stub before initLevelPage looks up its
        // layout.
        inflateCurrentStub();

        initLevelPage();
    }

    /**
     * Chooses the stub for the current step; 0 and any unknown value give the level stub. Callers
     * must set step first: handleNext sets step to 2 before showReminder calls this, so the
     * reminder stub is inflated.
     */
    final void inflateCurrentStub() {
        int layoutId = R.id.guide_level;
        switch (step) {
            case 1:
                layoutId = R.id.guide_recommend;
                break;
            case 2:
                layoutId = R.id.guide_reminder;
                break;
            default:
                break;
        }

        inflateStub(layoutId);
    }

    /**
     * Subscribers to GuideFinishEvent finish on it, so the guide screens close behind
     * MainActivity.
     */
    public void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
        startActivity(intent);
        EventBusManager.getDefault().post(new GuideFinishEvent());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle the back button
        if (item.getItemId() == android.R.id.home) {
            //Press Back icon
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and routed through handleBack, so it steps back through
            // pages instead of closing the screen.
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void onBackClick(View buttonView) {
        handleBack();
    }

    private void onNextClick(View buttonView) {
        handleNext();
    }

    private void onLaterClick(View buttonView) {
        onSkip();
    }

    private void initLevelPage() {
        // The holder is created only once, and the level-page analytics are sent only on that
        // first creation.
        if (levelView == null) {
            Analytics.sendEvent(GuideActivity.this, "新用户引导页面展示量", "新用户目标页");
            EventTracker.logStep(GuideActivity.this, 12, AbTestConfig.abValueB);
            levelView = new LevelHolder(findViewById(R.id.guide_level_layout));
        }
        setBackEnabled(fromGuideIntent);
        titleView.setTitle(R.string.choose_your_interests);
        titleView.setTitleIcon(this, R.drawable.icon_smile);
        titleView.setDescription("");
        titleView.getDescView().setVisibility(View.GONE);
    }

    /**
     * Repeats the title setup of initLevelPage. It also hides the other steps and resets the
     * button text when returning from a later step.
     */
    private void showLevelStep() {
        hideAllSteps();
        setBackEnabled(fromGuideIntent);
        levelView.getItemView().setVisibility(View.VISIBLE);

        titleView.setTitle(R.string.choose_your_interests);
        titleView.setTitleIcon(this, R.drawable.icon_smile);
        titleView.setDescription("");
        titleView.getDescView().setVisibility(View.GONE);

        nextButton.setText(R.string.next);
    }

    private void showRecommend() {
        hideAllSteps();

        // The first visit creates the holder with the chosen level and sends the show events.
        // Later visits only update its category.
        if (recommendView == null) {
            Analytics.sendEvent(GuideActivity.this, "新用户引导页面展示量", "recommend页");
            Analytics.sendEvent(GuideActivity.this, "guide3_show", "");

            recommendView = new RecommendHolder(findViewById(R.id.guide_recommend_layout), this, selectedLevel);
        } else {
            recommendView.setCategory(selectedLevel);
        }

        setBackEnabled(true);
        nextButton.setText(R.string.next);
        recommendView.getItemView().setVisibility(View.VISIBLE);
        titleView.setTitle(R.string.picks_for_you);
        titleView.setTitleIcon(this, R.drawable.icon_recommend_emoji);
        titleView.setDescription(R.string.select_done_title);
        titleView.getDescView().setVisibility(View.VISIBLE);
    }

    private void showRecommendFromLevel() {
        // step is already 1 here, so this inflates the recommend stub before showRecommend looks
        // up its layout.
        inflateCurrentStub();

        showRecommend();
    }

    private void applyLevel() {
        levelView.saveLevels();
    }

    private void saveReminder() {
        // If reading the picker throws NumberFormatException, the reminder time stays at 20:00.
        int hour = 20;
        int minute = 0;
        try {
            hour = reminderView.getHour();
            minute = reminderView.getMinute();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The stored "reminders" value is emptied before the new reminder is added, and the manual
        // flag is set after.
        SevenMinsPrefs.setStringPref(this, "reminders", "");
        TimeFormatter item = new TimeFormatter(hour, minute, true);
        String id = item.format(this, true);
        ReminderScheduler.getInstance().addReminder(this, id);

        SevenMinsPrefs.setBooleanPref(this, "has_set_reminder_manually", true);
    }

    private void showReminder() {
        // The reminder stub is inflated first (step is 2), then hidden by hideAllSteps along with
        // the others, then shown below.
        inflateCurrentStub();
        hideAllSteps();
        if (reminderView == null) {
            Analytics.sendEvent(GuideActivity.this, "新用户引导页面展示量", "reminder页");
            EventTracker.logStep(GuideActivity.this, 14, AbTestConfig.abValueB);
            reminderView = new TimePickerHolder(findViewById(R.id.guide_reminder_layout));
        }
        setBackEnabled(true);
        nextButton.setText(R.string.finish);
        reminderView.getItemView().setVisibility(View.VISIBLE);

        titleView.setTitle(R.string.td_set_reminder);
        titleView.setTitleIcon(this, R.drawable.icon_bell);
        titleView.setDescription(R.string.reminder_workout_day_tip);
        titleView.getDescView().setVisibility(View.VISIBLE);
    }

    private void hideView(int layoutResId) {
        View view = findViewById(layoutResId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Alpha 0 hides the control but keeps its space, and disabling it stops clicks. A null button,
     * as before initGuide runs, is ignored.
     */
    private void setBackEnabled(boolean enable) {
        if (backButton == null) {
            return;
        }
        backButton.setAlpha(enable ? 1.0f : 0f);
        backButton.setEnabled(enable);
    }

    /**
     * After inflating, a stub leaves the view hierarchy, so a second call finds nothing and does
     * not inflate again.
     */
    private void inflateStub(int viewId) {
        ViewStub viewStub = findViewById(viewId);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    private void handleBack() {
        // From step 2, back returns to the recommend step under the same condition handleNext used
        // to reach it. Otherwise it falls through to case 1 and shows the level step. On step 0
        // the screen closes.
        switch (step) {
            case 2:
                if (fromGuideIntent && levelView != null
                        && levelView.countChecked() == 1) {
                    step = 1;
                    selectedLevel = levelView.selectedLevel;
                    showRecommend();
                    return;
                }
                // otherwise go straight back to the level step
            case 1:
                step = 0;
                showLevelStep();
                return;
            case 0:
                finish();
                return;
            default:
                break;
        }
    }

    /**
     * Example path: on step 0 with fromGuideIntent true and exactly one level checked, Next moves
     * to step 1, and Next there breaks to step 2. With two levels checked, or without the extra,
     * step 0 breaks straight to step 2. Levels are saved on every Next press at step 0.
     */
    private void handleNext() {
        switch (step) {
            case 0:
                Analytics.sendEvent(GuideActivity.this, "新用户引导页面点击量", "按钮Next");
                applyLevel();
                // the recommend step is only shown from the guide with exactly one level picked
                if (fromGuideIntent && levelView != null
                        && levelView.countChecked() == 1) {
                    step = 1;
                    selectedLevel = levelView.selectedLevel;
                    showRecommendFromLevel();
                    return;
                }
                break;
            case 1:
                Analytics.sendEvent(GuideActivity.this, "新用户引导页面点击量", "Recommend 按钮Next");
                break;
            case 2:
                Analytics.sendEvent(GuideActivity.this, "新用户引导页面点击量", "reminder 按钮Done");
                // The reminder is saved before MainActivity opens and the finish event is posted.
                saveReminder();
                openMain();
                EventTracker.logEvent(GuideActivity.this, "new_guide_set_reminder");
                return;
            default:
                return;
        }

        // Reached from step 0 when the recommend condition fails, or from step 1.
        step = 2;
        showReminder();
    }

    private void onSkip() {
        openMain();
        EventTracker.logEvent(GuideActivity.this, "new_guide_skip");
        String key = getSkipPageName();
        Analytics.sendEvent(GuideActivity.this, "新用户引导页面点击量", key);
    }

    /**
     * Gives the analytics label for the current step. Any other step value gives an empty string.
     */
    private String getSkipPageName() {
        String key = "";
        switch (step) {
            case 0:
                key = "新用户目标页 按钮 skip 1";
                break;
            case 1:
                key = "新用户Recommend页 按钮 skip";
                break;
            case 2:
                key = "新用户reminder页 按钮 skip 2";
                break;
            default:
                break;
        }
        return key;
    }

    /**
     * Closes this screen once openMain posts GuideFinishEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuideFinishEvent event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // If the shared CacheData flag is set and the recommend step is showing, the recommend
            // holder is refreshed with the saved level. The flag is then cleared, and any
            // exception is printed and ignored.
            if (CacheData.getInstance(this).isFinished) {
                if (recommendView != null && step == 1) {
                    recommendView.setCategory(selectedLevel);
                }
                CacheData.getInstance(this).isFinished = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the splash ad only when SplashAd reports it ready; otherwise it logs and returns.
     */
    private void showStartAd() {
        SplashAd splashAd = SplashAd.getInstance();
        if (!splashAd.isReady("rwj", this)) {
            AppLog.debug("rwj", "GuideActivity 没有开屏广告待展示。");
            return;
        }

        splashAd.show("rwj", this, "app.start");
    }

    /**
     * The boolean becomes the "guide" extra that initGuide reads.
     */
    public static void start(Context context, boolean guideIntent) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("guide", guideIntent);
        context.startActivity(intent);
    }
}
