/*
 * Drives user-made training plans through Robolectric. Plans are either built by clicking through
 * the tab, exercise list, details and plan pages, or written straight to storage with savePlan.
 * They are then read back both from the list rows and from TrainingPlanUtils storage. Each page is
 * built by start from the intent the previous activity just launched, so every step depends on the
 * click before it succeeding. Row views come from holderAt, which lays the list out first. setUp
 * resets the plan page's static state so each test begins without a current plan.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;

import app.common.WorkoutHelper;
import app.training.TrainingPlanUtils;
import stretching.stretch.exercises.back.mytraining.AllExerciseActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingActionIntroActivity;
import stretching.stretch.exercises.back.mytraining.MyTrainingDetailsActivity;
import training.ActionHolder;
import training.ExercisePlan;

@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest {

    @Before
    public void setUp() {
        // Registers non-zero StatFs block counts for the data directory, so any free-space query
        // the app makes while starting has figures to return under Robolectric.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // a fresh process: no tab shown yet
        MainActivity.currentTab = 0;
        // startPlaysThePlan assigns the plan page's static trainingActions and currentTraining
        // directly, so this runs before every test to keep one test's plan out of the next.
        MyTrainingActionIntroActivity.clearTrainingState();
    }

    /**
     * Checks the intent first, so a click that launched nothing or the wrong screen fails here
     * rather than deeper in the flow.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        assertNotNull(intent);
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup() runs the full create, start, resume and visible cycle. Idling the main looper
        // then runs whatever the activity posted, such as list loads, before the test reads views.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * RecyclerView binds rows only during layout, so the list is measured and laid out at a fixed
     * 1080x1920 first. A position that does not fit in that area is not bound and comes back null.
     */
    private static RecyclerView.ViewHolder holderAt(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos);
    }

    private static MainActivity openTab() {
        // Opens MainActivity with the tab extra these tests use to reach the plan list and its add
        // button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("tab", 6);
        return start(MainActivity.class, intent);
    }

    /**
     * Tab add -> exercise list (second muscle group) -> details (+1 step) -> plan page -> Save
     * with a name -> listed in the tab with its count.
     */
    @Test
    public void planMadeInTheAppIsSavedAndListed() {
        MainActivity main = openTab();
        main.findViewById(R.id.training_add_btn).performClick();
        // The add button's intent leads to the exercise list. Each later page is reached the same
        // way, from the intent its predecessor started.
        AllExerciseActivity all = start(AllExerciseActivity.class, shadowOf(main).getNextStartedActivity());
        android.view.ViewGroup tabs = all.findViewById(R.id.ly_tab_container);
        // Child 1 of the tab strip matches group index 1 read from TrainingPlanUtils below, so the
        // shown rows and the expected list are the same exercises.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView exercises = all.findViewById(R.id.ly_actionlist);
        List<ActionHolder> group = TrainingPlanUtils.getGroupActions(all, 1);
        assertTrue(group.size() > 0);
        // the list ends in a blank row
        assertEquals(group.size() + 1, exercises.getAdapter().getItemCount());
        // Position 0 is group.get(0), whose index is compared with the saved plan's first action
        // later.
        holderAt(exercises, 0).itemView.performClick();
        MyTrainingDetailsActivity details = start(MyTrainingDetailsActivity.class, shadowOf(all).getNextStartedActivity());
        TextView num = details.findViewById(R.id.tv_num);
        String before = num.getText().toString();
        // The test only checks that the label changed; the stored step value is checked after
        // saving.
        details.findViewById(R.id.iv_add).performClick();
        assertTrue(!before.equals(num.getText().toString()));
        details.findViewById(R.id.btn_start).performClick();
        MyTrainingActionIntroActivity intro = start(MyTrainingActionIntroActivity.class, shadowOf(details).getNextStartedActivity());
        RecyclerView actions = intro.findViewById(R.id.ly_actionlist);
        // The plan page list also ends in an extra row, so subtracting one gives the number of
        // exercises in the plan.
        int count = actions.getAdapter().getItemCount() - 1;
        // The state menu item saves: it asks for a name in an AlertDialog, whose EditText is found
        // by walking the dialog's view tree.
        shadowOf(intro).clickMenuItem(R.id.state);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) findEditText(dialog.getWindow().getDecorView());
        name.setText("Morning");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets any work the confirm button posted finish before storage is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ExercisePlan> plans = TrainingPlanUtils.getRecords(intro);
        // Exactly one record: storage held no plan before, and Save wrote only this one.
        assertEquals(1, plans.size());
        assertEquals("Morning", plans.get(0).name);
        assertEquals(count, plans.get(0).exerciseNum);
        // parseActions reads the action list from the file named in the record, so this checks the
        // file as well as the record.
        ActionHolder picked = TrainingPlanUtils.parseActions(intro, plans.get(0).spFileName).get(0);
        assertEquals(group.get(0).index, picked.index);
        // one step up from the default: 20 s + 5 for a timed exercise, 10 + 1 for a counted one
        assertEquals("s".equals(picked.subtitle) ? 25 : 11, picked.sequence);
        // Saving also starts MainActivity, which must list the new plan in row 0.
        MainActivity back = start(MainActivity.class, shadowOf(intro).getNextStartedActivity());
        RecyclerView list = back.findViewById(R.id.ly_actionlist);
        RecyclerView.ViewHolder row = holderAt(list, 0);
        assertEquals("Morning", ((TextView) row.itemView.findViewById(R.id.training_name_tv)).getText().toString());
        // The label is the count, a space, and the lower-cased singular word for 0 or 1 or the
        // plural otherwise, e.g. "1 exercise" or "3 exercises".
        assertEquals(count + " " + back.getString(count <= 1 ? R.string.rp_exercise : R.string.rp_exercises).toLowerCase(), num(row));
    }

    /** The tab lists the plans newest first with their counts; the row menu renames one and deletes another. */
    @Test
    public void tabRenamesAndDeletesPlansFromTheRowMenu() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> ids = exerciseIds(context);
        // Plans get times 1 and 2. The tab lists higher times first, so Back (2) is row 0, Neck
        // (1) is row 1, and row 2 is the trailing extra row.
        ExercisePlan first = savePlan(context, "Neck", 1, ids.get(0), ids.get(1));
        savePlan(context, "Back", 2, ids.get(2));
        MainActivity main = openTab();
        RecyclerView list = main.findViewById(R.id.ly_actionlist);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Back", name(holderAt(list, 0)));
        assertEquals("1 " + main.getString(R.string.rp_exercise).toLowerCase(), num(holderAt(list, 0)));
        assertEquals("Neck", name(holderAt(list, 1)));
        assertEquals("2 " + main.getString(R.string.rp_exercises).toLowerCase(), num(holderAt(list, 1)));

        // Item 1 on Neck's row renames it. getRecords uses the same newest-first order, so storage
        // index 1 is still Neck.
        menu(holderAt(list, 1), 1);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(input.getWindow().getDecorView())).setText("Neck and shoulders");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Neck and shoulders", name(holderAt(list, 1)));
        assertEquals("Neck and shoulders", TrainingPlanUtils.getRecords(context).get(1).name);

        // Item 2 on Back's row needs a confirmation. Afterwards only Neck remains, identified by
        // createTime 1, and the list holds one plan plus the extra row, with Neck in row 0.
        menu(holderAt(list, 0), 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<ExercisePlan> plans = TrainingPlanUtils.getRecords(context);
        assertEquals(1, plans.size());
        assertEquals(first.createTime, plans.get(0).createTime);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Neck and shoulders", name(holderAt(list, 0)));
    }

    /** MyTrainingActivity hosts the same list; back returns to MainActivity. */
    @Test
    public void myTrainingActivityListsPlansAndGoesBack() {
        Context context = RuntimeEnvironment.getApplication();
        // One saved plan gives two adapter items: the plan and the extra row.
        savePlan(context, "Back", 1, exerciseIds(context).get(0));
        MyTrainingActivity activity = start(MyTrainingActivity.class, new Intent(context, MyTrainingActivity.class));
        RecyclerView list = activity.findViewById(R.id.ly_actionlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Back", name(holderAt(list, 0)));
        // A single back key-down is enough for the activity to start MainActivity and finish
        // itself.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * A row of the tab opens the plan page; a row is deleted and two are swapped the way a drag
     * does, Save keeps the new order.
     */
    @Test
    public void planPageEditsAndSavesTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> ids = exerciseIds(context);
        // Actions a, b and c take the first three sorted ids, each with sequence 10.
        ExercisePlan plan = savePlan(context, "Hips", 1, ids.get(0), ids.get(1), ids.get(2));
        MainActivity main = openTab();
        RecyclerView list = main.findViewById(R.id.ly_actionlist);
        // Clicking the row's mytraining_ll opens the plan page for that plan; three actions plus
        // the extra row make 4 items.
        holderAt(list, 0).itemView.findViewById(R.id.mytraining_ll).performClick();
        MyTrainingActionIntroActivity intro = start(MyTrainingActionIntroActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView actions = intro.findViewById(R.id.ly_actionlist);
        assertEquals(4, actions.getAdapter().getItemCount());
        // Trace: deleting row 0 leaves [b, c], and moving 0 to 1 then gives [c, b], which is the
        // order checked after saving.
        holderAt(actions, 0).itemView.findViewById(R.id.delete_iv).performClick();
        // what the drag helper calls while a row is dragged from 0 to 1 and then dropped
        ((app.swipe.SwipeCallback.SwipeActionListener) actions.getAdapter()).onMoved(0, 1);
        // onClear ends the simulated drag; Save comes only after it, as it would after a real
        // drop.
        intro.onClear();
        // Save writes back to the file named by plan.spFileName, updates the record's count to 2
        // and returns to MainActivity.
        shadowOf(intro).clickMenuItem(R.id.state);
        shadowOf(Looper.getMainLooper()).idle();

        List<ActionHolder> saved = TrainingPlanUtils.parseActions(context, plan.spFileName);
        assertEquals(2, saved.size());
        assertEquals((int) ids.get(2), saved.get(0).index);
        assertEquals((int) ids.get(1), saved.get(1).index);
        assertEquals(2, TrainingPlanUtils.getRecords(context).get(0).exerciseNum);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened to start (as the home tab and history open it), Start plays the plan in ExerciseActivity and moves it first. */
    @Test
    public void startPlaysThePlan() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> ids = exerciseIds(context);
        // Legs has time 1 and Arms time 2, so before Start the newest-first order is [Arms, Legs].
        ExercisePlan plan = savePlan(context, "Legs", 1, ids.get(0), ids.get(1));
        savePlan(context, "Arms", 2, ids.get(2));
        // The intent carries only go_start and from, so the page takes its plan from these static
        // fields, which must be filled before it is built.
        MyTrainingActionIntroActivity.trainingActions = TrainingPlanUtils.parseActions(context, plan.spFileName);
        MyTrainingActionIntroActivity.currentTraining = ExercisePlan.copyOf(plan);
        Intent intent = new Intent(context, MyTrainingActionIntroActivity.class);
        intent.putExtra("go_start", true);
        intent.putExtra("from", 9);
        MyTrainingActionIntroActivity intro = start(MyTrainingActionIntroActivity.class, intent);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_start).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.add_btn).getVisibility());
        intro.findViewById(R.id.btn_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(intro).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), play.getComponent().getClassName());
        // nameToId turns the plan's file name into the numeric type. ExerciseActivity receives it
        // and SevenMinsPrefs keeps it as the current type, so all three must agree.
        long type = TrainingPlanUtils.nameToId(plan.spFileName);
        assertEquals(type, play.getLongExtra("type", 0));
        assertEquals(type, app.exercise2.SevenMinsPrefs.getCurrentType(context));
        // After Start the order is [Legs, Arms], with Legs moved ahead of the newer Arms, and
        // findRecord resolves the same type back to it.
        assertEquals("Legs", TrainingPlanUtils.getRecords(context).get(0).name);
        assertEquals("Legs", TrainingPlanUtils.findRecord(context, type).name);
    }

    /**
     * Keys of the exercise detail map sorted ascending, so indexes 0, 1 and 2 pick the same
     * exercises in every test.
     */
    private static List<Integer> exerciseIds(Context context) {
        List<Integer> ids = new ArrayList<>(WorkoutHelper.getDetailMap(context).keySet());
        Collections.sort(ids);
        return ids;
    }

    /** Saves a plan the way the plan page does: a record, then its actions. */
    static ExercisePlan savePlan(Context context, String name, long time, int... ids) {
        // addRecord returns the file name the actions go to. finishRecord then finds the record by
        // the same time, so the time is what links the two calls.
        String file = TrainingPlanUtils.addRecord(context, name, time);
        List<ActionHolder> actions = new ArrayList<>();
        for (int id : ids) {
            ActionHolder action = new ActionHolder();
            action.index = id;
            action.sequence = 10;
            actions.add(action);
        }
        TrainingPlanUtils.finishRecord(context, time, actions);
        // The returned plan is built from the same values rather than read back, so its
        // exerciseNum is left unset.
        ExercisePlan plan = new ExercisePlan();
        plan.name = name;
        plan.createTime = time;
        plan.spFileName = file;
        return plan;
    }

    private static String name(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.training_name_tv)).getText().toString();
    }

    private static String num(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.training_num_tv)).getText().toString();
    }

    /** Opens a row's more menu and picks an item (1 rename, 2 delete). */
    private static void menu(RecyclerView.ViewHolder row, int item) {
        row.itemView.findViewById(R.id.training_more_iv).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's stored listener is called directly with the item looked up by id, which is
        // what tapping that entry triggers.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText in a view tree; returns null when there is none,
     * so callers use it only on dialogs known to hold one.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findEditText(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
