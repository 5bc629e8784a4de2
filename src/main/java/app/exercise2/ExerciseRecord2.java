/*
 * Serializable holder for one exercise entry: name, unit, notes, completion flag, sets, reps,
 * duration, level and a Group category. Its private fields are reached through getters and
 * setters, while sets and level are public. sets starts at 1 and reps at 0. The summary list items
 * in this package read getReps and getUnit to total reps and a derived duration.
 */
package app.exercise2;

import java.io.Serializable;

import app.model.Group;

public class ExerciseRecord2 implements Serializable {

    private String name = "";
    private String unit = "";
    private String notes = "";
    private boolean completed = false;

    public int sets = 1;
    private int reps = 0;
    private int duration;
    public int level;
    private Group category;

    public Group getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getReps() {
        return reps;
    }

    public int getDuration() {
        return duration;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCategory(Group category) {
        this.category = category;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
