/*
 * Lets the user choose the weight and height units. Each row opens a single-choice dialog. Either
 * choice writes both units together, as the metric or the imperial pair, through SevenMinsPrefs,
 * posts a UnitChangedEvent, and relabels both rows. Each label is derived from the stored unit
 * code, so the dialogs and the labels must agree on the code meanings set in setMetricUnits and
 * setImperialUnits.
 */
package stretching.stretch.exercises.back;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import event.UnitChangedEvent;

import app.eventbus.EventBusManager;

import app.common.LocaleUtil;

import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

import app.exercise2.SevenMinsPrefs;

public class UnitActivity extends ToolbarActivity implements View.OnClickListener {
    private LinearLayout weightUnitLayout;
    private LinearLayout heightUnitLayout;

    private TextView weightUnitText;
    private TextView heightUnitText;

    /**
     * Height code 0 shows cm; any other code, such as the 3 written by setImperialUnits, shows in.
     * The label is lowercased.
     */
    private String getHeightLabel() {
        int resId;
        resId = SevenMinsPrefs.getHeightUnit(this) == 0 ? R.string.cm : R.string.in;

        return getString(resId).toLowerCase();
    }

    /**
     * Weight code 0 shows lbs; any other code shows kg. Unlike the height label, this one is not
     * lowercased.
     */
    private String getWeightLabel() {
        int resId;
        resId = SevenMinsPrefs.getWeightUnit(this) == 0 ? R.string.lbs : R.string.kg_small;

        return getString(resId);
    }

    @Override
    protected int getLayoutId() {
        // Right-to-left locales get a separate layout.
        if (LocaleUtil.isRtl(this)) {
            return R.layout.activity_unit_rtl;
        } else {
            return R.layout.activity_unit;
        }
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.set_units));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void bindViews() {
        weightUnitLayout = findViewById(R.id.ly_weight_unit);
        heightUnitLayout = findViewById(R.id.ly_height_unit);

        weightUnitText = findViewById(R.id.tv_weight_unit);
        heightUnitText = findViewById(R.id.tv_height_unit);
    }

    /**
     * Also attaches the click listeners, so it must run after bindViews has set the fields.
     */
    public void refreshLabels(){
        weightUnitLayout.setOnClickListener(this);
        heightUnitLayout.setOnClickListener(this);
        weightUnitText.setText(getWeightLabel());
        heightUnitText.setText(getHeightLabel());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        refreshLabels();
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The metric pair is weight 1 (kg) and height 0 (cm). Both are written together, so a choice
     * made on this screen never mixes unit systems.
     */
    protected void setMetricUnits() {
        SevenMinsPrefs.setWeightUnit(this, 1);
        SevenMinsPrefs.setHeightUnit(this, 0);
        EventBusManager.getInstance().post(new UnitChangedEvent());
    }

    /**
     * The imperial pair is weight 0 (lbs) and height 3, which the height label shows as in.
     */
    protected void setImperialUnits() {
        SevenMinsPrefs.setWeightUnit(this, 0);
        SevenMinsPrefs.setHeightUnit(this, 3);
        EventBusManager.getInstance().post(new UnitChangedEvent());
    }



    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        if (view.getId() == R.id.ly_weight_unit) {
            // weight units Dialog
            String[] units = {getString(R.string.kg_small).toLowerCase(), getString(R.string.lbs).toLowerCase()};
            // Item 0 (kg) is checked only when the code is 1; a code of 0 checks item 1 (lbs).
            int checked = SevenMinsPrefs.getWeightUnit(this) != 1 ? 1 : 0;
            builder = new ThemedAlertDialog.Builder(this).setTitle(getString(R.string.weight_unit))
                    .setSingleChoiceItems(units, checked,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    // Picking kg switches height to cm as well, and picking lbs
                                    // switches it to in.
                                    if (item == 0) {
                                        setMetricUnits();
                                    } else if (item == 1) {
                                        setImperialUnits();
                                    }
                                    // Both labels are refreshed because either choice changes both
                                    // prefs.
                                    dialog.dismiss();
                                    weightUnitText.setText(getWeightLabel());
                                    heightUnitText.setText(getHeightLabel());
                                }
                            });
        } else if (view.getId() == R.id.ly_height_unit) {
            String[] units = {getString(R.string.cm).toLowerCase(), getString(R.string.in).toLowerCase()};
            // Any nonzero height code checks item 1 (in).
            int checked = SevenMinsPrefs.getHeightUnit(this) != 0 ? 1 : 0;
            builder = new ThemedAlertDialog.Builder(this).setTitle(getString(R.string.height_unit))
                    .setSingleChoiceItems(units, checked,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    if (item == 0) {
                                        setMetricUnits();
                                    } else if (item == 1) {
                                        setImperialUnits();
                                    }
                                    dialog.dismiss();
                                    weightUnitText.setText(getWeightLabel());
                                    heightUnitText.setText(getHeightLabel());
                                }
                            });
        }
        else return;

        builder.show();
    }


}
