/*
 * Debug screen for ad settings. Each list row summarises one ad category by joining the provider
 * labels whose flags are set in AdConfig's parallel arrays. Tapping a row opens a multi-choice
 * dialog that edits those flags in place, writes a bracketed list of the matching values into the
 * category's AdConfig config string, and saves a 0/1 pattern to preferences. onCreate must attach
 * the adapter before onResume calls loadItems. Rows are matched by title text, so the titles in
 * loadItems, onItemClick and the dialog listener must stay identical.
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
import app.common.AdConfig;
import app.exercise2.SevenMinsPrefs;
import training.SettingItem;

import java.util.ArrayList;

public class DebugADActivity extends ToolbarActivity implements
        AdapterView.OnItemClickListener {

    private DebugSettingsAdapter adapter;
    private ListView listView;

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing stale rows.
     */
    private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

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

    /**
     * Joins the labels whose flag is set, in array order; checked must be at least as long as
     * labels. For example, labels {"A","B","C"} with checked {true,false,true} give "A,C", and no
     * flags set gives "".
     */
    private String joinSelected(String[] labels, boolean[] checked) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            if (checked[i]) {
                sb.append(labels[i]).append(",");
            }
        }
        // Drops the single trailing comma added after the last selected label.
        if (sb.length() >= 1 && sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Rebuilds all four rows from the current AdConfig flags on each call, so summaries follow
     * edits made in the dialog; adapter must already exist, which setupList guarantees.
     */
    private void loadItems() {
        items.clear();

        // CardAds Config 条目 (只显示当前已选择的广告位ID)
        SettingItem cardItem = new SettingItem();
        cardItem.setType(0);
        cardItem.setTitle("CardAds Config");
        cardItem.setValue(joinSelected(AdConfig.cardProviders, AdConfig.cardFlags));
        items.add(cardItem);

        // BannerAds Config 条目
        SettingItem bannerItem = new SettingItem();
        bannerItem.setType(0);
        bannerItem.setTitle("BannerAds Config");
        bannerItem.setValue(joinSelected(AdConfig.bannerProviders, AdConfig.bannerFlags));
        items.add(bannerItem);

        // InterstitialAds Config 条目
        SettingItem interstitialItem = new SettingItem();
        interstitialItem.setType(0);
        interstitialItem.setTitle("InterstitialAds Config");
        interstitialItem.setValue(joinSelected(AdConfig.listProviders, AdConfig.listFlags));
        items.add(interstitialItem);

        // VIDEO Ads Config 条目
        SettingItem videoItem = new SettingItem();
        videoItem.setType(0);
        videoItem.setTitle("VIDEO Ads Config");
        videoItem.setValue(joinSelected(AdConfig.restProviders, AdConfig.restFlags));
        items.add(videoItem);


        // Needed because items was mutated directly; without it the ListView keeps drawing the old
        // rows.
        adapter.notifyDataSetChanged();

    }

    private void setupList() {
        adapter = new DebugSettingsAdapter(this, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Dispatches on the row title rather than position; a title matching none of the branches does
     * nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        SettingItem item = items.get(pos);
        String title = item.getTitle();

        // 如果点击的是 CardAds Config，弹出选择广告位ID的弹窗
        if ("CardAds Config".equals(title)) {
            showConfigDialog("CardAds Config", AdConfig.cardProviders, AdConfig.cardFlags, AdConfig.cardUrls);
        } else if ("BannerAds Config".equals(title)) {
            // 如果点击的是 BannerAds Config，弹出选择广告位ID的弹窗
            showConfigDialog("BannerAds Config", AdConfig.bannerProviders, AdConfig.bannerFlags, AdConfig.bannerUrls);
        } else if ("InterstitialAds Config".equals(title)) {
            // 如果点击的是 InterstitialAds Config，弹出选择广告位ID的弹窗
            showConfigDialog("InterstitialAds Config", AdConfig.listProviders, AdConfig.listFlags, AdConfig.listUrls);
        } else if ("VIDEO Ads Config".equals(title)) {
            // 如果点击的是 VIDEO Ads Config，弹出选择广告位ID的弹窗
            showConfigDialog("VIDEO Ads Config", AdConfig.restProviders, AdConfig.restFlags, AdConfig.restUrls);
        }
    }

    /**
     * 通用配置对话框 - 支持多选广告位ID
     */
    private void showConfigDialog(final String title, final String[] labels, final boolean[] checked, final String[] values) {
        // The checked array is AdConfig's own flag array, so the dialog opens with the current
        // selection and each toggle changes AdConfig directly.
        AlertDialog.Builder builder = new AlertDialog.Builder(DebugADActivity.this);
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which, boolean isChecked) {
                // Records the toggle first so the rebuild loop below sees the new state.
                checked[which] = isChecked;
                StringBuilder data = new StringBuilder();
                data.append("[");
                StringBuilder configData = new StringBuilder();
                // Walks values, so checked must be at least as long as values. For values
                // {"u1","u2","u3"} and checked {true,false,true}, data becomes "[u1,u3]" and
                // configData "1,0,1,"; configData keeps its trailing comma, and no selection gives
                // "[]" and "0,0,0,".
                for (int i = 0; i < values.length; i++) {
                    if (checked[i]) {
                        data.append(values[i]).append(",");
                        configData.append("1,");
                    } else {
                        configData.append("0,");
                    }
                }
                // Trims the comma after the last chosen value so the list closes as "[u1,u3]" and
                // not "[u1,u3,]".
                if (data.length() >= 1 && data.charAt(data.length() - 1) == ',') {
                    data.deleteCharAt(data.length() - 1);
                }
                data.append("]");
                // 根据不同标题更新对应的广告配置
                if (title.equals("CardAds Config")) {
                    AdConfig.cardConfig = data.toString();
                    SevenMinsPrefs.setStringPref(DebugADActivity.this, "card_ads_debug_config", configData.toString());
                } else if (title.equals("BannerAds Config")) {
                    AdConfig.bannerConfig = data.toString();
                    SevenMinsPrefs.setStringPref(DebugADActivity.this, "banner_ads_debug_config", configData.toString());
                } else if (title.equals("InterstitialAds Config")) {
                    AdConfig.listConfig = data.toString();
                    SevenMinsPrefs.setStringPref(DebugADActivity.this, "interstitial_ads_debug_config", configData.toString());
                } else if (title.equals("VIDEO Ads Config")) {
                    AdConfig.restConfig = data.toString();
                    SevenMinsPrefs.setStringPref(DebugADActivity.this, "video_ads_debug_config", configData.toString());
                }
                // Refreshes the row summary behind the dialog; the dialog is not dismissed, so
                // several entries can be toggled in one visit.
                loadItems();
            }
        });

        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * findViews must run before setupList, which uses listView; the list is filled later by
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.findViews();
        this.setupList();
    }

    /**
     * Back finishes the screen but still passes the key to the superclass.
     */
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

    /**
     * Reloads each time the screen returns to the foreground, so changes made elsewhere to
     * AdConfig show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.loadItems();
    }

}
