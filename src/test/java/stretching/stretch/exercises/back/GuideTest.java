/*
 * Tests the first-run guide and the goal screens by clicking through real activities. Robolectric
 * records started activities without starting them, so each captured intent is replayed into the
 * next screen by hand. The flow runs from the intro through the guide levels, picks and reminder
 * to MainActivity. The tests check what each step writes to prefs: the can_do flags for picked
 * levels, the reminders, the category sort order and the weekly goal. Remote flags are set by
 * writing the library's prefs before a screen reads them, and the layout and pick helpers do what
 * a window and a scrolled wheel would do.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;

import app.common.SortPreferences;
import app.exercise2.SevenMinsPrefs;
import app.viewholder.AddGoalViewHolder;
import app.viewholder.WeekGoalViewHolder;
import cn.qqtheme.framework.widget.WheelView;
import startup.AppContext;
import training.ExerciseCategory;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // SplashActivity sets the app context before it routes here.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /** The intro shows three pages; Next opens the guide in guide mode. */
    @Test
    public void introNextOpensGuide() {
        GuideIntroActivity intro = Robolectric.buildActivity(GuideIntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.vp_intro);
        assertEquals(3, pager.getAdapter().getCount());
        intro.findViewById(R.id.button_next).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide extra is what the later tests set by hand to run GuideActivity inside the
        // first-run flow.
        assertTrue(next.getBooleanExtra("guide", false));
    }

    /** From the intro, one level picked -> picks (a tap opens that workout) -> reminder -> MainActivity; both screens close. */
    @Test
    public void guidePicksLevelRecommendsAndSetsReminder() {
        GuideIntroActivity intro = Robolectric.buildActivity(GuideIntroActivity.class).setup().get();
        intro.findViewById(R.id.button_next).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        RecyclerView levels = guide.findViewById(R.id.guide_level_layout);
        // A RecyclerView creates its rows only after measure and layout, so getChildAt finds
        // nothing before this.
        layout(levels);
        assertEquals(5, levels.getAdapter().getItemCount());
        // The test expects row 2, once confirmed with Next, to set can_do_pain_relief.
        levels.getChildAt(2).performClick();
        guide.findViewById(R.id.button_next).performClick();
        assertTrue(SevenMinsPrefs.getBooleanPref(guide, "can_do_pain_relief", false));
        RecyclerView recommend = guide.findViewById(R.id.guide_recommend_layout);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        // A single pick leads to a picks step with four workouts; tapping one opens its
        // instruction page while the guide stays open.
        assertEquals(4, recommend.getAdapter().getItemCount());
        layout(recommend);
        recommend.getChildAt(0).performClick();
        assertEquals(InstructionActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.button_next).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_reminder_layout).getVisibility());
        // Next on the reminder step saves a reminder, starts main, and finishes both the guide and
        // the intro that opened it.
        guide.findViewById(R.id.button_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SevenMinsPrefs.getStringPref(guide, "reminders", "").length() > 0);
        assertTrue(guide.isFinishing());
        assertTrue(intro.isFinishing());
    }

    /** On a first run with the new-guide flag on, the launcher opens the intro (LauncherTest has the flag off). */
    @Test
    public void newGuideFlagRoutesFirstRunToIntro() {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("use_new_guide_info", "true").commit();
        // LauncherTest.launch returns the intent the launcher starts; with use_new_guide_info set
        // to true in the remote prefs, that intent opens the intro.
        assertEquals(GuideIntroActivity.class.getName(), LauncherTest.launch().getComponent().getClassName());
    }

    /** The picked goals are stored and their categories lead the home order; two goals skip the picks step. */
    @Test
    public void pickedLevelsLeadTheSavedOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("guide", true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        RecyclerView levels = guide.findViewById(R.id.guide_level_layout);
        layout(levels);
        // Two levels are picked, and the list is laid out again between clicks so getChildAt sees
        // its current rows.
        levels.getChildAt(4).performClick();
        layout(levels);
        levels.getChildAt(2).performClick();
        guide.findViewById(R.id.button_next).performClick();
        // With two goals the picks layout is absent altogether, and the reminder step comes next.
        assertEquals(null, guide.findViewById(R.id.guide_recommend_layout));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.guide_reminder_layout).getVisibility());
        assertTrue(SevenMinsPrefs.getBooleanPref(guide, "can_do_posture_correction", false));
        assertFalse(SevenMinsPrefs.getBooleanPref(guide, "can_do_warm_ups", false));
        // The test pins the whole saved order of ten category numbers expected after picking rows
        // 4 and 2.
        int[] expected = {8, 13, 14, 6, 7, 9, 11, 10, 12, 15};
        ArrayList<ExerciseCategory> order = SortPreferences.getSortOrder(guide);
        assertEquals(expected.length, order.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], order.get(i).category);
        }
    }

    /** When the flag allows skipping, Skip opens main and stores no reminder. */
    @Test
    public void skipOpensMainWithoutReminder() {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("guide_can_skip", "true").commit();
        // There is no guide extra here, so the remote guide_can_skip flag alone makes the later
        // button visible.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View later = guide.findViewById(R.id.btn_later);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Skip leaves the reminders pref unset.
        assertEquals("", SevenMinsPrefs.getStringPref(guide, "reminders", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }

    /**
     * Sets the latest dialog's wheel to index, calls its change listener directly with the old and
     * new index as a user scroll would, then confirms and drains the looper.
     */
    private static void pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheelview_single);
        // What the wheel reports when the user scrolls it to index.
        int old = wheel.getValue();
        wheel.setValue(index);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, index);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home list's add-goal row opens the goal screen; it stores the days a week and the first day of the week; home then shows the week goal. */
    @Test
    public void setGoalStoresDaysAndStartDay() {
        // MainTabsTest's helpers start main on tab 0 and find the home list's row holders by their
        // type.
        MainActivity main = MainTabsTest.startMain(0);
        MainTabsTest.holderOf(MainTabsTest.homeList(main), AddGoalViewHolder.class).btnAddGoal.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SetGoalActivity.class.getName(), started.intent.getComponent().getClassName());
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, started.intent).setup().get();
        TextView days = goal.findViewById(R.id.tv_select_days);
        // The screen starts at 4 days, and wheel index 5 then shows 6 days, so each index stands
        // for one day more than itself.
        assertEquals("4 " + goal.getString(R.string.days), days.getText().toString());
        days.performClick();
        pick(5);
        assertEquals("6 " + goal.getString(R.string.days), days.getText().toString());
        goal.findViewById(R.id.tv_select_start_day_of_week).performClick();
        // Index 1 of the week array is shown, and it is stored as start day 2, one more than the
        // index.
        pick(1);
        assertEquals(goal.getResources().getStringArray(R.array.week)[1],
                ((TextView) goal.findViewById(R.id.tv_select_start_day_of_week)).getText().toString());
        goal.findViewById(R.id.btn_save).performClick();
        assertEquals(6, SevenMinsPrefs.getIntPref(goal, "exercise_goal", -1));
        assertEquals(2, SevenMinsPrefs.getExerciseGoalStartDay(goal));
        // The result is delivered to main by hand because Robolectric does not return it; after
        // that, main's week-goal row shows the new total.
        assertEquals(SetGoalActivity.RESULT_CHANGED, shadowOf(goal).getResultCode());
        assertTrue(goal.isFinishing());
        shadowOf(main).receiveResult(started.intent, SetGoalActivity.RESULT_CHANGED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", MainTabsTest.holderOf(MainTabsTest.homeList(main), WeekGoalViewHolder.class).totalDaysText.getText().toString());
        // Reopened, the screen shows the stored goal.
        SetGoalActivity again = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        assertEquals("6 " + goal.getString(R.string.days),
                ((TextView) again.findViewById(R.id.tv_select_days)).getText().toString());
    }

    /** In guide mode Next goes on to the reminder screen, and its confirmation opens main. */
    @Test
    public void setGoalInGuideModeGoesOnToReminder() {
        // FROM_PAGE 1 puts the screen in guide mode, where the save button reads Next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetGoalActivity.class).putExtra("FROM_PAGE", 1);
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, intent).setup().get();
        assertEquals(goal.getString(R.string.next), ((TextView) goal.findViewById(R.id.btn_save)).getText().toString());
        goal.findViewById(R.id.btn_save).performClick();
        ShadowActivity.IntentForResult remind = shadowOf(goal).getNextStartedActivityForResult();
        assertEquals(SetRemindActivity.class.getName(), remind.intent.getComponent().getClassName());
        // Delivering RESULT_OK from the reminder screen makes the goal screen open main and
        // finish.
        shadowOf(goal).receiveResult(remind.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(goal.isFinishing());
    }

    /**
     * Measures and lays out a view with no window at 1080 by 1920, so it creates and places its
     * children.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }
}
