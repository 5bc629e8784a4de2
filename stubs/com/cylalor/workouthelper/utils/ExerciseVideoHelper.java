// Stand-in for the maker's workout-helper library video helper (not served by any registry): no
// video is cached on this machine, so hasVideo() answers false and openVideo() hands the video
// url to whatever app views it.
package com.cylalor.workouthelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
