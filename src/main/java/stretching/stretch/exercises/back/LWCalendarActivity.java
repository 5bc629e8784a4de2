package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import stretching.stretch.exercises.back.fragment.ReportFragment;
import stretching.stretch.exercises.back.utils.AnalyticsTracker;
import stretching.stretch.exercises.back.utils.FragmentHelper;

public class LWCalendarActivity extends ToolbarActivity {
    private void closeScreen() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up the fragment by the same tag it is shown with below, so a recreated activity
        // reuses it instead of adding a duplicate.
        Fragment existingFragment = this.getSupportFragmentManager().a("ReportFragment");
        ReportFragment reportFragment;
        // A new fragment is made on first creation or when none is found. Otherwise the restored
        // one keeps its state.
        if(savedInstanceState == null || existingFragment == null) {
            reportFragment = ReportFragment.newInstance();
        } else {
            reportFragment = (ReportFragment)existingFragment;
        }

        FragmentHelper.showFragment(this.getSupportFragmentManager(), 2131296521, reportFragment, "ReportFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key. The event still goes to super after finishing.
        if(keyCode == 4) {
            AnalyticsTracker.logEvent(this, "LWCalendarActivity", "点击返回", "硬件返回");
            this.closeScreen();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 16908332 is android.R.id.home, the toolbar's up button.
        if(item.getItemId() == 16908332) {
            AnalyticsTracker.logEvent(this, "LWCalendarActivity", "点击返回", "左上角");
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
        return 2131493128;
    }

    @Override
    public void setupToolbar() {
        this.getSupportActionBar().a(this.getString(2131755461));
        this.getSupportActionBar().d(true);
    }
}
