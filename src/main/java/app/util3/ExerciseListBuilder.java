/*
 * Turns catalog and plan data into lists of ExerciseRecord2 rows. buildList walks every exercise
 * from WorkoutCatalog, keeps those that have a definition and an entry in HistoryStore's map,
 * picks a rep count and sorts the rows by the stored level. buildListById chooses an
 * ExerciseDataSet by plan kind, and buildListFromSource builds one from a Snapshot; both then copy
 * per-index titles, subtitles and durations onto each action. In all three builders, null actions
 * and actions without a definition are skipped.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import app.exercise.Exercise;
import app.exercise2.ExerciseDataSet;
import app.exercise2.ExerciseRecord2;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import app.model.Group;
import app.model.Snapshot;
import app.exercise2.Challenge14Manager;
import training.ExerciseSnapshot;
import app.workout2.ExerciseAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class ExerciseListBuilder {

    /**
     * previous supplies the rep count to reuse when its unit equals the action's unit; with a null
     * previous the defaults below apply.
     */
    public static ArrayList<ExerciseRecord2> buildList(Context context, ExerciseRecord2 previous, long id) {

        ArrayList<ExerciseAction> arrayList = WorkoutCatalog.getAllExercises(context);

        Map<Integer, Exercise> exerciseMap = WorkoutCatalog.getExerciseDefinitions(context);

        ArrayList<ExerciseRecord2> records = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            ExerciseAction action = arrayList.get(i);
            if (action == null) {
                continue;
            }
            Exercise details = exerciseMap.get(action.getActionId());
            if (details == null) {
                continue;
            }
            // Only exercises present in HistoryStore's map reach the list, and that same map later
            // supplies the record's level.
            if (HistoryStore.loadMap(context).get(details.id) == null) {
                continue;
            }
            ExerciseRecord2 record = new ExerciseRecord2();
            record.setDuration(action.getActionId());
            // The group map is built from the whole exercise list and keyed by action id; it can
            // be null, hence the guard before setCategory.
            Map<Integer, Group> map = WorkoutCatalog.buildExerciseMap(context, arrayList);
            record.setName(details.name);
            record.setNotes(details.introduce);

            if (map != null) {
                record.setCategory(map.get(action.getActionId()));
            }
            // The count starts at 20, is copied from previous when the units match, and is
            // otherwise set to 30 for one particular unit.
            int count = 20;
            if (previous != null && TextUtils.equals(previous.getUnit(), action.getUnit())) {
                count = previous.getReps();
            } else if (TextUtils.equals(action.getUnit(), StringDecoder.decode("", ""))) {
                count = 30;
            }
            // Odd counts are rounded up to even, e.g. a previous value of 15 becomes 16, while the
            // defaults 20 and 30 pass unchanged.
            if (count % 2 == 1) {
                count = count + 1;
            }
            record.setReps(count);
            record.setUnit(action.getUnit());
            record.setCompleted(action.getReplace());
            if (HistoryStore.loadMap(context).get(details.id) != null) {
                record.level = HistoryStore.loadMap(context).get(details.id);
            }
            records.add(record);
        }
        // Sorted by ascending level; Collections.sort is stable, so rows with equal levels keep
        // catalog order.
        Collections.sort(records, new Comparator<ExerciseRecord2>() {
            @Override
            public int compare(ExerciseRecord2 o1, ExerciseRecord2 o2) {
                if (o1.level > o2.level) {
                    return 1;
                } else if (o1.level < o2.level) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return records;
    }

    /**
     * Delegates to the catalog's description lookup, while getSubtitle below uses the catalog's
     * title lookup.
     */
    public static String getTitle(Context context, long actionId) {

        return WorkoutCatalog.getDescription(context, actionId);
    }

    public static String getSubtitle(Context context, long actionId) {
        return WorkoutCatalog.getTitle(context, actionId);
    }

    public static ArrayList<ExerciseRecord2> buildListById(Context context, long actionId) {

        ExerciseDataSet exerciseDataSet = null;
        // Splits plans take the current set from Challenge14Manager, custom plans get no data set
        // and so an empty list, and every other id is loaded by ExerciseDataSet from the context.
        if (WorkoutCatalog.isSplitsPlan(actionId)) {
            ExerciseSnapshot snapshot = Challenge14Manager.getInstance().getCurrentExerciseSet(context, actionId);
            exerciseDataSet = new ExerciseDataSet(snapshot.getActionsById(), snapshot.getNames(),
                    snapshot.getDescriptions(), snapshot.getDurations(), snapshot.getDetails());
        } else if (WorkoutCatalog.isCustomPlan(actionId)) {
            exerciseDataSet = null;
        } else {
            exerciseDataSet = new ExerciseDataSet(context, actionId);
        }
        if (exerciseDataSet == null) {
            return new ArrayList<>();
        }
        Map<Integer, Group> actionGroups = exerciseDataSet.getActionMap();


        String[] titles = exerciseDataSet.getTitles();
        String[] subtitles = exerciseDataSet.getSubtitles();
        int[] durations = exerciseDataSet.getDurations();
        Map<Integer, Exercise> exerciseMap = WorkoutCatalog.getExerciseDefinitions(context);

        ArrayList<ExerciseRecord2> records = new ArrayList<>();
        ArrayList<ExerciseAction> actions = exerciseDataSet.getActions();
        // titles, subtitles and durations are read at index i, so they must be at least as long as
        // actions; a skipped action still uses up its index, which keeps the arrays aligned with
        // the action list.
        for (int i = 0; i < actions.size(); i++) {
            ExerciseAction action = actions.get(i);

            if (action == null) {
                continue;
            }
            Exercise details = exerciseMap.get(action.getActionId());

            if (details == null) {
                continue;
            }

            ExerciseRecord2 record = new ExerciseRecord2();
            record.setDuration(action.getActionId());

            record.setName(titles[i]);
            record.setNotes(subtitles[i]);

            // actionGroups is read without a null check, so the data set must always supply a map.
            record.setCategory(actionGroups.get(action.getActionId()));

            // The plan's duration is used as the rep count exactly as given, with none of the
            // defaults or even rounding used in buildList.
            record.setReps(durations[i]);
            record.setUnit(action.getUnit());
            record.setCompleted(action.getReplace());
            records.add(record);
        }
        return records;
    }

    public static ArrayList<ExerciseRecord2> buildListFromSource(Context context, Snapshot changes) {

        ExerciseDataSet exerciseDataSet = null;
        // A null snapshot returns an empty list before any data set is built.
        if (changes != null) {
            exerciseDataSet = new ExerciseDataSet(context, changes);
        } else {
            return new ArrayList<>();
        }
        Map<Integer, Group> map = exerciseDataSet.getActionMap();

        String[] titles = exerciseDataSet.getTitles();
        String[] subtitles = exerciseDataSet.getSubtitles();
        int[] durations = exerciseDataSet.getDurations();
        // Definitions come from the snapshot itself, not from the global catalog, so an action is
        // kept only if the snapshot defines it.
        Map<Integer, Exercise> details2 = changes.getDetails();

        ArrayList<ExerciseRecord2> records = new ArrayList<>();
        ArrayList<ExerciseAction> actions = exerciseDataSet.getActions();
        for (int i = 0; i < actions.size(); i++) {
            ExerciseAction action = actions.get(i);
            if (action == null) {
                continue;
            }
            Exercise details = details2.get(action.getActionId());
            if (details == null) {
                continue;
            }
            ExerciseRecord2 record = new ExerciseRecord2();
            record.setDuration(action.getActionId());

            record.setName(titles[i]);
            record.setNotes(subtitles[i]);

            record.setCategory(map.get(action.getActionId()));

            record.setReps(durations[i]);
            record.setUnit(action.getUnit());
            record.setCompleted(action.getReplace());
            records.add(record);
        }
        return records;
    }
}
