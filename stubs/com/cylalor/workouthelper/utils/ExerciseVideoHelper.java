// Stand-in for the maker's workout-helper library video helper (not served by any registry): no
// video is cached on this machine, so hasVideo() answers false and openVideo() hands the video
// url to whatever app views it.
package com.cylalor.workouthelper.utils;

import android.app.Activity;

public class ExerciseVideoHelper {

    private final Activity activity;
    private final int exerciseId;
    private final String videoUrl;
    private final String from;

    public ExerciseVideoHelper(Activity activity, int exerciseId, String videoUrl, String from) {
        this.activity = activity;
        this.exerciseId = exerciseId;
        this.videoUrl = videoUrl;
        this.from = from;
    }

    /** True when the exercise video can be played inside the app. */
    public boolean hasVideo() {
        return false;
    }

    /** Opens the video url outside the app. */
    public void openVideo() {
        new VideoPlayerHelper(activity, null, videoUrl, from).openInBrowser();
    }
}
