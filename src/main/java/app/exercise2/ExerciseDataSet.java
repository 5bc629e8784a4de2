/*
 * Collects parallel arrays of titles, subtitles and durations for a list of exercises, plus the
 * action list and a map of groups. These come from one of three sources: values passed in
 * directly, WorkoutCatalog lookups by user id, or a Snapshot's sections. Index i of each array and
 * of actions refers to the same exercise. Slots whose exercise is null stay null or 0.
 */
package app.exercise2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exercise.Exercise;
import app.model.Group;
import app.model.Segment;
import app.model.Snapshot;
import app.util3.WorkoutCatalog;
import app.workout2.ExerciseAction;

public class ExerciseDataSet {
    private ArrayList<ExerciseAction> actions = new ArrayList<>();
    private String[] titles;
    private String[] subtitles;
    private int[] durations;
    private Map<Integer, Group> actionMap = new HashMap<>();

    public ExerciseDataSet(Map<Integer, Group> actionMap, String[] titles, String[] subtitles, int[] durations, ArrayList<ExerciseAction> actions) {
        this.actionMap = actionMap;
        this.titles = titles;
        this.subtitles = subtitles;
        this.durations = durations;
        this.actions = actions;
    }

    /**
     * If the catalog returns no exercise list, only actionMap is set and the arrays stay null. The
     * duration lookup assumes actions has at least as many entries as exerciseList.
     */
    public ExerciseDataSet(Context context, long uid) {
        actionMap = WorkoutCatalog.getExerciseMap(context, uid);
        ArrayList<Exercise> exerciseList = WorkoutCatalog.getExerciseList(context, uid);
        if (exerciseList == null) {
            return;
        }

        titles = new String[exerciseList.size()];
        subtitles = new String[exerciseList.size()];
        durations = new int[exerciseList.size()];
        actions = (ArrayList<ExerciseAction>) WorkoutCatalog.getExercises(context, uid);
        for (int i = 0; i < exerciseList.size(); i++) {
            Exercise item = exerciseList.get(i);
            if (item == null)
                continue;

            titles[i] = item.name;
            subtitles[i] = item.introduce;
            if (actions != null) {
                durations[i] = actions.get(i).getTime();
            }
        }
    }

    /**
     * A null snapshot leaves the empty default map and action list, with all arrays null.
     */
    public ExerciseDataSet(Context context, Snapshot snapshot) {
        if (snapshot == null) {
            return;
        }

        actionMap = snapshot.getItems();
        List<Exercise> dataItems = new ArrayList<>();
        List<Segment> sections = snapshot.getSections();
        Map<Integer, Exercise> details = snapshot.getDetails();

        // Each section's start is looked up in details. A missing entry adds null, so positions
        // keep matching the section order.
        if (sections != null && sections.size() > 0) {
            for (Segment section : sections) {
                if (section == null) {
                    continue;
                }

                Exercise exercise = details.get(section.start);
                dataItems.add(exercise);
            }
        }

        // With no usable sections the arrays stay null, while actionMap still comes from the
        // snapshot.
        if (dataItems.size() > 0) {
            titles = new String[dataItems.size()];
            subtitles = new String[dataItems.size()];
            durations = new int[dataItems.size()];
            actions = (ArrayList<ExerciseAction>) WorkoutCatalog.getPlanExercises(context, snapshot);

            for (int i = 0; i < dataItems.size(); i++) {
                Exercise item = dataItems.get(i);
                if (item == null)
                    continue;

                titles[i] = item.name;
                subtitles[i] = item.introduce;
                // actions.get(i) requires the plan exercise list to be at least as long as the
                // sections list.
                if (actions != null) {
                    durations[i] = actions.get(i).getTime();
                }
            }
        }
    }

    public ArrayList<ExerciseAction> getActions() {
        return actions;
    }

    public Map<Integer, Group> getActionMap() {
        return actionMap;
    }

    public String[] getSubtitles() {
        return subtitles;
    }

    public String[] getTitles() {
        return titles;
    }

    public int[] getDurations() {
        return durations;
    }
}
