package app.workout2;

import i9.c_2;

import java.util.List;

import app.listener2.StringDecoder;

public class ExerciseList {

    @i9.a_2
    @c_2("exercise")
    private List<ExerciseAction> exercises = null;

    public List<ExerciseAction> getExercises() {
        return exercises;
    }

    public void setExercises(List<ExerciseAction> exercises) {
        this.exercises = exercises;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("", "") + exercises +
                '}';
    }
}
