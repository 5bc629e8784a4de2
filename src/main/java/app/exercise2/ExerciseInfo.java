/*
 * Describes a workout for display: its id, name, texts and a list of ExerciseRecord2 entries. It
 * can also carry a WorkoutData object, and several getters forward that object's fields. load and
 * loadWithCount fill it by id from ExerciseListBuilder and WorkoutCache. fromExercise starts from
 * a WorkoutData, chooses where to get the entry list, and falls back to numbered placeholder
 * entries when none is found. Getters that read the WorkoutData return empty, null or false
 * defaults when none is attached.
 */
package app.exercise2;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import stretching.stretch.exercises.back.R;

import app.explore.workout.WorkoutData;
import app.model.Snapshot;
import app.util3.ExerciseListBuilder;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;

public class ExerciseInfo implements Serializable {

    private long id;
    private String name;
    private String detail = "";
    private int level;
    private boolean locked = true;
    private ArrayList<ExerciseRecord2> items;
    private String summary = "";
    private String label = "";
    private String groupName = "";
    private String typeName = "";
    private String timeText = "";
    private String durationText = "";
    private WorkoutData exercise;

    /**
     * The name comes from ExerciseListBuilder's subtitle and the detail from its title.
     * durationText holds whole minutes by integer division, so 150 seconds gives "2".
     */
    public static ExerciseInfo loadWithCount(Context appContext, long id, int count) {
        ExerciseInfo exercise = new ExerciseInfo();
        exercise.setId(id);
        exercise.setName(ExerciseListBuilder.getSubtitle(appContext, id));
        exercise.setItems(ExerciseListBuilder.buildListById(appContext, id));
        exercise.setDetail(ExerciseListBuilder.getTitle(appContext, id));
        exercise.setTimeText("" + WorkoutCache.getDurationMinutes(appContext, id, count));
        exercise.setDurationText("" + WorkoutCache.getDurationSeconds(appContext, id, count) / 60);
        return exercise;
    }

    public static ExerciseInfo load(Context appContext, long id) {
        // Passes -1 as the count to WorkoutCache's duration lookups.
        return loadWithCount(appContext, id, -1);
    }

    public static ExerciseInfo fromExercise(Context appContext, WorkoutData exercise) {
        if (exercise == null) {
            return null;
        }

        long id = exercise.getId();

        ExerciseInfo info = new ExerciseInfo();
        info.setId(id);
        info.setName(exercise.getName());

        ArrayList<ExerciseRecord2> records = null;
        // Custom plans that are available offline read a Snapshot from WorkoutCache: getExercise
        // when isCached returns false, getOrLoadExercise otherwise. Only the first path catches
        // exceptions. Every other id builds its list directly from ExerciseListBuilder.
        if (WorkoutCatalog.isCustomPlan(id) && WorkoutCache.isAvailableOffline(appContext, id)) {
            if (!WorkoutCache.getInstance().isCached(appContext, id)) {
                try {
                    Snapshot snapshot = WorkoutCache.getInstance().getExercise(appContext, id);
                    if (snapshot != null) {
                        records = ExerciseListBuilder.buildListFromSource(appContext, snapshot);
                        info.setItems(records);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Snapshot snapshot = WorkoutCache.getInstance().getOrLoadExercise(appContext, id);
                if (snapshot != null) {
                    records = ExerciseListBuilder.buildListFromSource(appContext, snapshot);
                    info.setItems(records);
                }
            }
        } else {
            records = ExerciseListBuilder.buildListById(appContext, id);
            info.setItems(records);
        }

        info.setLevel(WorkoutCatalog.getCoverRes(id));
        info.setDetail(exercise.getShortContent());
        info.setExercise(exercise);
        // getTimes is divided by 60 in integer arithmetic, so 119 becomes "1".
        info.setDurationText("" + exercise.getTimes() / 60);

        // When no entries were found, getItemCount falls back to the sports data entry for the
        // current day, if there is one. That many placeholder records are then created, each named
        // with the exercise string in upper case followed by a 1-based number.
        if (info.getItems() == null || info.getItems().size() <= 0) {
            if (info.getItemCount() > 0) {
                ArrayList<ExerciseRecord2> temps = new ArrayList<>();
                for (int i = 0; i < info.getItemCount(); i++) {
                    ExerciseRecord2 item = new ExerciseRecord2();
                    item.setName(appContext.getString(R.string.exercise).toUpperCase() + " " + (i + 1));
                    temps.add(item);
                }

                info.setItems(temps);
            }
        }

        if (info.getItems() != null) {
            // timeText is set to the number of entries as text; it keeps its previous value when
            // items stays null.
            info.setTimeText("" + info.getItems().size());
        }
        return info;
    }

    public void setDurationText(String value) {
        this.durationText = value;
    }

    /**
     * Prefers the sports data list entry at the workout's day index, when that index is below the
     * list size. Otherwise it counts items, giving 0 when items is null. Exceptions from the
     * lookup are printed and fall through to the item count.
     */
    public int getItemCount() {
        if (exercise != null && exercise.getSportsDataList() != null) {
            try {
                if (exercise.getDay() < exercise.getSportsDataList().size()) {
                    return exercise.getSportsDataList().get(exercise.getDay());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return (items != null ? items.size() : 0);
    }

    public String getTitle() {
        // Returns the attached workout's cover image string, or typeName when no workout is
        // attached.
        return (exercise != null ? exercise.getCoverImage() : getTypeName());
    }

    public String getDetail() {
        return detail;
    }

    public long getId() {
        return id;
    }

    public String getCategory() {
        return (exercise != null ? exercise.getIcon() : "");
    }

    public int[] getSteps() {
        return (exercise != null ? exercise.getIconBgColor() : null);
    }

    public String getTypeName() {
        return typeName;
    }

    public ArrayList<ExerciseRecord2> getItems() {
        return items;
    }

    public String getImage() {
        return (exercise != null ? exercise.getLevelString() : "");
    }

    public String getVideo() {
        return (exercise != null ? exercise.getContent() : "");
    }

    public String getKey() {
        return (exercise != null ? exercise.getShortContent() : getDetail());
    }

    public String getName() {
        return name;
    }

    public WorkoutData getExercise() {
        return exercise;
    }

    public String getDurationText() {
        return durationText;
    }

    public boolean isPremium() {
        // Forwards isIapFree from the attached workout, and returns false when there is none.
        return (exercise != null ? exercise.isIapFree() : false);
    }

    public boolean isNew() {
        return (exercise != null ? exercise.isVideoFree() : false);
    }

    public void setDetail(String value) {
        this.detail = value;
    }

    public void setId(long value) {
        this.id = value;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setItems(ArrayList<ExerciseRecord2> value) {
        this.items = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExercise(WorkoutData exercise) {
        this.exercise = exercise;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
