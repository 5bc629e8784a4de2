/*
 * Hosts the reminder settings in a ReminderFragment placed in R.id.container under the tag
 * "ReminderFragment". When the "from_notification" extra is set, it logs a click event. In that
 * case back or up also starts MainActivity before finishing, so leaving this screen lands on the
 * main screen.
 */
package stretching.stretch.exercises.back.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.exercise.fragment.ReminderFragment;

import app.common.EventLogger;
import app.util3.FragmentTransactions;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.ToolbarActivity;

public class SettingReminderActivity extends ToolbarActivity {
  /**
   * Read once in onCreate; decides whether back and up navigation start MainActivity.
   */
  private boolean fromNotification = false;

  @Override protected String getPageName() {
    return "运动提醒设置界面";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_remind_time_setting;
  }

  @Override protected void setupToolbar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.remind_time_setting));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    fromNotification = getIntent().getBooleanExtra("from_notification", false);
    if (fromNotification) {
      EventLogger.logInfo(this, "提醒", "提醒点击数");
    }

    Fragment fragment = getSupportFragmentManager().findFragmentByTag("ReminderFragment");
    ReminderFragment reminderFragment;
    // After a configuration change the fragment manager has already restored the tagged fragment,
    // so that instance is reused instead of creating a second one.
    if (savedInstanceState != null && fragment != null) {
      reminderFragment = (ReminderFragment) fragment;
    } else {
      reminderFragment = ReminderFragment.newInstance();
    }

    FragmentTransactions.addFragmentWithTag(getSupportFragmentManager(), R.id.container, reminderFragment,
        "ReminderFragment");
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (fromNotification) {
        startActivity(new Intent(this, MainActivity.class));
      }
      finish();
      // Returns true so the back key is consumed here and the superclass does not handle it as
      // well.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        if (fromNotification) {
          startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
