/*
 * Main debug settings screen. loadItems rebuilds a fixed list of rows: switches for debug mode and
 * the discover UI test, a music volume picker, a loading-dialog style picker, and rows that open
 * other screens. Taps are dispatched by row title; the two pickers write to CacheData and
 * SevenMinsPrefs and then call loadItems. The static selection arrays are recomputed from the
 * stored values on every loadItems and handed to the dialogs. As with the ad screen, the adapter
 * must be set in onCreate before onResume triggers the first load.
 */
package stretching.stretch.exercises.back;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DebugSettingsAdapter;
import app.exercise2.SevenMinsPrefs;
import dialog.ReminderDialog;
import app.util.DebugFlags;
import config.AppContext;
import training.SettingItem;
import training.WorkoutModel;
import network.Connectivity;
import stretching.stretch.exercises.back.data.CacheData;

import java.util.ArrayList;

public class DebugActivity extends ToolbarActivity implements
        AdapterView.OnItemClickListener {

    private DebugSettingsAdapter adapter;
    private ListView listView;

    /**
     * Same list object the adapter holds; always refilled in place.
     */
    private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

    // ============ Volume config data ============
    public static final String[] reminderTypes = {"Alarm", "Job", "FCM"};
    /**
     * Index-aligned with volumeLabels and volumeValues; reallocated by each loadItems call, so any
     * older reference goes stale.
     */
    public static boolean[] volumeChecked;
    /**
     * Entry i of this array labels entry i of volumeValues; both arrays must keep the same length
     * and order.
     */
    public static final String[] volumeLabels = {
            "100%", "80%", "70%", "60%", "55%", "50%", "45%", "40%", "35%", "30%", "25%", "20%", "15%", "10%", "5%"
    };
    /**
     * Relative levels; showVolumeDialog multiplies them by 0.6 before storing, so "100%" is saved
     * as a ratio of 0.6.
     */
    public static final float[] volumeValues = {1f, 0.8f, 0.7f, 0.6f, 0.55f, 0.5f, 0.45f, 0.4f, 0.35f, 0.3f, 0.25f, 0.2f, 0.15f, 0.1f, 0.05f};
    // ===============================================

    // ============ Ads loading style config ============
    public static boolean[] styleChecked;
    public static final String[] adsStyleLabels = {
            "老样式", "不带数字进度", "带数字进度"
    };
    /**
     * The ids stored under the style preference; index i belongs to label i.
     */
    public static final int[] adsStyleIds = {0, 1, 2};
    // ==================================================

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_debug;
    }

    @Override
    protected void setupToolbar() {

        getSupportActionBar().setTitle("DEBUG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void closeScreen() {
        finish();
    }

    private void findViews() {
        listView = findViewById(R.id.setting_list);
    }

    private String joinSelected(String[] labels, boolean[] checked) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            if (checked[i]) {
                sb.append(labels[i]).append(",");
            }
        }
        if (sb.length() >= 1 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Recomputes both selection arrays from stored state, then rebuilds the rows. It reads the
     * adapter at the end, so it is only valid after setupList.
     */
    private void loadItems() {
        // 初始化选中状态
        volumeChecked = new boolean[volumeValues.length];
        for (int i = 0; i < volumeValues.length; i++) {
            // Exact float equality against the same product that showVolumeDialog stores. Picking
            // "50%" saves 0.5f*0.6f, so only index 5 matches. A stored ratio equal to no product
            // leaves every entry unchecked and the row value empty.
            volumeChecked[i] = CacheData.getInstance(this).progressRatio == volumeValues[i]*0.6f ;
        }

        // 初始化 styleChecked
        styleChecked = new boolean[adsStyleIds.length];
        for (int i = 0; i < adsStyleIds.length; i++) {
            // With no saved style the default 0 is used, so index 0 is marked.
            styleChecked[i] = SevenMinsPrefs.getIntPref(this, "debug_ads_loading_dialog_style", 0) == adsStyleIds[i];
        }

        // Clears only after the selection arrays are ready, since the volume row's value is built
        // from volumeChecked.
        items.clear();

        SettingItem firstItem = new SettingItem();
        firstItem.setType(2);
        firstItem.setTitle("DEBUG MODE");
        // Switch states come from persisted settings, so every reload after a toggle shows the
        // stored value.
        firstItem.setChecked(Connectivity.isDebugMode(this));
        firstItem.setSwitch(true);
        items.add(firstItem);

        SettingItem discoverUiMode = new SettingItem();
        discoverUiMode.setType(2);
        discoverUiMode.setTitle("Discover UI Test");
        discoverUiMode.setChecked(AppContext.isDiscoverUiEnabled(this));
        discoverUiMode.setSwitch(true);
        items.add(discoverUiMode);

        // 音量配置项，点击后弹窗
        SettingItem volumeItem = new SettingItem();
        volumeItem.setType(0);
        volumeItem.setTitle("Music volume config");
        volumeItem.setValue(joinSelected(volumeLabels, volumeChecked));
        items.add(volumeItem);

        SettingItem adsConfig = new SettingItem();
        adsConfig.setType(0);
        adsConfig.setTitle("Ad Config");
        items.add(adsConfig);

        SettingItem modeItem = new SettingItem();
        modeItem.setType(0);
        modeItem.setTitle("All Exercise");
        items.add(modeItem);

        SettingItem abTestItem = new SettingItem();
        abTestItem.setType(0);
        abTestItem.setTitle("AB Test & Remote Config");
        items.add(abTestItem);

        SettingItem guideItem = new SettingItem();
        guideItem.setType(0);
        guideItem.setTitle("Show Guide Activity");
        items.add(guideItem);

        // 显示广告加载样式对话框的 item
        SettingItem styleItem = new SettingItem();
        styleItem.setType(0);
        styleItem.setTitle("Show Ads Loading Dialog Style");
        items.add(styleItem);

        // Required because items was changed directly rather than through the adapter.
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        adapter = new DebugSettingsAdapter(this, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the row title; titles without a branch do nothing, and switch rows call
     * loadItems so the shown state follows the stored one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        SettingItem item = items.get(pos);
        String title = item.getTitle();

        if ("DEBUG MODE".equals(title)) {
            // Turn on/off debug mode
            DebugFlags.enabled = !DebugFlags.enabled;
            // Flips the in-memory DebugFlags switch and separately flips the persisted mode from
            // its current stored value; the row is redrawn from the persisted value.
            Connectivity.setDebugMode(this, Connectivity.isDebugMode(this) ? false : true);
            loadItems();
        } else if ("Ad Config".equals(title)) {
            Intent intent = new Intent(this, DebugADActivity.class);
            startActivity(intent);
        } else if ("Reminder Dialog".equals(title)) {
            ReminderDialog reminderDialog = new ReminderDialog();
            reminderDialog.show(this, null);
        } else if ("All Exercise".equals(title)) {
            Intent intent = new Intent(this, AllExerciseActivity.class);
            startActivity(intent);
        } else if ("AB Test & Remote Config".equals(title)) {
            Intent intent = new Intent(this, ABTestDebugActivity.class);
            startActivity(intent);
        } else if ("Show Guide Activity".equals(title)) {
            // Clears the guide-shown flag, committing it before the splash screen starts, so the
            // splash flow sees the guide as not yet shown.
            SevenMinsPrefs.setBooleanPrefCommit(this, "already_show_guide_page", false);
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else if ("21 Days challenge actions".equalsIgnoreCase(title)) {
            InstructionActivity.start(this, WorkoutModel.loadById(this, 10L), 6);
        } else if ("Discover UI Test".equals(title)) {
            boolean isDiscoverUiEnabled = AppContext.isDiscoverUiEnabled(this);
            // Stores the inverse of the current setting, then reloads so the switch follows.
            AppContext.setDiscoverUiEnabled(this, !isDiscoverUiEnabled);
            loadItems();
        } else if ("Music volume config".equals(title)) {
            // 点击弹窗选择音量
            showVolumeDialog(volumeLabels, volumeChecked);
        } else if ("Show Ads Loading Dialog Style".equals(title)) {
            // 弹窗选择样式
            showAdsStyleDialog(adsStyleLabels, styleChecked);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViews();
        this.setupList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.closeScreen();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.closeScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.loadItems();
    }

    // 音量配置弹窗
    private void showVolumeDialog(final String[] labels, final boolean[] checked) {
        // The list is multi-choice but acts as single choice: any tap, checking or unchecking,
        // saves that entry and closes the dialog, and isChecked is ignored. Tapping "80%" (which =
        // 1) stores 0.8f*0.6f = 0.48 in CacheData and under the volume preference.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // 单选逻辑：只保存点击的那一项
                if (volumeValues != null && which < volumeValues.length) {
                    float ratio = volumeValues[which] * 0.6f;
                    CacheData.getInstance(DebugActivity.this).progressRatio = ratio;
                    SevenMinsPrefs.setFloatPref(DebugActivity.this, "debug_music_volume_value", ratio);
                }

                // 重新加载，刷新显示值
                loadItems();

                // 关闭弹窗
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // 选择广告加载样式
    private void showAdsStyleDialog(final String[] labels, final boolean[] checked) {
        // Works like the volume dialog: any tap stores that style id and closes, regardless of
        // isChecked; loadItems then reads it back to mark the choice.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which < adsStyleIds.length) {
                    SevenMinsPrefs.setIntPref(DebugActivity.this, "debug_ads_loading_dialog_style", adsStyleIds[which]);
                }
                loadItems();
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
