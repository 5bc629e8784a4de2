/*
 * Builds a small tree of exercise type ids: a node for 120 gets children for 117, 118 and 119, and
 * each of those has no children.
 */
package app.exercise2;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseNode implements Serializable {

    public long typeId;
    public ArrayList<ExerciseNode> children = new ArrayList<>();

    public ExerciseNode(long typeId) {
        this.typeId = typeId;
        // Type 120 groups the types 117, 118 and 119
        if (typeId == 120L) {
            children.add(forId(117L));
            children.add(forId(118L));
            children.add(forId(119L));
        }
    }

    /**
     * Returns a new node for ids 117 to 120 and null for any other id, so the constructor's
     * recursion stops after one level.
     */
    public static ExerciseNode forId(long typeId) {
        if (typeId == 120L) {
            return new ExerciseNode(typeId);
        } else if (typeId == 117L) {
            return new ExerciseNode(typeId);
        } else if (typeId == 118L) {
            return new ExerciseNode(typeId);
        } else if (typeId == 119L) {
            return new ExerciseNode(typeId);
        }
        return null;
    }
}
