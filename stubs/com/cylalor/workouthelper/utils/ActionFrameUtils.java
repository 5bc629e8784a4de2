// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): builds the
// animation frames of each exercise. An exercise's frames are its play-speed entries (frame
// image name and time in ms), the women's list first, else the men's; an image lives in
// <frameDir>/<exercise id>/<name>, in the assets for built-in workouts or on the device for stored
// ones.
package com.cylalor.workouthelper.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exercise.Exercise;
import app.exercise.PlaySpeed;
import app.model.Group;
import app.model.NamedCount;

public class ActionFrameUtils {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private static Map<Integer, Group> build(String base, Map<Integer, Exercise> exercises) {
        Map<Integer, Group> frames = new HashMap<>();
        if (exercises == null) {
            return frames;
        }
        for (Map.Entry<Integer, Exercise> entry : exercises.entrySet()) {
            Exercise exercise = entry.getValue();
            if (exercise == null) {
                continue;
            }
            List<PlaySpeed> speeds = exercise.womanPlaySpeeds;
            if (speeds == null || speeds.isEmpty()) {
                speeds = exercise.manPlaySpeeds;
            }
            List<NamedCount> items = new ArrayList<>();
            if (speeds != null) {
                for (PlaySpeed speed : speeds) {
                    if (speed != null) {
                        items.add(new NamedCount(base + entry.getKey() + File.separator + speed.name, speed.speed));
                    }
                }
            }
            if (!items.isEmpty()) {
                frames.put(entry.getKey(), new Group(items));
            }
        }
        return frames;
    }

    /** Frames of built-in workouts, from the assets. */
    public static Map<Integer, Group> loadActionFrames(Context context, boolean inService, String actionsDir,
                                                       String frameDir, Map<Integer, Exercise> exercises, boolean reload) {
        return build(ASSET_PREFIX + frameDir + File.separator, exercises);
    }

    /** Frames of a stored workout version, from its folder on the device. */
    public static Map<Integer, Group> loadActionFramesFromFiles(Context context, boolean inService, String actionsDir,
                                                                String frameDir, Map<Integer, Exercise> exercises,
                                                                boolean reload, boolean fromFile) {
        return build(frameDir + File.separator, exercises);
    }
}
