/*
 * Shows the subscription offer with a monthly and a yearly plan card, and starts the store
 * purchase for the plan the user picks. launch or launchWithType puts the source code and workout
 * id into the intent. onCreate then binds the views, and setupViews reads those extras, fills in
 * the prices and wires the clicks. Tapping a card restyles both cards and records selectedPlan;
 * unless MainActivity.openBlacklistCountry is set, the tap also starts that plan's purchase at
 * once, while the pay button buys whatever selectedPlan holds. A PurchaseEvent delivered on the
 * main thread logs the result for the chosen plan and closes the screen.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.IapManager;

import network.NetworkUtils;

import analytics.Analytics;
import analytics.RestEventLogger;

import org.greenrobot.eventbus.Subscribe;

import app.common.DatePickerCompat;
import app.common.EventTracker;
import app.common.LocaleUtil;
import app.common.PurchaseHelper;
import app.common.WorkoutHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.util3.AppLauncher;

import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

import events.PurchaseEvent;

/** Pay screen activity */
public class PayNewActivity extends BaseActivity {

    public View monthBg;
    public View yearBg;
    public View monthSelectBg;
    public View yearSelectBg;
    public View payButtonBg;

    public TextView monthTitle;
    public TextView monthSubTitle;
    public TextView yearTitle;
    public TextView yearSubTitle;
    public TextView saveText;

    public ImageView monthChecked;
    public ImageView yearChecked;

    /**
     * Plan the pay button and the purchase handler act on, compared only against monthPlanIndex
     * and yearPlanIndex. It starts as yearly in setupViews and is changed by card taps and by
     * subscribeMonthly or subscribeYearly.
     */
    private int selectedPlan;
    private final int monthPlanIndex = 0;
    private final int yearPlanIndex = 1;

    public ImageView backIcon;
    public TextView tipText;
    public TextView longDescText;

    /**
     * Source code from the "from" extra, or -1 when the extra is missing; it feeds buildLabel and
     * getSourceName for every log call on this page.
     */
    private int fromSource;
    /**
     * Workout id from the "workout_type" extra, or -1 when missing; it is used only inside
     * analytics labels, and buildLabel includes it only for source 1.
     */
    private long workoutType;

    private void finishPage() {
        finish();
    }

    /**
     * Restyles one plan card as selected or not: shows or hides its highlight (INVISIBLE keeps its
     * space), swaps the background and badge drawables and sets the text colour. Both card
     * listeners pass both cards, one true and one false, so only one looks selected. Null titles
     * are skipped; selectBg, contentBg and badge are not null-checked.
     */
    private void applyPlanStyle(View selectBg, View contentBg, TextView mainTitle, TextView subTitle, ImageView badge,
                                boolean selected) {
        if (selected) {
            selectBg.setVisibility(View.VISIBLE);

            contentBg.setBackgroundResource(R.drawable.bg_pay_btn_fill_new_ripple);
            if (mainTitle != null) {
                mainTitle.setTextColor(getResources().getColor(R.color.white));
            }
            if (subTitle != null) {
                subTitle.setTextColor(getResources().getColor(R.color.white));
            }
            badge.setImageResource(R.drawable.ic_pay_page_select);
        } else {
            selectBg.setVisibility(View.INVISIBLE);

            contentBg.setBackgroundResource(R.drawable.bg_pay_btn_empty_new_ripple);
            if (mainTitle != null) {
                mainTitle.setTextColor(getResources().getColor(R.color.white_90));
            }
            if (subTitle != null) {
                subTitle.setTextColor(getResources().getColor(R.color.white_90));
            }
            badge.setImageResource(R.drawable.ic_pay_page_unselected);
        }
    }

    private void bindViews() {
        monthBg = findViewById(R.id.view_month_bg);
        yearBg = findViewById(R.id.view_year_bg);
        monthSelectBg = findViewById(R.id.view_month_select_bg);
        yearSelectBg = findViewById(R.id.view_year_select_bg);
        payButtonBg = findViewById(R.id.bg_pay_btn);

        monthTitle = findViewById(R.id.tv_month_title);
        monthSubTitle = findViewById(R.id.tv_month_sub_title);
        monthChecked = findViewById(R.id.iv_month_checked);

        yearTitle = findViewById(R.id.tv_year_title);
        yearSubTitle = findViewById(R.id.tv_year_sub_title);
        saveText = findViewById(R.id.tv_save);

        yearChecked = findViewById(R.id.iv_year_checked);
        backIcon = findViewById(R.id.iv_back);
        tipText = findViewById(R.id.tv_tip2);

        longDescText = findViewById(R.id.tv_long_des);
    }

