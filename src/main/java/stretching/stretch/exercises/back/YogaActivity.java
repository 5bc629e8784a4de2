/*
 * Shows a promotion page for a separate yoga app, or skips the page and starts a workout directly,
 * depending on a remote flag. open is the entry point: with "remote_show_yoga_detail_page" on (the
 * default is true) it launches this activity, otherwise it calls startDefaultWorkout. On the page,
 * onCreate relies on ToolbarActivity having set the content view before initViews looks up its
 * views. The buttons start the fixed workout 121, close the page, or open the yoga app or its
 * store listing; each path sends an analytics event under the "Yoga 内推" category.
 */
package stretching.stretch.exercises.back;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.common.AbTestConfig;
import app.common.DatePickerCompat;
import app.common.LocaleUtil;
import app.util3.AppLauncher;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;

import analytics.Analytics;

import training.WorkoutModel;

public class YogaActivity extends ToolbarActivity implements View.OnClickListener {

    private void finishPage() {
        finish();
    }

    public static void open(Activity activity, long workoutId) {
        String event;

        // The third argument is the value used when the remote config has no entry.
        boolean isOpenDetail = AbTestConfig.isOpen(activity, "remote_show_yoga_detail_page", true);
        if (isOpenDetail) {
            Intent intent = new Intent(activity, YogaActivity.class);
            // The workout id travels under the extra key "data".
            intent.putExtra("data", workoutId);
            activity.startActivity(intent);
            event = "Remote-打开详情页";
        } else {
            startDefaultWorkout(activity);
            event = "Remote-打开运动列表页";
        }

        // Sent on both branches, with the event text telling which path was taken.
        Analytics.sendEvent(activity, "Yoga 内推", event);
    }

    private static void startDefaultWorkout(Activity activity) {

        // The same workout id 121 is used by trackPageView.
        long workoutId = 121L;
        SevenMinsPrefs.markWorkoutClicked(activity, workoutId);
        int currentLangIndex = SevenMinsPrefs.getIntPref(activity, "langage_index", -1);
        LocaleUtil.applyLanguage(activity, currentLangIndex);
        // The workout's data path is stored in prefs before the model is loaded and passed on to
        // InstructionActivity.
        SevenMinsPrefs.setDataFilePath(activity, WorkoutHelper.getDataPath(activity, workoutId));

        WorkoutModel workoutModel = WorkoutModel.loadById(activity, workoutId);
        InstructionActivity.start(activity, workoutModel, 12);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_yoga_for_weight_loss;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
    }

    public void initViews() {
        TextView tvStart = findViewById(R.id.btn_start_now);
        TextView tvDownload = findViewById(R.id.tv_yoga_download);
        tvStart.setOnClickListener(this);
        findViewById(R.id.cl_yoga_download).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


        // The button reads as a try-day text built from day index "1"; the download label uses a
        // plan length of "30".
        tvStart.setText(getString(R.string.try_day_x_workout, getString(R.string.day_index, "1")));
        tvDownload.setText(getString(R.string.get_x_day_plan, "30"));
    }


    public void trackPageView() {
        DatePickerCompat.setup(this);
        long workoutId = 121L;
        // The event name is the workout key for 121 followed by a page-view suffix.
        Analytics.sendEvent(this, "Yoga 内推", WorkoutHelper.getKey(workoutId) + "页面pv");
    }

    @Override
    public void onClick(View view) {
        // Each of the three clickable views registered in initViews is matched by id here.
        if (view.getId() == R.id.btn_start_now) {
            Analytics.sendEvent(this, "Yoga 内推", "Yoga 详情页点击Start now按钮");
            startDefaultWorkout(this);
        } else if (view.getId() == R.id.iv_back) {
            finishPage();
        } else if (view.getId() == R.id.cl_yoga_download) {
            // Caught so a failure to start the app or open the store page leaves the page running.
            try {
                PackageManager packageManager = this.getPackageManager();
                String setPackage = "yogaworkout.dailyyoga.go.weightloss.loseweight";
                // Open the yoga app if it is installed, otherwise its store page
                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(setPackage);
                String event;
                // A null launch intent means the package is not installed, so the store listing is
                // opened instead.
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage);
                    event = "Yoga 详情页点击Download-直接打开App";
                } else {
                    AppLauncher.getInstance().openUrl(this, "https://play.google.com/store/apps/details?id=yogaworkout.dailyyoga.go.weightloss.loseweight");
                    event = "Yoga 详情页点击Download-跳转到GP市场";
                }
                Analytics.sendEvent(this, "Yoga 内推", event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout and toolbar, which must exist before initViews calls
        // findViewById.
        super.onCreate(savedInstanceState);
        initViews();
        trackPageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // back key
            case 4:
                // The key is consumed here, so the default back handling in super is not run.
                finishPage();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemId) {
        // The up button finishes the page, and the item is still passed to super afterwards.
        if (itemId.getItemId() == android.R.id.home) {
            finishPage();
        }

        return super.onOptionsItemSelected(itemId);
    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        // Through BaseActivity this loads the banner ad, since this page is not MainActivity.
        super.onResume();


    }

}
