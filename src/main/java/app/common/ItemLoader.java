/*
 * Builds ExerciseItem lists from three sources: a workout id, a plan Snapshot, or the full
 * exercise catalog. The first two read an ExerciseSnapshot whose names, descriptions and durations
 * arrays run parallel to its details list. The third fills text from each Exercise, derives a
 * duration and sorts by the plan's sort order. Each of the three paths drops details that have no
 * matching Exercise.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.model.Snapshot;
import app.model.Group;
import app.exercise.Exercise;
import app.exercise2.Challenge14Manager;
import app.training.TrainingPlanUtils;
import app.workout2.ExerciseAction;
import training.ExerciseItem;
import training.ExerciseSnapshot;

public class ItemLoader {

    /**
     * Returns WorkoutHelper's description for the id, while getSubtitle returns the title.
     */
    public static String getLabel(Context context, long id) {
        String label = WorkoutHelper.getDescription(context, id);
        return label;
    }

    public static String getSubtitle(Context context, long id) {
        String title = WorkoutHelper.getTitle(context, id);
        return title;
    }

    /**
     * Split-challenge ids take the challenge manager's current set, discover ids yield no
     * snapshot, and any other id builds one directly. An empty list is returned when no snapshot
     * results.
     */
    public static ArrayList<ExerciseItem> loadItems(Context context, long id) {
        ExerciseSnapshot exSet = null;
        if (WorkoutHelper.isSplitChallenge(id)) {
            exSet = Challenge14Manager.getInstance().getCurrentExerciseSet(context, id);
        } else if (!WorkoutHelper.isDiscover(id)) {
            exSet = new ExerciseSnapshot(context, id);
        }

        if (exSet == null) {
            return new ArrayList<>();
        }
        // names, descriptions and durations are indexed by position in the details list, so each must
        // be at least as long. A skipped detail still uses up its index.
        Map<Integer, Group> actionMap = exSet.getActionsById();
        String[] names = exSet.getNames();
        String[] descriptions = exSet.getDescriptions();
        int[] time = exSet.getDurations();
        Map<Integer, Exercise> infoMap = WorkoutHelper.getDetailMap(context);
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        ArrayList<ExerciseAction> actions = exSet.getDetails();
        for (int i = 0; i < actions.size(); i++) {
            ExerciseAction detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            // Skips details whose action has no Exercise entry. The position i is still used up,
            // so the next detail keeps its own index into the arrays.
            Exercise info = infoMap.get(detail.getActionId());
            if (info == null) {
                continue;
            }
            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            String name = names[i];
            item.setName(name);
            String description = descriptions[i];
            item.setNote(description);
            // The Group is null when actionMap has no entry for this action, and it is stored as
            // given.
            Group action = actionMap.get(detail.getActionId());
            item.setAction(action);
            item.setDuration(time[i]);

            item.setHint(detail.getUnit());
            // getReplace is stored as the completed flag.
            item.setCompleted(detail.getReplace());
            items.add(item);
        }

        return items;
    }

    /**
     * Same loop as loadItems, but the snapshot comes from the chapter, and Exercise lookups use
     * the chapter's own detail map instead of WorkoutHelper's.
     */
    public static ArrayList<ExerciseItem> loadItemsFromPlan(Context context, Snapshot chapter) {
        if (chapter == null) {
            return new ArrayList<>();
        }
        ExerciseSnapshot exSet = new ExerciseSnapshot(context, chapter);
        Map<Integer, Group> actionMap = exSet.getActionsById();
        String[] names = exSet.getNames();
        String[] descriptions = exSet.getDescriptions();
        int[] time = exSet.getDurations();
        Map<Integer, Exercise> infoMap = chapter.getDetails();
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        ArrayList<ExerciseAction> actions = exSet.getDetails();
        for (int i = 0; i < actions.size(); i++) {
            ExerciseAction detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            Exercise info = infoMap.get(detail.getActionId());
            if (info == null) {
                continue;
            }
            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            String name = names[i];
            item.setName(name);
            String description = descriptions[i];
            item.setNote(description);
            Group action = actionMap.get(detail.getActionId());
            item.setAction(action);
            item.setDuration(time[i]);

            item.setHint(detail.getUnit());
            item.setCompleted(detail.getReplace());
            items.add(item);
        }
        return items;
    }

    /**
     * Builds one item for each catalog exercise that has both an Exercise entry and a sort
     * position, then sorts the items ascending by that position.
     */
    public static ArrayList<ExerciseItem> buildItems(Context context, ExerciseItem lastItem, long id) {
        ArrayList<ExerciseAction> actions = WorkoutHelper.getAllExercises(context);

        Map<Integer, Exercise> infoMap = WorkoutHelper.getDetailMap(context);
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        for (int i = 0; i < actions.size(); i++) {
            ExerciseAction detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            Exercise info = infoMap.get(detail.getActionId());
            if (info == null) {
                continue;
            }
            // Exercises missing from the sort-order map are left out, so every kept item gets its
            // index set below.
            if(TrainingPlanUtils.getSortOrderMap(context).get(info.id) == null) {
                continue;
            }

            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            // Built from the whole catalog list on every pass. The action is set only when the map
            // is non-null.
            Map<Integer, Group> actionMap = WorkoutHelper.buildActionMap(context, actions);
            String name = info.name;
            item.setName(name);
            String description = info.introduce;
            item.setNote(description);
            if (actionMap != null) {
                Group action = actionMap.get(detail.getActionId());
                item.setAction(action);
            }

            // Reuses lastItem's duration when its hint equals this unit; otherwise uses 30 for
            // unit "s" and 20 for anything else, and odd values are then rounded up. Example:
            // lastItem has hint "s" and duration 15, and the unit is "s", giving 16. With no
            // lastItem and unit "s" the result is 30.
            int duration = 20;
            if (lastItem != null && TextUtils.equals(lastItem.getHint(), detail.getUnit())) {
                duration = lastItem.getDuration();
            } else {
                if (TextUtils.equals(detail.getUnit(), "s")) {
                    duration = 30;
                }
            }
            // Only positive odd values match, because in Java a negative odd value has remainder
            // -1.
            if (duration % 2 == 1) {
                duration += 1;
            }
            item.setDuration(duration);

            item.setHint(detail.getUnit());
            item.setCompleted(detail.getReplace());

            if(TrainingPlanUtils.getSortOrderMap(context).get(info.id) != null) {
                // The map value is cast to Integer, so a value of another type throws
                // ClassCastException.
                item.index = (Integer) TrainingPlanUtils.getSortOrderMap(context).get(info.id);
            }

            items.add(item);
        }
        // Sorts ascending by index. Collections.sort is stable, so equal positions keep their
        // catalog order.
        Collections.sort(items, new Comparator<ExerciseItem>() {
            @Override
            public int compare(ExerciseItem e1, ExerciseItem e2) {
                if (e1.index > e2.index) {
                    return 1;
                } else if (e1.index < e2.index) {
                    return -1;
                }
                return 0;
            }
        });

        return items;
    }
}
