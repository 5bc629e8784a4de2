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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static View dialogView(FragmentActivity activity, int id) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogExerciseInfo");
        return dialog.getDialog().findViewById(id);
    }

    /** J11: the list shows the times; a row's dialog changes a time, edit mode replaces, reorders and saves. */
    @Test
    public void instructionEditsReplacesAndSavesThePlan() {
        InstructionActivity activity = ServiceHost.openWorkout("Stretch Neck");
        RecyclerView list = activity.findViewById(R.id.listview);
        InstructionListAdapter adapter = (InstructionListAdapter) list.getAdapter();
        assertEquals(18, adapter.getItemCount());
        assertEquals("00:30", ((TextView) list.getChildAt(1).findViewById(R.id.time)).getText().toString());

        tap(list, list.getChildAt(1), 1);
        press(dialogView(activity, R.id.iv_more));
        dialogView(activity, R.id.btn_save).performClick();
        idle();
        assertEquals(31, adapter.getItems().get(1).getDuration());
        assertEquals(31, WorkoutModel.loadById(activity, 104L).getExercises().get(0).getDuration());

        shadowOf(activity).clickMenuItem(R.id.action_edit_plan);
        idle();
        View row = list.getChildAt(1);
        View replace = row.findViewById(R.id.ly_replace);
        tap(list, row, replace.getLeft() + replace.getWidth() / 2f);
        Intent replaceIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ReplaceExerciseActivity.class.getName(), replaceIntent.getComponent().getClassName());
        ReplaceExerciseActivity replaceActivity = Robolectric.buildActivity(ReplaceExerciseActivity.class, replaceIntent).setup().get();
        ListView choices = replaceActivity.findViewById(R.id.list);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idle();
        dialogView(replaceActivity, R.id.btn_replace).performClick();
        idle();
        assertTrue(replaceActivity.isFinishing());
        Intent result = shadowOf(replaceActivity).getResultIntent();
        int newId = ((ExerciseItem) result.getSerializableExtra("replalce_id")).getId();
        shadowOf(activity).receiveResult(replaceIntent, Activity.RESULT_OK, result);
        idle();
        assertEquals(newId, adapter.getItems().get(1).getId());

        // Dragging row 1 below row 2: the move the list's ItemTouchHelper reports to the adapter.
        int second = adapter.getItems().get(2).getId();
        adapter.onMoved(1, 2);
        activity.findViewById(R.id.card_start).performClick();
        idle();
        ArrayList<ExerciseItem> saved = WorkoutModel.loadById(activity, 104L).getExercises();
        assertEquals(second, saved.get(0).getId());
        assertEquals(newId, saved.get(1).getId());
        assertEquals(activity.getString(R.string.start), ((TextView) activity.findViewById(R.id.btn_finish)).getText().toString());
    }

    /** Reset, in edit mode, drops the saved changes: the list and the stored plan are the default again. */
    @Test
    public void resetRestoresTheDefaultPlan() {
        InstructionActivity activity = ServiceHost.openWorkout("Stretch Neck");
        RecyclerView list = activity.findViewById(R.id.listview);
        InstructionListAdapter adapter = (InstructionListAdapter) list.getAdapter();
        tap(list, list.getChildAt(1), 1);
        press(dialogView(activity, R.id.iv_more));
        dialogView(activity, R.id.btn_save).performClick();
        idle();
        assertEquals(31, WorkoutModel.loadById(activity, 104L).getExercises().get(0).getDuration());

        shadowOf(activity).clickMenuItem(R.id.action_edit_plan);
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
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.action_edit_plan));
        activity.findViewById(R.id.ly_lock_top_btn).performClick();
        assertEquals(PayNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.findViewById(R.id.ly_lock_bottom_btn).hasOnClickListeners());

        IapSp.INSTANCE.addPurchase(SkuRegistry.INSTANCE.getSubsSkus().get(0));
        activity = ServiceHost.openWorkout("Knee Pain Relief");
        assertEquals(View.GONE, activity.findViewById(R.id.ly_lock).getVisibility());
    }
}
