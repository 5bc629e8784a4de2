// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): the settings the
// app hands to the workout catalog at start. Only the members the project calls.
package com.cylalor.workouthelper.utils;

import java.util.HashMap;
import java.util.Map;

import catalog.CatalogManager;

public class WorkoutHelperConfig {

    private final String baseName;
    private final Map<Long, String> keys;
    private final boolean debug;
    private final CatalogManager.Callback eventListener;

    private WorkoutHelperConfig(Builder builder) {
        this.baseName = builder.baseName;
        this.keys = builder.keys;
        this.debug = builder.debug;
        this.eventListener = builder.eventListener;
    }

    public String getBaseName() {
        return baseName;
    }

    /** The stored key of a workout, or null. */
    public String getKey(long workoutId) {
        return keys.get(workoutId);
    }

    public boolean isDebug() {
        return debug;
    }

    public CatalogManager.Callback getEventListener() {
        return eventListener;
    }

    public static class Builder {
        private String baseName = "";
        private final Map<Long, String> keys = new HashMap<>();
        private boolean debug;
        private CatalogManager.Callback eventListener;

        public Builder setBaseName(String baseName) {
            this.baseName = baseName;
            return this;
        }

        public Builder putKey(long workoutId, String key) {
            keys.put(workoutId, key);
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEventListener(CatalogManager.Callback eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public WorkoutHelperConfig build() {
            return new WorkoutHelperConfig(this);
        }
    }
}
