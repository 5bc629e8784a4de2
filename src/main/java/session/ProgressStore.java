/*
 * Lazily created, process-wide singleton holding one map from exercise index to tip index.
 */
package session;

import java.util.HashMap;
import java.util.Map;

/** Per process: which tip text each exercise index of the running session showed last. */
public class ProgressStore {

    private static ProgressStore instance;

    /**
     * The map is public and mutable, so any caller can read or overwrite entries, and they last
     * until the process ends.
     */
    public final Map<Integer, Integer> answerIndexByQuestion = new HashMap<>();

    private ProgressStore() {
    }

    public static synchronized ProgressStore getInstance() {
        if (instance == null) {
            instance = new ProgressStore();
        }
        return instance;
    }
}
