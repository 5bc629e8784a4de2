/*
 * Robolectric tests of the settings list, shown in MainActivity opened with tab extra 3 and in
 * SettingActivity, and of the screens its rows open. Rows are found by their title text rather
 * than by position. row lays the list out at 1080 by 1920 for each position and compares tv_title.
 * Most tests act through the UI and read stored values back through SevenMinsPrefs. Some first
 * write a preference to start next to a bound. The paid-user case changes IapSp and restores an
 * empty purchase list in finally.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.exercise2.SevenMinsPrefs;
import app.iap.SkuRegistry;
import com.zaldadex.workout.iap.data.IapSp;
import stretching.stretch.exercises.back.setting.FitActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Gives the app free storage in the data directory before each test.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // a fresh process: no tab shown yet
        MainActivity.currentTab = 0;
    }

    /**
     * Opens MainActivity with tab extra 3, the value these tests use to reach the settings list;
     * the idle lets the list fill before rows are looked up.
     */
    private static MainActivity openSettingsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The bound row of the settings list at the given position, laid out. */
    private static View rowAt(RecyclerView list, int i) {
        // The explicit measure and layout at a fixed 1080 by 1920 size bind the scrolled-to
        // position, so its holder exists when it is read.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row whose title shows the given string. */
    private static View row(MainActivity main, int textRes) {
        RecyclerView list = main.findViewById(R.id.setting_list);
        String text = main.getString(textRes);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View title = rowAt(list, i).findViewById(R.id.tv_title);
            if (title instanceof TextView && text.equals(((TextView) title).getText().toString())) {
                // Lays the list out again for the matching position, so the caller gets that row
                // as currently bound.
                return rowAt(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the number dialog from a row, presses plus or minus a number of times and sets it. */
    private static void pick(MainActivity main, int rowRes, int button, int times) {
        click(row(main, rowRes));
        // The dialog fragment is found by its tag once the row click's idle has shown it. The plus
        // and minus presses are not idled, so posted work runs only after Set.
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogFragment")).getView();
        for (int i = 0; i < times; i++) {
            dialog.findViewById(button).performClick();
        }
        click(dialog.findViewById(R.id.btn_set));
    }

    private static String subtitle(MainActivity main, int rowRes) {
        return ((TextView) row(main, rowRes).findViewById(R.id.tv_sub_title)).getText().toString();
    }

    /** The rest row opens the number dialog; plus and Set store the new rest time, and the row shows it. */
    @Test
    public void restTimeRowStoresThePickedValue() {
        MainActivity main = openSettingsTab();
        // A fresh process shows 10 s of rest; one press of plus gives 11, both stored and shown.
        assertEquals("10 " + main.getString(R.string.unit_secs), subtitle(main, R.string.training_rest));
        pick(main, R.string.training_rest, R.id.btn_add, 1);
        assertEquals(11, SevenMinsPrefs.getRestTime(main));
        assertEquals("11 " + main.getString(R.string.unit_secs), subtitle(main, R.string.training_rest));
    }

    /** The rest picker stops at 5 and 180 seconds, the bounds its title shows. */
    @Test
    public void restTimePickerIsBoundedTo5And180() {
        MainActivity main = openSettingsTab();
        // Writing the preference directly sets the start point. From 179, three presses of plus
        // would reach 182 without the cap, so 180 proves the upper bound. From 6, three presses of
        // minus would reach 3, so 5 proves the lower bound.
        SevenMinsPrefs.setIntPref(main, "rest_time", 179);
        pick(main, R.string.training_rest, R.id.btn_add, 3);
        assertEquals(180, SevenMinsPrefs.getRestTime(main));
        SevenMinsPrefs.setIntPref(main, "rest_time", 6);
        pick(main, R.string.training_rest, R.id.btn_sub, 3);
        assertEquals(5, SevenMinsPrefs.getRestTime(main));
    }

    /** Count-in time: 15 s by default, bounded 10..15, stored as the value minus 5. */
    @Test
    public void countInTimeIsStoredWithItsOffsetAndBounded() {
        MainActivity main = openSettingsTab();
        // Trace: 15 is the default; one press of plus stays at 15, the top bound; seven presses of
        // minus would give 8 but stop at 10. The raw countin_time preference then holds 10 minus
        // 5, that is 5.
        assertEquals("15 " + main.getString(R.string.unit_secs), subtitle(main, R.string.countdown_time));
        pick(main, R.string.countdown_time, R.id.btn_add, 1);
        assertEquals(15, SevenMinsPrefs.getCountInTime(main));
        pick(main, R.string.countdown_time, R.id.btn_sub, 7);
        assertEquals(10, SevenMinsPrefs.getCountInTime(main));
        assertEquals(5, SevenMinsPrefs.getIntPref(main, "countin_time", -1));
        assertEquals("10 " + main.getString(R.string.unit_secs), subtitle(main, R.string.countdown_time));
    }

    /** Test voice speaks the test phrase through the app's TTS engine. */
    @Test
    public void testVoiceRowSpeaksTheTestPhrase() {
        MainActivity main = openSettingsTab();
        click(row(main, R.string.tts_test));
        // Robolectric's TextToSpeech shadow records the last spoken text, so the phrase is checked
        // without any audio.
        android.speech.tts.TextToSpeech tts = com.zj.lib.tts.TtsEngine.getInstance().getTextToSpeech();
        assertEquals(main.getString(R.string.test_result_tip), shadowOf(tts).getLastSpokenText());
    }

    /** Keep the screen on starts checked; a tap stores false and the switch follows. */
    @Test
    public void keepScreenOnRowTogglesThePreference() {
        MainActivity main = openSettingsTab();
        click(row(main, R.string.screen_on));
        // The read defaults to true, so an unset key would still count as on; false can only come
        // from the tap.
        assertFalse(SevenMinsPrefs.getBooleanPref(main, "keep_screen_on", true));
        // The row is looked up again so the switch is read from the row as bound after the change.
        assertFalse(((androidx.appcompat.widget.SwitchCompat) row(main, R.string.screen_on).findViewById(R.id.item_radio)).isChecked());
    }

    /** The last row shows the app's version; ten taps on it open DebugActivity for an unpaid user; a paid user's taps open nothing. */
    @Test
    public void tenVersionTapsOpenDebugOnlyForUnpaidUsers() {
        MainActivity main = openSettingsTab();
        RecyclerView list = main.findViewById(R.id.setting_list);
        // The version row is the adapter's last item, found by count rather than by title.
        int version = list.getAdapter().getItemCount() - 1;
        assertEquals("Version 1.0", ((TextView) rowAt(list, version).findViewById(R.id.tv_version)).getText().toString());
        // Nine taps must start nothing, so the tenth is the one that opens DebugActivity. It is
        // read with getNextStartedActivityForResult, so it must be started for a result.
        for (int i = 0; i < 9; i++) {
            click(rowAt(list, version));
        }
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        click(rowAt(list, version));
        assertEquals(DebugActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Adding the first subscription SKU makes the user a paying one, after which ten more taps
        // must still start nothing.
        IapSp.INSTANCE.addPurchase(SkuRegistry.INSTANCE.getSubsSkus().get(0));
        try {
            for (int i = 0; i < 10; i++) {
                click(rowAt(list, version));
            }
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        } finally {
            // Runs even when an assertion fails, so the IapSp singleton goes back to an empty
            // purchase list for later tests.
            IapSp.INSTANCE.replacePurchaseList(java.util.Collections.<String>emptyList());
        }
    }

    /** SettingActivity, as the select-engine row reopens settings, hosts the same list; back returns to MainActivity. */
    @Test
    public void settingActivityHostsTheListAndGoesBackToMain() {
        // With tag_from set to tag_select_tts, SettingActivity opens as it does when the
        // select-engine row reopens settings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        intent.putExtra("tag_from", "tag_select_tts");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.setting_list);
        // More than 20 rows only checks that the full list is hosted, not its exact contents.
        assertTrue(list.getAdapter().getItemCount() > 20);
        // the engine's one-shot test tip waits for an engine the test never picks; the process state goes back
        com.zj.lib.tts.TtsEngine.getInstance(activity).callback = null;
        // Only ACTION_DOWN is sent, and that alone must start MainActivity and finish this
        // activity.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Units: the row opens UnitActivity; choosing lbs switches both units to imperial and the labels follow. */
    @Test
    public void unitsRowStoresImperialUnits() {
        MainActivity main = openSettingsTab();
        click(row(main, R.string.set_units));
        Intent next = shadowOf(main).getNextStartedActivity();
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, next).setup().get();
        assertEquals(main.getString(R.string.lbs), ((TextView) units.findViewById(R.id.tv_weight_unit)).getText().toString());
        // Seeds weight code 1 and height code 0, so the choice below has to change both values.
        SevenMinsPrefs.setWeightUnit(units, 1);
        SevenMinsPrefs.setHeightUnit(units, 0);
        click(units.findViewById(R.id.ly_weight_unit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing item 1 of the weight dialog stores weight unit 0 and height unit 3, the codes
        // read back below.
        shadowOf(dialog.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SevenMinsPrefs.getWeightUnit(units));
        assertEquals(3, SevenMinsPrefs.getHeightUnit(units));
        assertEquals(main.getString(R.string.lbs), ((TextView) units.findViewById(R.id.tv_weight_unit)).getText().toString());
        // The height label is expected as R.string.in in lower case.
        assertEquals(main.getString(R.string.in).toLowerCase(), ((TextView) units.findViewById(R.id.tv_height_unit)).getText().toString());

        click(units.findViewById(R.id.ly_height_unit));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the first height item stores height 0 and moves weight back to 1, so the two
        // units always change together.
        shadowOf(dialog.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SevenMinsPrefs.getWeightUnit(units));
        assertEquals(0, SevenMinsPrefs.getHeightUnit(units));
    }

    /**
     * The conversion the report applies to the stored height (cm) for each height unit: 0 keeps cm,
     * 3 (imperial) gives feet and inches, 180 cm being 5 ft 10.8 in. (The report tab itself stops
     * on a hidden colour in BMIView.)
     */
    @Test
    public void heightConversionFollowsTheUnitCode() {
        // Code 0 returns the centimetres unchanged.
        assertEquals(180.0, app.common.UnitConverter.convertHeight(180, 0), 0.0);
        androidx.core.util.Pair<Integer, Double> feetInches =
                app.common.UnitConverter.toFeetInches(app.common.UnitConverter.convertHeight(180, 3));
        assertEquals(5, (int) feetInches.first);
        assertEquals(10.8, feetInches.second, 0.0);
        // An unknown unit code such as 9 yields 0.0 rather than failing.
        assertEquals(0.0, app.common.UnitConverter.convertHeight(180, 9), 0.0);
    }

    /** Health data: the row opens FitActivity; choosing female stores gender 0 and the row shows it. */
    @Test
    public void healthProfileStoresGender() {
        MainActivity main = openSettingsTab();
        click(row(main, R.string.setting_fit_health_data));
        FitActivity fit = Robolectric.buildActivity(FitActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = fit.findViewById(R.id.setting_list);
        // Item 0 of the FitActivity list is the gender row, which shows male before any choice.
        assertEquals(main.getString(R.string.male), ((training.SettingItem) list.getAdapter().getItem(0)).getDescription());
        // ListView.performItemClick needs a row view, so position 0's view is built from the
        // adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The read defaults to 1, so an unset key cannot pass; 0 can only come from choosing
        // female.
        assertEquals(0, SevenMinsPrefs.getIntPref(fit, "user_gender", 1));
        assertEquals(main.getString(R.string.female), ((training.SettingItem) list.getAdapter().getItem(0)).getDescription());
        // Choosing a value leaves FitActivity open.
        assertTrue(!fit.isFinishing());
    }
}
