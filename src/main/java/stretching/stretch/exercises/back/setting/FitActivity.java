/*
 * Shows a two-row settings list for the user's gender and birth year, both read from and written
 * to SevenMinsPrefs under "user_gender" and "user_birth_date". onCreate binds the ListView, builds
 * the rows with loadItems, and attaches a SubtitleAdapter that shares the same items list. Tapping
 * a row opens a single-choice dialog or a date picker. Each one saves the chosen value, rebuilds
 * the list in place and notifies the adapter, so the rows show the stored preferences. Back and
 * the toolbar up arrow both finish the activity.
 */
package stretching.stretch.exercises.back.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import dialog.DatePickerDialog;
import dialog.ExtendedDatePickerDialog;

import training.SettingItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.adapter.SubtitleAdapter;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.ToolbarActivity;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

import app.exercise2.SevenMinsPrefs;

public class FitActivity extends ToolbarActivity implements
    AdapterView.OnItemClickListener {
  private ListView settingList;
  private SubtitleAdapter adapter;

  /**
   * The adapter holds this list by reference, so loadItems must refill this same list rather than
   * replace it, or notifyDataSetChanged would show stale rows.
   */
  private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

  private void goBack() {
    finish();
  }

  @Override protected String getPageName() {
    return "个人信息设置界面";
  }

  private void bindViews() {
    settingList = findViewById(R.id.setting_list);
  }

  /**
   * Fallback birth date when none is stored: 1 January 1990 at midnight in the device's default
   * time zone. Milliseconds are cleared so every call returns the same value.
   */
  private long getDefaultBirthDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, 1990);
    calendar.set(Calendar.MONTH, Calendar.JANUARY);
    calendar.set(Calendar.DATE, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    return calendar.getTimeInMillis();
  }

  /**
   * Rebuilds the rows from preferences on each call; onItemClick looks up the tapped row in items
   * by list position.
   */
  private void loadItems() {
    items.clear();

    SettingItem genderItem = new SettingItem();
    genderItem.setType(0);
    genderItem.setTitleId(R.string.gender);
    genderItem.setTitle(getString(R.string.gender));
    // Gender is stored as an int where 1 means male and any other value female. A missing
    // preference defaults to 1, so a new user sees male.
    genderItem.setDetail(getString(SevenMinsPrefs.getIntPref(this, "user_gender", 1) == 1 ? R.string.male : R.string.female));
    items.add(genderItem);

    SettingItem item = new SettingItem();
    item.setType(0);
    item.setTitleId(R.string.rp_year_of_birth);
    item.setTitle(getString(R.string.rp_year_of_birth));
    long birth = SevenMinsPrefs.getLongPref(this, "user_birth_date", getDefaultBirthDate());
    // Only the year is shown; for example, the default 1990-01-01 displays as "1990".
    SimpleDateFormat format = new SimpleDateFormat("yyyy");
    item.setDetail(format.format(new Date(birth)));
    items.add(item);
  }

  private void setupAdapter() {
    adapter = new SubtitleAdapter(FitActivity.this, items);
    settingList.setAdapter(adapter);
    settingList.setOnItemClickListener(this);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_google_fit;
  }

  @Override protected void setupToolbar() {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.setting_fit_health_data));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    bindViews();
    loadItems();
    setupAdapter();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // Ignores positions past the end of the item list, such as a header or footer row.
    if (position >= items.size()) {
      return;
    }

    SettingItem item = items.get(position);
    // Rows are dispatched by their title string resource id, not by position, so reordering rows
    // in loadItems does not change which dialog a row opens.
    int type = item.getTitleId();
    if (type == R.string.gender) {
      AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
      // Choices are listed female then male, so the chosen index is itself the stored value: index
      // 0 saves 0 (female) and index 1 saves 1 (male). The pre-checked index follows the same
      // mapping.
      builder.setSingleChoiceItems(new String[] {
              getString(R.string.female),
              getString(R.string.male)
          }, SevenMinsPrefs.getIntPref(this, "user_gender", 1) == 1 ? 1 : 0,
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int position) {
              SevenMinsPrefs.setIntPref(FitActivity.this, "user_gender", position);
              loadItems();
              adapter.notifyDataSetChanged();
              dialog.dismiss();
            }
          });
      builder.create();
      builder.show();
    } else if (type == R.string.rp_year_of_birth) {
      try {
        ExtendedDatePickerDialog dialog = new ExtendedDatePickerDialog();
        // Opens on the stored birth date or the 1990 default. The picked time in milliseconds is
        // saved unchanged, and the row then redisplays its year.
        dialog.setSelectedDateMillis(SevenMinsPrefs.getLongPref(this, "user_birth_date", getDefaultBirthDate()));
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
          @Override public void onDateSelected(long timeMillis) {
            SevenMinsPrefs.setLongPref(FitActivity.this, "user_birth_date", timeMillis);
            loadItems();
            adapter.notifyDataSetChanged();
          }
        });
        dialog.show(getSupportFragmentManager(), "DialogFragment");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Finishes the activity and still passes the key on to the superclass.
      goBack();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        goBack();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
