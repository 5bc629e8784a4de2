/*
 * Drives the debug screens reached from the settings tab and checks what their choices leave
 * behind: preference values, static config in AbTestConfig, AdConfig and MainActivity, and the
 * activities they start. openDebug reaches DebugActivity the way a user does. rowOf, clickRow and
 * dialog then let each test pick a row by its title and answer the dialog it opens. These choices
 * write process-wide static fields, so each test instance captures them when created and tearDown
 * writes them back and resets the override and ad arrays. Two tests call the A/B and calorie
 * helpers directly, without any screen.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.common.AbTestConfig;
import app.common.AdConfig;
import app.common.CalorieCalculator;
import app.exercise2.SevenMinsPrefs;
import app.util3.EarningsCalculator;
import training.SettingItem;

@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

    /**
     * JUnit creates a new instance for every test method, so these initializers capture the static
     * values as they stand before each test, for tearDown to restore.
     */
    private final boolean debugMode = app.util.DebugFlags.enabled;
    private final boolean adLimitedClick = app.util.DebugFlags.adLimitedClickEnabled;
    private final int abValueA = AbTestConfig.abValueA;
    private final int abValueC = AbTestConfig.abValueC;
    private final boolean useNewStyle = MainActivity.useNewStyle;

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // Clears the static tab index that an earlier test may have left set.
        MainActivity.currentTab = 0;
    }

    @After
    public void tearDown() {
        // static state of this process: flags, overrides and ad choices go back to what they were
        app.util.DebugFlags.enabled = debugMode;
        app.util.DebugFlags.adLimitedClickEnabled = adLimitedClick;
        AbTestConfig.abValueA = abValueA;
        AbTestConfig.abValueC = abValueC;
        MainActivity.useNewStyle = useNewStyle;
        // -1 in an override slot means no override, as abOverrideTakesPrecedenceOverRemoteConfig
        // shows, so remote values apply again.
        Arrays.fill(AbTestConfig.value, -1);
        Arrays.fill(AdConfig.cardFlags, false);
        AdConfig.cardConfig = "[]";
    }

    /** Opens DebugActivity the way the settings tab does: ten taps on the version row. */
    private static DebugActivity openDebug() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Tab 3 is the settings tab, whose list is taken to end with the version row.
        intent.putExtra("tab", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.setting_list);
        int version = list.getAdapter().getItemCount() - 1;
        // An exact 1080 by 1920 measure gives the list a real size. Without it the RecyclerView
        // attaches no rows and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Each pass scrolls and lays out again before clicking, so the version row is attached
        // when its holder is looked up.
        for (int i = 0; i < 10; i++) {
            list.scrollToPosition(version);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(version).itemView.performClick();
        }
        // The debug screen is started for a result, so it is found among the started-for-result
        // intents, not the plain starts.
        Intent debug = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
    }

    private static int rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SettingItem item = (SettingItem) list.getAdapter().getItem(i);
            // A row matches on either the title or the name of its SettingItem, and the first
            // match wins.
            if (title.equals(item.getTitle()) || title.equals(item.getName())) {
                return i;
            }
        }
        // Fails the test when no row carries the title.
        throw new AssertionError("no row " + title);
    }

    private static void clickRow(android.app.Activity a, String title) {
        ListView list = a.findViewById(R.id.setting_list);
        int i = rowOf(list, title);
        // Builds a fresh row view for the click, and the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // Idling lets work posted by the click, such as showing a dialog or refreshing rows,
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Returns whichever dialog was shown last, so call it right after the click that opens the
        // dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** DEBUG MODE toggles, the volume choice is stored, Ad Config stores the ticked card ids for the ad layer, the guide replays. */
    @Test
    public void debugScreenStoresItsChoicesAndOpensAdConfig() {
        DebugActivity debug = openDebug();
        ListView list = debug.findViewById(R.id.setting_list);
        // Reads the switch state before the click, so the check below works from either starting
        // value.
        boolean before = ((SettingItem) list.getAdapter().getItem(rowOf(list, "DEBUG MODE"))).isChecked();
        clickRow(debug, "DEBUG MODE");
        assertEquals(!before, ((SettingItem) list.getAdapter().getItem(rowOf(list, "DEBUG MODE"))).isChecked());

        clickRow(debug, "Music volume config");
        // Dialog item 1 is the choice shown as "80%", and the stored float is that fraction times
        // 0.6.
        shadowOf(dialog().getListView()).performItemClick(1);
        assertEquals(0.8f * 0.6f, SevenMinsPrefs.getFloatPref(debug, "debug_music_volume_value", 0f), 0.0001f);
        assertEquals("80%", ((SettingItem) list.getAdapter().getItem(rowOf(list, "Music volume config"))).getValue());

        clickRow(debug, "Ad Config");
        // The Ad Config row starts DebugADActivity with a plain start, and the activity is built
        // here from that intent.
        DebugADActivity ads = Robolectric.buildActivity(DebugADActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        clickRow(ads, "CardAds Config");
        // Picks option 0 of the card-ads dialog, and idling lets the choice reach AdConfig.
        shadowOf(dialog().getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The choice shows up in three places: the static card config, a pref with one digit per
        // option plus a trailing comma, and the first row's label.
        assertEquals("[\"a-n-h\",\"a-n-r\"]", AdConfig.cardConfig);
        assertEquals("1,0,0,0,0,0,", SevenMinsPrefs.getStringPref(ads, "card_ads_debug_config", ""));
        ListView adList = ads.findViewById(R.id.setting_list);
        assertEquals("Admob Advance", ((SettingItem) adList.getAdapter().getItem(0)).getValue());

        // replay the guide: the flag is cleared and the app starts again at the splash
        clickRow(debug, "Show Guide Activity");
        // The read defaults to true, so false here proves the key was written as false, not just
        // missing.
        assertFalse(SevenMinsPrefs.getBooleanPref(debug, "already_show_guide_page", true));
        assertEquals(SplashActivity.class.getName(), shadowOf(debug).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The calorie estimates that debug mode shows on the home rows keep the fraction of a minute:
     * one session, a year after the start at rate or weight 0, is (40 / 60 * 1.15 - 0.3) * 0.87,
     * so 0.4.
     */
    @Test
    public void calorieEstimateCountsASingleSession() {
        // Measures the one-year span back from the current time, so the expected value holds on
        // any run date.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Both calculators take the same arguments and must agree on 0.4.
        assertEquals(0.4, EarningsCalculator.calculateEarnings(RuntimeEnvironment.getApplication(), 60, 0, lastYear.getTimeInMillis(), 1), 0.0001);
        assertEquals(0.4, CalorieCalculator.estimateCalories(RuntimeEnvironment.getApplication(), 60, 0, lastYear.getTimeInMillis(), 1), 0.0001);
    }

    /** All Exercise lists every exercise; a row opens its preview, and next shows the following one. */
    @Test
    public void allExercisesOpenThePreview() {
        DebugActivity debug = openDebug();
        clickRow(debug, "All Exercise");
        AllExerciseActivity all = Robolectric.buildActivity(AllExerciseActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        ListView list = all.findViewById(R.id.listview);
        // the list is loaded on a background thread that posts back to the main looper
        long deadline = System.nanoTime() + 20_000_000_000L;
        // A count of 1 or less is treated as not loaded yet. poll blocks up to a second for a
        // message from the loader thread, and idle then runs it, until the 20-second deadline.
        while (list.getAdapter().getCount() <= 1 && System.nanoTime() < deadline) {
            ((org.robolectric.shadows.ShadowPausedLooper) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper())).poll(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(list.getAdapter().getCount() > 1);
        // Clicking row 0 must open the preview for allExercises.get(0).
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActionPreviewActivity preview = Robolectric.buildActivity(ActionPreviewActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        TextView title = preview.findViewById(R.id.tv_introduce_title);
        app.exercise.Exercise first = AllExerciseActivity.allExercises.get(0);
        app.exercise.Exercise second = AllExerciseActivity.allExercises.get(1);
        // The preview title joins the exercise id and name with an underscore, and tapping
        // ly_right must move it to the entry at index 1.
        assertEquals(first.id + "_" + first.name, title.getText().toString());
        preview.findViewById(R.id.ly_right).performClick();
        assertEquals(second.id + "_" + second.name, title.getText().toString());
    }

    /** An A/B choice is stored as an override and wins over the remote value. */
    @Test
    public void abTestOverrideIsStoredAndRead() {
        DebugActivity debug = openDebug();
        clickRow(debug, "AB Test & Remote Config");
        ABTestDebugActivity ab = Robolectric.buildActivity(ABTestDebugActivity.class, shadowOf(debug).getNextStartedActivity()).setup().get();
        // One index serves the key, its label, its value labels, its row and its slot in the
        // stored string.
        int flag = Arrays.asList(AbTestConfig.keys).indexOf("main_page_use_new_style");
        clickRow(ab, AbTestConfig.labels[flag]);
        // Item 1 of the choice dialog stores the override value 1.
        shadowOf(dialog().getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AbTestConfig.getValue(ab, "main_page_use_new_style"));
        // The override must also reach the static MainActivity.useNewStyle.
        assertTrue(MainActivity.useNewStyle);
        assertEquals(AbTestConfig.valueLabels[flag][1], ((SettingItem) ((ListView) ab.findViewById(R.id.setting_list)).getAdapter().getItem(flag)).getValue());
        // The stored string keeps one comma-separated slot per key, in key order.
        String[] stored = SevenMinsPrefs.getStringPref(ab, "ab_test_debug_config", "").split(",");
        assertEquals(AbTestConfig.keys.length, stored.length);
        assertEquals("1", stored[flag]);
    }

    /** An override (0 or 1) wins over the remote value; -1 gives the remote value back; stored overrides load again. */
    @Test
    public void abOverrideTakesPrecedenceOverRemoteConfig() {
        Context context = RuntimeEnvironment.getApplication();
        // the remote-config library keeps its values in its own prefs
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("use_new_lock_style", "true").commit();
        // A remote "true" reads as 1, and a key with no remote value and no override reads as -1.
        assertEquals(1, AbTestConfig.getValue(context, "use_new_lock_style"));
        assertEquals(-1, AbTestConfig.getValue(context, "guide_can_skip"));
        // Slot 0 of the override array acts on use_new_lock_style here, and its 0 beats the remote
        // 1.
        AbTestConfig.value[0] = 0;
        assertEquals(0, AbTestConfig.getValue(context, "use_new_lock_style"));
        // isOpen follows the override, so its default of true does not apply.
        assertFalse(AbTestConfig.isOpen(context, "use_new_lock_style", true));
        // Saves the overrides, then clears the slot to show the remote value comes back, then
        // reloads the saved 0.
        AbTestConfig.saveDebugOverrides(context);
        AbTestConfig.value[0] = -1;
        assertEquals(1, AbTestConfig.getValue(context, "use_new_lock_style"));
        AbTestConfig.loadDebugOverrides(context);
        assertEquals(0, AbTestConfig.value[0]);
        assertEquals(0, AbTestConfig.getValue(context, "use_new_lock_style"));
    }
}
