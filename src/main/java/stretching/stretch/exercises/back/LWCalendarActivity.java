/*
 * Hosts a single ReportFragment in the calendar container under a toolbar. The screen closes on
 * key code 4 or on one toolbar item, logging which of the two was used. onCreate reuses the
 * fragment found by its tag when the activity is recreated and otherwise creates a new one.
 * ToolbarActivity gets the layout from getLayoutId.
 */
package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.common.EventLogger;
import app.exercise.fragment.ReportFragment;
import app.util3.FragmentTransactions;

public class LWCalendarActivity extends ToolbarActivity {
    private void closeScreen() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment existingFragment = this.getSupportFragmentManager().findFragmentByTag("ReportFragment");
        ReportFragment reportFragment;
        // A new fragment is made on a first launch, or whenever no fragment carries the tag. After
        // recreation the restored one is reused, and either one is added under the same tag.
        if(savedInstanceState == null || existingFragment == null) {
            reportFragment = ReportFragment.newInstance();
        } else {
            reportFragment = (ReportFragment)existingFragment;
        }

        FragmentTransactions.addFragmentWithTag(this.getSupportFragmentManager(), R.id.calendar_container, reportFragment, "ReportFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs and finishes but still passes the key to the superclass, unlike InfoInputActivity,
        // which consumes it.
        if(keyCode == 4) {
            EventLogger.logWithTags(this, "LWCalendarActivity", "点击返回", "硬件返回");
            this.closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Uses the same close path as the key handler, with a different log label so the two exits
        // can be told apart.
        if(item.getItemId() == 16908332) {
            EventLogger.logWithTags(this, "LWCalendarActivity", "点击返回", "左上角");
            this.closeScreen();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lw_calendar;
    }

    @Override
    public void setupToolbar() {
        // getSupportActionBar is used directly, so the layout from getLayoutId must provide the
        // action bar before this runs.
        this.getSupportActionBar().setTitle(this.getString(R.string.calendar_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
