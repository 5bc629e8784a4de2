/*
 * Plain public fields for one entry; position starts at -1.
 */
package app.explore.workout;

public class WorkoutParams {
    public int position = -1;
    public String name;
    public String content;
    public String imageUrl;
    public int count;


}
