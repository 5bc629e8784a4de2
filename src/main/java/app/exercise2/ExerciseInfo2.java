/*
 * Plain data holder for an exercise's name, notes, Group category, level, reps and duration, with
 * three key constants taken from StringDecoder.decode.
 */
package app.exercise2;

import app.listener2.StringDecoder;

import app.model.Group;

public class ExerciseInfo2 {

    public static final String NAME_KEY = StringDecoder.decode("", "");
    public static final String UNIT_KEY = StringDecoder.decode("", "");
    public static final String NOTES_KEY = StringDecoder.decode("", "");

    public String name = "";
    public String notes = "";

    public Group category;
    public int level;
    public int reps;
    public int duration;

}
