/*
 * Holds one exercise record as public, mutable, serializable fields, with helpers to copy it, to
 * derive integer muscle ids from the dash-separated muscle text, and to test an id against them.
 * containsMuscle reads only muscleIds, so parseMuscleIds must run after muscle is set or every
 * lookup returns false.
 */
package app.exercise;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Exercise implements Serializable {
    public List<Integer> groupActions;
    public List<Integer> replaceActions;
    public int classId;
    public List<GuideTip> tips;
    /**
     * Both play speed lists start empty rather than null, so a fresh instance never has null speed
     * lists unless a caller assigns null.
     */
    public List<PlaySpeed> manPlaySpeeds = new ArrayList<>();
    public List<PlaySpeed> womanPlaySpeeds = new ArrayList<>();
    public int id;
    public String muscle;
    /**
     * Null until parseMuscleIds runs, which always replaces it with a new list.
     */
    public List<Integer> muscleIds;
    public int wmSpeed;

    public String name;
    public String introduce;
    public String unit;
    public String imagePath;
    public String videoUrl;
    public boolean alternation;
    public int speed;
    public double kcal;
    public double manKcal;
    public double womanKcal;
    public boolean hasKcal;
    public int exerciseType;

    public List<String> qiCaiIds;
    public String levelId;

    /**
     * Returns false for a null or empty list, for example on an instance whose parseMuscleIds was
     * never called.
     */
    public boolean containsMuscle(int id) {
        if (muscleIds != null && muscleIds.size() > 0) {
            return muscleIds.contains(id);
        }
        return false;
    }

    /**
     * Copies scalars and strings directly, and rebuilds tips and play speeds element by element,
     * so changing the copy's tips or speeds leaves the source unchanged. A null source list stays
     * null in the copy, except the play speed lists, which keep the new instance's empty defaults.
     */
    public Exercise copy() {
        Exercise exercise = new Exercise();
        exercise.id = id;
        exercise.name = name;
        exercise.introduce = introduce;
        exercise.unit = unit;
        exercise.imagePath = imagePath;
        exercise.videoUrl = videoUrl;
        exercise.alternation = alternation;
        exercise.speed = speed;
        exercise.wmSpeed = wmSpeed;
        exercise.muscle = muscle;
        exercise.classId = classId;
        exercise.womanKcal = womanKcal;
        exercise.manKcal = manKcal;
        exercise.kcal = kcal;
        exercise.hasKcal = hasKcal;
        exercise.exerciseType = exerciseType;
        // qiCaiIds is assigned by reference, so the copy and the source share one list and a
        // change through either shows in both.
        exercise.qiCaiIds = qiCaiIds;
        exercise.levelId = levelId;
        if (tips != null) {
            exercise.tips = new ArrayList<>();
            for (GuideTip tip : tips) {
                GuideTip temp = new GuideTip(tip.getType(), tip.getTipText());
                exercise.tips.add(temp);
            }
        }

        if (muscleIds != null) {
            exercise.muscleIds = new ArrayList<>();
            exercise.muscleIds.addAll(muscleIds);
        }
        if (groupActions != null) {
            exercise.groupActions = new ArrayList<>();
            exercise.groupActions.addAll(groupActions);
        }

        if (replaceActions != null) {
            exercise.replaceActions = new ArrayList<>();
            exercise.replaceActions.addAll(replaceActions);
        }

        if (manPlaySpeeds != null) {
            exercise.manPlaySpeeds = new ArrayList<>();
            for (PlaySpeed playSpeed : manPlaySpeeds) {
                PlaySpeed temp = new PlaySpeed();
                temp.name = playSpeed.name;
                temp.speed = playSpeed.speed;
                exercise.manPlaySpeeds.add(temp);

            }
        }
        if (womanPlaySpeeds != null) {
            exercise.womanPlaySpeeds = new ArrayList<>();
            for (PlaySpeed playSpeed : womanPlaySpeeds) {
                PlaySpeed temp = new PlaySpeed();
                temp.name = playSpeed.name;
                temp.speed = playSpeed.speed;
                exercise.womanPlaySpeeds.add(temp);

            }
        }
        return exercise;
    }

    /**
     * The exact text "-1" is handled first because splitting it on "-" would give an empty piece
     * and "1", producing 1 instead of -1. Otherwise only digit-only pieces are kept, so "3-12-x"
     * yields [3, 12]. A null or empty muscle yields an empty list.
     */
    public void parseMuscleIds() {
        muscleIds = new ArrayList<>();
        if (TextUtils.equals("-1", muscle)) {
            muscleIds.add(-1);
        } else if (!TextUtils.isEmpty(muscle)) {
            String[] ids = muscle.split("-");
            if (ids != null && ids.length > 0) {
                int len = ids.length;
                for (int i = 0; i < len; i++) {
                    String id = ids[i];
                    if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                        final int tempId = Integer.parseInt(id);
                        muscleIds.add(tempId);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints only a subset of the fields, under the label ExerciseVo.
        return "ExerciseVo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", introduce='" + introduce + '\'' +
                ", unit='" + unit + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", alternation=" + alternation +
                ", speed=" + speed +
                ", wmSpeed=" + wmSpeed +
                ", coachTips=" + tips +
                '}';
    }
}