    /**
     * Analytics label for a source code. Only source 1 includes the workout, as "Class id=" plus
     * WorkoutHelper.buildKey(workoutId). Unknown codes, including the -1 default, give an empty
     * string. For source 1 this differs from getSourceName, which returns "Dis".
     */
    private static String buildLabel(int fromType, long workoutId) {
        if (fromType == 0) {
            return "Setting";
        } else if (fromType == 1) {
            return "Class id=" + WorkoutHelper.buildKey(workoutId);
        } else if (fromType == 3) {
            return "Dis Info";
        } else if (fromType == 2) {
            return "Music";
        } else {
            return "";
        }
    }

    private void setupViews() {
        // Both extras default to -1 when the activity was started without launch or
        // launchWithType.
        fromSource = getIntent().getIntExtra("from", -1);
        workoutType = getIntent().getLongExtra("workout_type", -1);

        // Query purchase info
        IapManager.getInstance().queryPurchases();

        // Yearly is what the pay button buys until a card is tapped.
        selectedPlan = yearPlanIndex;

        // Event log
        RestEventLogger.logPageEnter(this, getSourceName(fromSource));
        // Status 0 marks the page view; the same call later logs 1 for a monthly tap, 2 for a
        // yearly tap, and 3 or 4 for a completed monthly or yearly purchase.
        EventTracker.logIapSalesStatus(this, 0,
                fromSource);

        monthSubTitle.setText(getString(R.string.money_per_month, PurchaseHelper.getPrimaryPrice(this)));
        // With openBlacklistCountry set, the yearly card shows the full yearly price in its title
        // and hides its subtitle; otherwise the subtitle carries the price. The same flag stops
        // card taps from buying directly.
        if (MainActivity.openBlacklistCountry) {
            yearTitle.setText(getString(R.string.money_per_year, PurchaseHelper.getSecondaryPrice(this)));
            yearSubTitle.setVisibility(View.GONE);
        } else {
            yearSubTitle.setText(getString(R.string.then_year, PurchaseHelper.getSecondaryPrice(this)));
        }
        saveText.setText(getString(R.string.save_70, "67%"));

        // Set click listeners
        monthBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPlanStyle(monthSelectBg, monthBg, monthTitle, monthSubTitle, monthChecked, true);
                applyPlanStyle(yearSelectBg, yearBg, yearTitle, yearSubTitle, yearChecked, false);
                selectedPlan = monthPlanIndex;

                // Outside blacklist mode a card tap starts the purchase immediately; in that mode
                // the user has to press the pay button.
                if (!MainActivity.openBlacklistCountry) {
                    subscribeMonthly();
                }
            }
        });

        yearBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyPlanStyle(monthSelectBg, monthBg, monthTitle, monthSubTitle, monthChecked, false);
                applyPlanStyle(yearSelectBg, yearBg, yearTitle, yearSubTitle, yearChecked, true);
                selectedPlan = yearPlanIndex;

                if (!MainActivity.openBlacklistCountry) {
                    subscribeYearly();
                }
            }
        });

        //close UI
        backIcon.setOnClickListener(this::onBackClicked);

        payButtonBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than the two plan indexes makes the pay button do nothing.
                if (selectedPlan == yearPlanIndex) {
                    subscribeYearly();
                } else if (selectedPlan == monthPlanIndex) {
                    subscribeMonthly();
                }
            }
        });

        tipText.setText(getString(R.string.exercises_to_move_better, "60"));

        // The long description is visible only for locales that LocaleUtil.isEnglishKoreanRussian
        // accepts.
        if (LocaleUtil.isEnglishKoreanRussian(this)) {
            longDescText.setVisibility(View.VISIBLE);
        } else {
            longDescText.setVisibility(View.GONE);
        }

    }

    private void onBackClicked(View v) {
        finishPage();
    }

    /**
     * Shown when the store is unavailable. A failure to build or show the dialog is caught and
     * printed, so the purchase attempt simply ends.
     */
    private void showPlayError() {
        try {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(PayNewActivity.this);
            builder.setMessage(R.string.no_google_play_tip);
            builder.setPositiveButton(R.string.ttslib_OK, null);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open payment screen
     *
     * @param context  context
     * @param fromType source: 0 setting, 1 class, 2 music, 3 dis info
     */
    public static void launch(Activity context, int fromType) {
        launchWithType(context, fromType, -1);
    }

    /**
     * Logs the source label before starting. The workout id travels as the "workout_type" extra
     * and is read back in setupViews; launch passes -1 for it.
     */
    public static void launchWithType(Activity context, int fromType, long workoutType) {
        Analytics.logEvent(context, "付费页面来源", buildLabel(fromType, workoutType));

        Intent intent = new Intent(context, PayNewActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("workout_type", workoutType);
        context.startActivity(intent);
    }

    /** Check network availability */
    public boolean checkNetwork() {
        // Returns true with no UI when connected. Otherwise it shows an error dialog and returns
        // false even if the dialog fails, so callers only need to return.
        if (NetworkUtils.isNetworkAvailable(this)) {
            return true;
        } else {
            try {
                AlertDialog.Builder builder = new ThemedAlertDialog.Builder(PayNewActivity.this);
                builder.setMessage(R.string.drive_network_error);
                builder.setPositiveButton(R.string.ttslib_OK, null);
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Source name sent with RestEventLogger events. It maps 1 to "Dis", unlike buildLabel, and any
     * code outside 0 to 3 to an empty string.
     */
    public String getSourceName(int fromType) {
        switch (fromType) {
            case 0:
                return "Setting";
            case 1:
                return "Dis";
            case 2:
                return "Music";
            case 3:
                return "Dis Info";
        }
        return "";
    }

    /**
     * Starts the monthly subscription. When offline it stops after the network dialog. Otherwise
     * it pins selectedPlan to monthly, so a later PurchaseEvent is counted as monthly, logs the
     * click with status 1 and hands the monthly product id to PurchaseHelper, or shows the store
     * error dialog when no store is available.
     */
    public void subscribeMonthly() {
        if (!checkNetwork()) {
            return;
        }
        selectedPlan = monthPlanIndex;

        Analytics.logEvent(this, "class", "点击月订阅 " + buildLabel(fromSource, workoutType));
        Analytics.logCheckout(this);
        Analytics.logEvent(this, "IAB", "点击包月");
        RestEventLogger.logMonthlyClick(this, getSourceName(fromSource));
        EventTracker.logIapSalesStatus(this, 1, fromSource);

        if (AppLauncher.getInstance().isStoreAvailable(this)) {
            PurchaseHelper.purchase(this, "stretching.stretch.exercises.back.iap.monthly");
        } else {
            showPlayError();
        }
    }

    /**
     * Yearly counterpart of subscribeMonthly: it uses the yearly product id and status 2, and logs
     * a subscribe click where the monthly path logs a checkout.
     */
    public void subscribeYearly() {
        if (!checkNetwork()) {
            return;
        }

        selectedPlan = yearPlanIndex;

        Analytics.logEvent(this, "class", "点击年订阅 " + buildLabel(fromSource, workoutType));
        RestEventLogger.logYearlyClick(this, getSourceName(fromSource));
        Analytics.logEvent(this, "IAB", "点击包年");
        Analytics.logSubscribeClick(this);

        EventTracker.logIapSalesStatus(this, 2,
                fromSource);

        if (AppLauncher.getInstance().isStoreAvailable(this)) {
            PurchaseHelper.purchase(this, "stretching.stretch.exercises.back.iap.yearly");
        } else {
            showPlayError();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_new);

        bindViews();
        setupViews();
        DatePickerCompat.init(this);
    }

    /**
     * Handles a PurchaseEvent on the main thread. Nothing happens unless PurchaseHelper reports
     * IAP enabled or a purchase available. It then logs success and picks the plan from
     * selectedPlan: for example, after subscribeMonthly selectedPlan is 0, which gives the monthly
     * logger and status 3; any other value gives the yearly logger and status 4.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        //Purchase successful
        if (PurchaseHelper.isIapEnabled(this) || PurchaseHelper.isPurchaseAvailable(this)) {
            Analytics.logEvent(this, "订阅成功", buildLabel(fromSource, workoutType));
            Analytics.logEvent(this, "IAB", "付费成功");
            Analytics.logEvent(this, "付费成功", fromSource + " " + getSourceName(fromSource));

            Analytics.logPurchaseResult(this,
                    fromSource + " " + getSourceName(fromSource));

            int eventValue;
            if (selectedPlan == monthPlanIndex) {
                RestEventLogger.logPurchaseMonthly(this, getSourceName(fromSource));
                eventValue = 3;
            } else {
                RestEventLogger.logPurchaseYearly(this, getSourceName(fromSource));
                eventValue = 4;
            }
            EventTracker.logIapSalesStatus(this, eventValue, fromSource);

            // Closes the page 500 ms later through the month card's view, so finish runs on the
            // main thread after the logging.
            monthBg.postDelayed(this::finishPage, 500);
        }
    }

}
