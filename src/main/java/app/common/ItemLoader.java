package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.action.Chapter;
import app.action.ExerciseRecord;
import app.exercise.ExerciseInfo;
import app.exercise2.Challenge14Manager;
import app.training.TrainingPlanUtils;
import app.workout.ActionDetail;
import training.ExerciseItem;
import training.ExerciseSnapshot;

/**
 * Builds the ExerciseItem lists shown for a workout id, for a plan chapter, or for every known
 * action.
 */
public class ItemLoader {

    public static String getLabel(Context context, long id) {
        String label = TimeUtils2.getDescription(context, id);
        return label;
    }

    public static String getSubtitle(Context context, long id) {
        String title = TimeUtils2.getTitle(context, id);
        return title;
    }

    /**
     * Split-challenge ids come from Challenge14Manager, and discover ids give an empty list. Any
     * other id is read through ExerciseSnapshot.
     */
    public static ArrayList<ExerciseItem> loadItems(Context context, long id) {
        ExerciseSnapshot exSet = null;
        if (TimeUtils2.isSplitChallenge(id)) {
            exSet = Challenge14Manager.getInstance().getCurrentExerciseSet(context, id);
        } else if (!TimeUtils2.isDiscover(id)) {
            exSet = new ExerciseSnapshot(context, id);
        }

        if (exSet == null) {
            return new ArrayList<>();
        }
        // names, descriptions and values are indexed by position in the details list, so each must
        // be at least as long. A skipped detail still uses up its index.
        Map<Integer, ExerciseRecord> actionMap = exSet.getActionsById();
        String[] names = exSet.getNames();
        String[] descriptions = exSet.getDescriptions();
        int[] time = exSet.getValues();
        Map<Integer, ExerciseInfo> infoMap = TimeUtils2.loadInfoMap(context);
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        ArrayList<ActionDetail> actions = exSet.getDetails();
        for (int i = 0; i < actions.size(); i++) {
            ActionDetail detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            ExerciseInfo info = infoMap.get(detail.getActionId());
            // Actions missing from the info map are dropped, so the result can be shorter than the
            // details list.
            if (info == null) {
                continue;
            }
            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            String name = names[i];
            item.setName(name);
            String description = descriptions[i];
            item.setNote(description);
            // May be null when the action map has no entry for this id.
            ExerciseRecord action = actionMap.get(detail.getActionId());
            item.setAction(action);
            item.setDuration(time[i]);

            item.setHint(detail.getUnit());
            item.setCompleted(detail.getCompleted());
            items.add(item);
        }

        return items;
    }

    /**
     * Same mapping as loadItems, but the info map comes from the chapter. A null chapter gives an
     * empty list.
     */
    public static ArrayList<ExerciseItem> loadItemsFromPlan(Context context, Chapter chapter) {
        if (chapter == null) {
            return new ArrayList<>();
        }
        ExerciseSnapshot exSet = new ExerciseSnapshot(context, chapter);
        Map<Integer, ExerciseRecord> actionMap = exSet.getActionsById();
        String[] names = exSet.getNames();
        String[] descriptions = exSet.getDescriptions();
        int[] time = exSet.getValues();
        Map<Integer, ExerciseInfo> infoMap = chapter.getInfoMap();
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        ArrayList<ActionDetail> actions = exSet.getDetails();
        for (int i = 0; i < actions.size(); i++) {
            ActionDetail detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            ExerciseInfo info = infoMap.get(detail.getActionId());
            if (info == null) {
                continue;
            }
            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            String name = names[i];
            item.setName(name);
            String description = descriptions[i];
            item.setNote(description);
            ExerciseRecord action = actionMap.get(detail.getActionId());
            item.setAction(action);
            item.setDuration(time[i]);

            item.setHint(detail.getUnit());
            item.setCompleted(detail.getCompleted());
            items.add(item);
        }
        return items;
    }

    /**
     * Lists every action that has both info and a sort-order entry, with default durations,
     * ordered by that sort order.
     */
    public static ArrayList<ExerciseItem> buildItems(Context context, ExerciseItem lastItem, long id) {
        ArrayList<ActionDetail> actions = TimeUtils2.loadDetails(context);

        Map<Integer, ExerciseInfo> infoMap = TimeUtils2.loadInfoMap(context);
        ArrayList<ExerciseItem> items = new ArrayList<ExerciseItem>();
        for (int i = 0; i < actions.size(); i++) {
            ActionDetail detail = actions.get(i);
            if (detail == null) {
                continue;
            }
            ExerciseInfo info = infoMap.get(detail.getActionId());
            if (info == null) {
                continue;
            }
            if(TrainingPlanUtils.getSortOrderMap(context).get(info.key) == null) {
                continue;
            }

            ExerciseItem item = new ExerciseItem();
            item.setId(detail.getActionId());
            Map<Integer, ExerciseRecord> actionMap = TimeUtils2.loadActionMap(context, actions);
            String name = info.name;
            item.setName(name);
            String description = info.description;
            item.setNote(description);
            if (actionMap != null) {
                ExerciseRecord action = actionMap.get(detail.getActionId());
                item.setAction(action);
            }

            // Reuses lastItem's duration when its unit matches. Otherwise the default is 30 for
            // unit "s" and 20 for anything else. Odd values are then rounded up, so a matching
            // lastItem at 25 gives 26.
            int duration = 20;
            if (lastItem != null && TextUtils.equals(lastItem.getHint(), detail.getUnit())) {
                duration = lastItem.getDuration();
            } else {
                if (TextUtils.equals(detail.getUnit(), "s")) {
                    duration = 30;
                }
            }
            if (duration % 2 == 1) {
                duration += 1;
            }
            item.setDuration(duration);

            item.setHint(detail.getUnit());
            item.setCompleted(detail.getCompleted());

            // Always true here, since entries without a sort order were skipped above.
            if(TrainingPlanUtils.getSortOrderMap(context).get(info.key) != null) {
                item.position = (Integer) TrainingPlanUtils.getSortOrderMap(context).get(info.key);
            }

            items.add(item);
        }
        // Ascending by position. The sort is stable, so equal positions keep the details order.
        Collections.sort(items, new Comparator<ExerciseItem>() {
            @Override
            public int compare(ExerciseItem e1, ExerciseItem e2) {
                if (e1.position > e2.position) {
                    return 1;
                } else if (e1.position < e2.position) {
                    return -1;
                }
                return 0;
            }
        });

        return items;
    }
}
