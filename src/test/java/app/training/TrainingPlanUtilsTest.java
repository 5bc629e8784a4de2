/*
 * Exercises the custom-plan store through its static methods against the Robolectric application.
 * addRecord hands out sequential file names and lists plans newest first. finishRecord attaches
 * actions by the key given at add time, renameRecord works by file name, and completeRecord and
 * promoteRecord work by the add-time key. The assertions expect the first plan of each test to get
 * suffix 0, so they rely on every test starting with an empty store. The last test ties the type
 * id derived from a file name back to that file and its plan.
 */
package app.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import training.ActionHolder;
import training.ExercisePlan;

/** The plan store under the custom-plan screens: save, rename, delete and order. */
@RunWith(RobolectricTestRunner.class)
public class TrainingPlanUtilsTest {

    /**
     * The Robolectric application; every store call in these tests reads and writes through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds one ActionHolder per id with sequence twice the id and subtitle "s", so each field
     * can be checked after a round trip; actions(7, 3, 5) gives sequences 14, 6 and 10 in that
     * order.
     */
    private static List<ActionHolder> actions(int... ids) {
        List<ActionHolder> list = new ArrayList<>();
        for (int id : ids) {
            ActionHolder action = new ActionHolder();
            action.index = id;
            action.sequence = id * 2;
            action.subtitle = "s";
            list.add(action);
        }
        return list;
    }

    /** A new plan goes first under the next file name; its actions keep their order, counts and unit. */
    @Test
    public void saveKeepsNewestFirstAndTheActionOrder() {
        // The returned file name counts up from 0 in add order, while the long is the key that
        // finishRecord, completeRecord and promoteRecord use later.
        assertEquals("training_action_plan_0", TrainingPlanUtils.addRecord(context, "A", 100L));
        assertEquals("training_action_plan_1", TrainingPlanUtils.addRecord(context, "B", 200L));
        // Actions are attached to plan A through its add-time key 100, not its file name; B never
        // gets any actions.
        TrainingPlanUtils.finishRecord(context, 100L, actions(7, 3, 5));

        // B was added last and is listed first, even though only A was finished; A's exerciseNum
        // follows the three actions saved for it.
        List<ExercisePlan> plans = TrainingPlanUtils.getRecords(context);
        assertEquals("B", plans.get(0).name);
        assertEquals("A", plans.get(1).name);
        assertEquals(3, plans.get(1).exerciseNum);
        List<ActionHolder> saved = TrainingPlanUtils.parseActions(context, "training_action_plan_0");
        assertEquals(3, saved.size());
        assertEquals(7, saved.get(0).index);
        assertEquals(3, saved.get(1).index);
        assertEquals(5, saved.get(2).index);
        // The second saved action was built from id 3, so its sequence is 3 * 2 = 6; this shows
        // the fields survive as well as the order.
        assertEquals(6, saved.get(1).sequence);
        assertEquals("s", saved.get(1).subtitle);
        // a plan with no saved actions has nothing to open
        assertNull(TrainingPlanUtils.parseActions(context, "training_action_plan_1"));
    }

    /** Rename changes only the plan of that file; delete hides a plan from the list but keeps the others. */
    @Test
    public void renameAndDeleteTouchOnlyTheirPlan() {
        TrainingPlanUtils.addRecord(context, "A", 100L);
        TrainingPlanUtils.addRecord(context, "B", 200L);
        // The new name comes first and the file name second.
        TrainingPlanUtils.renameRecord(context, "A2", "training_action_plan_0");
        List<ExercisePlan> plans = TrainingPlanUtils.getRecords(context);
        assertEquals("B", plans.get(0).name);
        assertEquals("A2", plans.get(1).name);

        // Delete takes B's add-time key 200, but hasUncompletedRecord looks plans up by name, so B
        // no longer matches while A2 still does.
        TrainingPlanUtils.completeRecord(context, 200L);
        plans = TrainingPlanUtils.getRecords(context);
        assertEquals(1, plans.size());
        assertEquals("A2", plans.get(0).name);
        assertFalse(TrainingPlanUtils.hasUncompletedRecord(context, "B"));
        assertTrue(TrainingPlanUtils.hasUncompletedRecord(context, "A2"));
    }

    /** Starting a plan moves it first; its workout type maps back to its file, and only such temp ids find a plan. */
    @Test
    public void promoteAndTempIdsFindThePlan() {
        TrainingPlanUtils.addRecord(context, "A", 100L);
        TrainingPlanUtils.addRecord(context, "B", 200L);
        TrainingPlanUtils.addRecord(context, "C", 300L);
        // Promoting A (key 100) moves it to the front while the others keep their newest-first
        // order, C before B.
        TrainingPlanUtils.promoteRecord(context, 100L);
        List<ExercisePlan> plans = TrainingPlanUtils.getRecords(context);
        assertEquals("A", plans.get(0).name);
        assertEquals("C", plans.get(1).name);
        assertEquals("B", plans.get(2).name);

        // The test pins the type id of file 1 to -9999; isTempId accepts it, buildRecordName turns
        // it back into the same file name, and findRecord resolves it to plan B.
        long type = TrainingPlanUtils.nameToId("training_action_plan_1");
        assertEquals(-9999L, type);
        assertTrue(TrainingPlanUtils.isTempId(type));
        assertEquals("training_action_plan_1", TrainingPlanUtils.buildRecordName(type));
        assertEquals("B", TrainingPlanUtils.findRecord(context, type).name);
        // A plain add-time key such as 200 finds no plan here, even though B was added with it.
        assertNull(TrainingPlanUtils.findRecord(context, 200L));
    }
}
