/*
 * Debug screen that lists each A/B test flag with its currently selected option and lets the
 * tester pick a different option. Picking an option writes it into AbTestConfig.value and saves it
 * as a debug override. The list is then rebuilt, which also refreshes globals derived from the
 * flags, such as MainActivity.useNewStyle. Each rebuild additionally requests a fresh Firebase
 * Installations auth token and appends it as a last row; tapping that row copies the token to the
 * clipboard. Row positions line up with flag indexes, which is what lets a tapped position be used
 * directly as the flag index.
 */
package stretching.stretch.exercises.back;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.adapter.DebugSettingsAdapter;
import app.common.AbTestConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import app.util.DebugFlags;

import training.SettingItem;

import java.util.ArrayList;

public class ABTestDebugActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * Rows shown by the adapter. Indexes 0 to labels.length-1 are the flags in AbTestConfig order.
     * The token row, when it arrives, is appended after them.
     */
    private ArrayList<SettingItem> items = new ArrayList<>();

    private ListView listView;

    private DebugSettingsAdapter adapter;

    private void close() {
        this.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_debug;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle("DEBUG");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        initListView();
        setupAdapter();
    }

    private void initListView() {
        listView = findViewById(R.id.setting_list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = this.items.get(position);
        // The token row is recognised by its name, not its position, because it is added
        // asynchronously at the end of the list.
        if (item.getName().equals("Firebase Installation auth token")) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(
                    Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", item.getValue());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, "Copy success", Toast.LENGTH_SHORT).show();
            return;
        }
        // For every other row, the list position is passed on as the flag index.
        showOptionDialog(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so overrides changed elsewhere show up when the
        // screen returns.
        loadItems();
    }

    private void loadItems() {
        // Clearing first prevents duplicate flag rows across reloads, including the token row from
        // an earlier load.
        items.clear();
        for (int i = 0; i < AbTestConfig.labels.length; i++) {
            SettingItem item = new SettingItem();
            item.setType(0);
            item.setName(AbTestConfig.labels[i]);
            // Each row's value is the display label of the flag's current option, or an empty
            // string when no label exists.
            item.setValue(getOptionText(i));
            items.add(item);
        }
        // Passing true forces a token refresh rather than reusing a cached one. The row is added
        // only on success and the adapter is notified again at that point.
        FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(
                new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(Task<InstallationTokenResult> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Log.d("Installations", "Installation auth token received");
                            SettingItem item = new SettingItem();
                            item.setType(0);
                            item.setName("Firebase Installation auth token");
                            item.setValue(task.getResult().getToken());
                            items.add(item);
                            adapter.notifyDataSetChanged();
                        } else {
                            Log.e("Installations", "Unable to get Installation auth token");
                        }
                    }
                });
        // Shows the flag rows at once, without waiting for the token request.
        adapter.notifyDataSetChanged();

        // Re-derives these globals from the current config after every reload, so a newly picked
        // option takes effect without restarting the app.
        DebugFlags.adLimitedClickEnabled = AbTestConfig.isOpen(this,
                "ad_limited_click_enable");
        AbTestConfig.abValueA = AbTestConfig.getValue(this, "main_page_use_new_style");
        AbTestConfig.abValueC = AbTestConfig.getValue(this, "use_new_lock_style");
        MainActivity.useNewStyle = AbTestConfig.abValueA == 1;
    }

    private void setupAdapter() {
        adapter = new DebugSettingsAdapter(this, this.items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Returns the label of the option currently selected for a flag. For example, with
     * valueLabels[i] = {"off","on"} and value[i] = 1 it returns "on". A flag without a label
     * array, or a selection outside 0 to length-1, gives an empty string.
     */
    private String getOptionText(int flagIndex) {
        if (flagIndex >= AbTestConfig.valueLabels.length) {
            return "";
        }
        String[] options = AbTestConfig.valueLabels[flagIndex];
        int selectedIndex = AbTestConfig.value[flagIndex];
        if (selectedIndex < 0 || selectedIndex > options.length - 1) {
            return "";
        }
        return options[selectedIndex];
    }

    /**
     * Opens a single-choice list of the flag's option labels with its current value pre-checked.
     * Positions at or beyond valueLabels.length, such as the token row, open nothing.
     */
    private void showOptionDialog(int itemIndex) {

        if (itemIndex >= AbTestConfig.valueLabels.length) {
            return;
        }
        final String[] options = AbTestConfig.valueLabels[itemIndex];
        final int flagIndex = itemIndex;
        int i = AbTestConfig.value[itemIndex];

        new AlertDialog.Builder(this)
                .setSingleChoiceItems(options, i,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The chosen index becomes the flag's value and is persisted. The
                                // list is then reloaded so the row and the derived globals reflect
                                // the choice.
                                AbTestConfig.value[flagIndex] = i;
                                AbTestConfig.saveDebugOverrides(ABTestDebugActivity.this);
                                loadItems();
                            }
                        }).show();
    }
}
