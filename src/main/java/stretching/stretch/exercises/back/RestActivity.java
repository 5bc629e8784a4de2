/*
 * Shows a rest-day screen whose start button, toolbar home button and hardware back key all just
 * close it. The two back paths first log which one was used. Each onCreate advances the challenge
 * day through ChallengeBase.advanceDay in setupListeners, before the user does anything.
 */
package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import app.exercise2.ChallengeBase;

import analytics.Analytics;

public class RestActivity extends ToolbarActivity {

    private View startButton;

    private void closeRest() {
        finish();
    }

    private void onStartClick(View v) {
        closeRest();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest;
    }

    @Override
    public void setupToolbar() {
        getSupportActionBar().setTitle(getResources().getString(R.string.rest));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void bindViews() {
        startButton = findViewById(R.id.btn_start);
    }

    public void setupListeners() {
        startButton.setOnClickListener(this::onStartClick);
        ChallengeBase.advanceDay(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();
        setupListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key after logging "phone_back"; the toolbar home button logs
        // "app_back" instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logClick(this, "phone_back");
            closeRest();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Analytics.logClick(this, "app_back");
            closeRest();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
