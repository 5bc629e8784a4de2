/*
 * A named speed value, filled from playspeeds entries by ExerciseLoader.
 */
package app.exercise;

import java.io.Serializable;

public class PlaySpeed implements Serializable {
    public String name;
    public int speed;
}
