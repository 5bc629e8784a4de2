/*
 * Robolectric tests of the workout detail page InstructionActivity. They cover editing an
 * exercise's time, reordering and replacing rows in edit mode, reset, and the lock on a pro
 * workout. The helpers send raw touch events, because the row taps depend on where the finger
 * lands and reordering on a long press. Each helper then advances the main looper so posted work
 * runs. Saved plans are read back with WorkoutModel.loadById for workout 104.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import com.zaldadex.workout.iap.data.IapSp;

import app.adapter.InstructionListAdapter;
import app.common.WorkoutHelper;
import app.iap.SkuRegistry;
import training.ExerciseItem;
import training.WorkoutModel;

@RunWith(RobolectricTestRunner.class)
public class WorkoutFlowTest {

    @Before
    public void setUp() {
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        // The edited plan stays cached in the process; the next process starts without it.
        WorkoutHelper.workoutCache.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the list at x inside the given row, as the user taps it. */
    private static void tap(RecyclerView list, View row, float x) {
        // Down and up share one down time and come 10 ms apart, well short of a long press; y sits
        // one pixel below the row's top, so the events land on that row.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A long press on the view, a slow move by dy and a release, sent through the window as a finger does. */
    private static void drag(Activity activity, View view, float dy) {
        // Events go to the decor view in window coordinates, so the whole view tree handles them
        // as it would a real finger.
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waits past the long-press timeout so the press becomes a drag before the first move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ten moves of dy/10 each, 20 ms apart, make a gradual drag; the last one reaches y + dy,
        // where the finger is lifted.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets the drop settle before the order is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void press(View view) {
        long t = SystemClock.uptimeMillis();
        // Sends the tap at point 1,1 straight to the view rather than through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static View dialogView(FragmentActivity activity, int id) {
        // The exercise dialog is found by its fragment tag, and its views are looked up in the
        // fragment's Dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        return dialog.getDialog().findViewById(id);
    }

    /** The list shows the times; a row's dialog changes a time, edit mode replaces, reorders by dragging a handle and saves. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void instructionEditsReplacesAndSavesThePlan() {
        // The fixed 360 by 640 dp screen and native graphics give rows real sizes, which the drag
        // distance and the replace tap position depend on.
        InstructionActivity activity = ServiceHost.openWorkout("Stretch Neck");
        RecyclerView list = activity.findViewById(R.id.listview);
        InstructionListAdapter adapter = (InstructionListAdapter) list.getAdapter();
        // Stretch Neck lists 18 items. Position 1 holds the plan's first exercise, as the later
        // reads of getExercises().get(0) show.
        assertEquals(18, adapter.getItemCount());
        assertEquals("00:30", ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());

        // A tap at x = 1 on row 1 opens the exercise dialog. One press of iv_more takes the time
        // from 30 to 31 s, and Save writes 31 both to the adapter item and to the stored plan.
        tap(list, list.getChildAt(1), 1);
        press(dialogView(activity, R.id.iv_more));
        dialogView(activity, R.id.btn_save).performClick();
        idle();
        assertEquals(31, adapter.getItems().get(1).getDuration());
        assertEquals(31, WorkoutModel.loadById(activity, 104L).getExercises().get(0).getDuration());

        shadowOf(activity).clickMenuItem(R.id.action_edit_plan);
        idle();
        // A while later (the clock stands still between steps), a long press on row 1's handle,
        // dragged below row 2, moves it there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 1's id is kept so the reorder can be checked by where that id ends up.
        int first = adapter.getItems().get(1).getId();
        View row = list.getChildAt(1);
        // Dragging the handle by 1.1 row heights carries it past row 2, so row 1's item moves to
        // position 2.
        drag(activity, row.findViewById(R.id.ly_bar), row.getHeight() * 1.1f);
        assertEquals(first, adapter.getItems().get(2).getId());
        row = list.findViewHolderForAdapterPosition(1).itemView;
        View replace = row.findViewById(R.id.ly_replace);
        // The tap lands in the middle of ly_replace, so the x coordinate selects the replace area
        // rather than the rest of the row.
        tap(list, row, replace.getLeft() + replace.getWidth() / 2f);
        Intent replaceIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReplaceExerciseActivity.class.getName(), replaceIntent.getComponent().getClassName());
        ReplaceExerciseActivity replaceActivity = Robolectric.buildActivity(ReplaceExerciseActivity.class, replaceIntent).setup().get();
        ListView choices = replaceActivity.findViewById(R.id.list);
        // Picks the first exercise offered; the choice takes effect only after btn_replace is
        // clicked in the dialog.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idle();
        dialogView(replaceActivity, R.id.btn_replace).performClick();
        idle();
        assertTrue(replaceActivity.isFinishing());
        Intent result = shadowOf(replaceActivity).getResultIntent();
        int newId = ((ExerciseItem) result.getSerializableExtra("replalce_id")).getId();
        // The result is handed to the detail page by hand, so its result handler runs with the
        // chosen item.
        shadowOf(activity).receiveResult(replaceIntent, Activity.RESULT_OK, result);
        idle();
        assertEquals(newId, adapter.getItems().get(1).getId());

        // In edit mode this button saves the plan: the stored plan then has the replacement first
        // and the dragged item second, and the label goes back to the start string.
        activity.findViewById(R.id.card_start).performClick();
        idle();
        ArrayList<ExerciseItem> saved = WorkoutModel.loadById(activity, 104L).getExercises();
        assertEquals(newId, saved.get(0).getId());
        assertEquals(first, saved.get(1).getId());
        assertEquals(activity.getString(R.string.start), ((TextView) activity.findViewById(R.id.btn_finish)).getText().toString());
    }

    /** Reset, in edit mode, drops the saved changes: the list and the stored plan are the default again. */
    @Test
    public void resetRestoresTheDefaultPlan() {
        InstructionActivity activity = ServiceHost.openWorkout("Stretch Neck");
        RecyclerView list = activity.findViewById(R.id.listview);
        InstructionListAdapter adapter = (InstructionListAdapter) list.getAdapter();
        // Makes the same time edit as the first test, so there are saved changes for reset to
        // drop.
        tap(list, list.getChildAt(1), 1);
        press(dialogView(activity, R.id.iv_more));
        dialogView(activity, R.id.btn_save).performClick();
        idle();
        assertEquals(31, WorkoutModel.loadById(activity, 104L).getExercises().get(0).getDuration());

        shadowOf(activity).clickMenuItem(R.id.action_edit_plan);
        // Reset is reached through the edit-mode menu, and both the adapter and the stored plan go
        // back to 30 s.
        shadowOf(activity).clickMenuItem(R.id.action_reset_plan);
        idle();
        assertEquals(30, adapter.getItems().get(1).getDuration());
        assertEquals(30, WorkoutModel.loadById(activity, 104L).getExercises().get(0).getDuration());
    }

    /** A pro workout stays locked while unpaid (paywall and reward-video offers); once paid it opens. */
    @Test
    public void proWorkoutStaysLockedUntilPaid() {
        InstructionActivity activity = ServiceHost.openWorkout("Knee Pain Relief");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_lock).getVisibility());
        // The edit-plan menu item is absent while the lock shows.
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_edit_plan));
        activity.findViewById(R.id.ly_lock_top_btn).performClick();
        assertEquals(PayNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only checks that the bottom button has a listener; the reward flow itself is exercised
        // in RewardUnlockTest.
        assertTrue(activity.findViewById(R.id.ly_lock_bottom_btn).hasOnClickListeners());

        // Adding the first subscription SKU makes the user paid, and the page opened again from
        // the home list then shows no lock.
        IapSp.INSTANCE.addPurchase(SkuRegistry.INSTANCE.getSubsSkus().get(0));
        activity = ServiceHost.openWorkout("Knee Pain Relief");
        assertEquals(View.GONE, activity.findViewById(R.id.ly_lock).getVisibility());
    }
}
