/*
 * Wraps a Gson-mapped list of ExerciseAction entries read from the "exercise" key; the list stays
 * null until it is set or deserialized.
 */
package app.workout2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.listener2.StringDecoder;

public class ExerciseList {

    @Expose
    @SerializedName("exercise")
    private List<ExerciseAction> exercises = null;

    public List<ExerciseAction> getExercises() {
        return exercises;
    }

    public void setExercises(List<ExerciseAction> exercises) {
        this.exercises = exercises;
    }

    @Override
    public String toString() {
        // A null list prints as null.
        return StringDecoder.decode("", "") + exercises +
                '}';
    }
}
