/*
 * Describes a list of workouts through public display fields plus its WorkoutData entries, and
 * checks whether it is complete enough to use. Callers write the public fields directly, while
 * detailLink is private and only settable. As a Serializable type, all its field types must be
 * serializable for an instance to serialize.
 */
package app.explore.workout;

import android.text.TextUtils;

import com.cylalor.explore.module.DetailLink;

import app.explore.ExploreTags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkoutListData implements Serializable {
    public long id = -1;
    public String name;
    public String content;
    public String shortContent;
    public String icon;
    public String coverImage;
    /**
     * Starts empty. isValid calls size() on it, so it must not be set to null before that check.
     */
    public List<WorkoutData> workoutDataList = new ArrayList<>();
    public ExploreTags.TagItem tag;
    public String formPageInfo = "";

    private DetailLink detailLink;

    /**
     * Valid only with an id of at least 0, a non-empty name and at least one workout entry. The
     * defaults (id -1 and an empty list) fail, so these fields must be filled first.
     */
    public boolean isValid() {

        if (id < 0) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (workoutDataList.size() > 0) {
            return true;
        }
        return false;
    }

    public void setDetailLink(DetailLink detailLink) {
        this.detailLink = detailLink;
    }

    @Override
    public String toString() {
        return "WorkoutListData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", shortContent='" + shortContent + '\'' +
                ", icon='" + icon + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", tag=" + tag +
                ", workoutDataList=" + workoutDataList +
                ", formPageInfo='" + formPageInfo + '\'' +
                '}';
    }
}
