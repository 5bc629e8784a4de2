/*
 * Holds one workout's display, lock and stat fields and turns them into values for templated
 * views. Plain setters fill it, or copyFrom takes over another instance's fields. getValue answers
 * lowercase keys with raw values, putJsonField writes a datatype/datavalue pair into a caller's
 * JSON object, and formatStat builds short stat strings. Lock state arrives as one
 * underscore-joined string through setLockTypes and is read back through isVideoFree and
 * isIapFree. Because it is Serializable, every field type, including tag and detailLink, must be
 * serializable for an instance to serialize.
 */
package app.explore.workout;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.explore.module.DetailLink;

import app.explore.ExploreTags;
import app.explore.ExploreUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutData implements Serializable {
    private long id;
    private int day;
    private String icon;
    private int[] iconBgColor;
    private String name;
    private String content;
    private String shortContent;
    private String coverImage;
    private String thumbnail;
    private int times;
    private int minute;
    private ExploreTags.TagItem tag;
    /**
     * Starts at 1, so isVideoFree returns false until a lock string or setVideoLockType sets 0.
     * iapLockType below starts at 0, so isIapFree returns true by default.
     */
    private int videoLockType = 1;
    private int iapLockType = 0;
    /**
     * Per-entry counts: formatStat("workouts") sums them and getValue("sportsdata") copies them
     * into a JSONArray.
     */
    private List<Integer> sportsDataList;
    /**
     * Defaults to -1, as do progress and categoryId below.
     */
    private int partId = -1;
    private String levelString = "";
    private int levelType = 0;
    private String fromPageInfo = "";
    private int progress = -1;
    private String progressString = "";
    private boolean selected = false;
    private DetailLink detailLink;
    private int gender;
    private int categoryId = -1;
    private String subtitle = "";
    /**
     * Starts as an empty list, but setWorkoutListIds and copyFrom can replace it with any list,
     * including null.
     */
    private List<Long> workoutListIds = new ArrayList<>();//workoutList 集合
    private List<Integer> recommendWorkoutIds;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconBgColor(int[] iconBgColor) {
        this.iconBgColor = iconBgColor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLevelString(String levelString) {
        this.levelString = levelString;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    // Format "<videoLockType>_<iapLockType>", each part 0 or 1
    public void setLockTypes(String lockTypes) {
        // Null or empty input leaves both lock types as they were.
        if (TextUtils.isEmpty(lockTypes))
            return;
        String[] typeStrs = lockTypes.split("_");
        try {
            // A missing or non-numeric part throws, is caught and skips only that part, and a
            // number other than 0 or 1 is ignored too. For example, "0_1" sets video 0 and IAP 1,
            // and "2_1" keeps the video value and sets IAP 1. "0" sets video 0, while the index
            // error on the missing second part leaves IAP unchanged.
            int temp = Integer.valueOf(typeStrs[0]);
            if (temp == 0 || temp == 1)
                videoLockType = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            int temp = Integer.valueOf(typeStrs[1]);
            if (temp == 0 || temp == 1)
                iapLockType = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartId(int audioId) {
        this.partId = audioId;
    }

    public void setShortContent(String shortContent) {
        this.shortContent = shortContent;
    }

    public void setSportsDataList(List<Integer> sportsDataList) {
        this.sportsDataList = sportsDataList;
    }

    public void setTag(ExploreTags.TagItem tag) {
        this.tag = tag;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setVideoLockType(int videoLockType) {
        this.videoLockType = videoLockType;
    }

    public void setWorkoutListIds(List<Long> workoutListIds) {
        this.workoutListIds = workoutListIds;
    }

    /**
     * Copies every field, but the lists, the color array, tag and detailLink end up as shared
     * references. Changes made to those objects through either instance show in both. A null
     * source leaves this instance unchanged.
     */
    public void copyFrom(WorkoutData data) {
        if (data == null) {
            return;
        }
        this.id = data.id;
        this.day = data.day;
        this.icon = data.icon;
        this.iconBgColor = data.iconBgColor;
        this.name = data.name;
        this.content = data.content;
        this.shortContent = data.shortContent;
        this.coverImage = data.coverImage;
        this.thumbnail = data.thumbnail;
        this.times = data.times;
        this.minute = data.minute;
        this.tag = data.tag;
        this.videoLockType = data.videoLockType;
        this.iapLockType = data.iapLockType;
        this.sportsDataList = data.sportsDataList;
        this.partId = data.partId;
        this.levelString = data.levelString;
        this.levelType = data.levelType;
        this.fromPageInfo = data.fromPageInfo;
        this.progress = data.progress;
        this.progressString = data.progressString;
        this.selected = data.selected;
        this.detailLink = data.detailLink;
        this.gender = data.gender;
        this.categoryId = data.categoryId;
        this.subtitle = data.subtitle;
        this.workoutListIds = data.workoutListIds;
        this.recommendWorkoutIds = data.recommendWorkoutIds;
    }


    /**
     * Keys are lowercase and some differ from the field names: "time" returns times, not minute.
     * Ints come back boxed as Integer, "selected" comes back as the String "true" or "false", and
     * any unknown key returns null.
     */
    public Object getValue(Context context, String key) {
        // The context is only checked for null and not otherwise used, so a null context gives
        // null for every key.
        if (context == null) {
            return null;
        }
        switch (key) {
            case "day":
                return day;
            case "time":
                return times;
            case "name":
                return name;
            case "icon":
                return icon;
            case "thumbnail":
                return thumbnail;
            case "content":
                return content;
            case "shortcontent":
                return shortContent;
            case "minute":
                return minute;
            case "progress":
                return progress;
            case "coverimage":
                return coverImage;
            case "progressstring":
                return progressString;
            case "selected":
                return "" + selected;
            case "partid":
                return partId;
            // Builds a fresh array on each call; the array is empty, not null, when sportsDataList
            // is null.
            case "sportsdata":
                JSONArray array = new JSONArray();
                if (sportsDataList != null) {
                    for (Integer data : sportsDataList) {
                        array.put(data);
                    }
                }
                return array;
        }
        return null;
    }


    /**
     * Writes into and returns the caller's json object itself, so the fields are added to that
     * same object. Only the five keys below are handled, and each sets datatype 9 with the
     * matching string as datavalue. Any other key returns null and leaves json untouched.
     */
    public JSONObject putJsonField(Context context, JSONObject json, String key) {
        switch (key) {
            case "name":
                // If put throws, the exception is printed and the same json, possibly partly
                // filled, is still returned.
                try {
                    json.put("datatype", 9);
                    json.put("datavalue", name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            case "icon":
                try {
                    json.put("datatype", 9);
                    json.put("datavalue", icon);
                    // The gradient array is added only when the color array has exactly three
                    // entries. The first entry goes in as the raw int and the other two pass
                    // through ExploreUtils.colorToHex. A null array or any other length leaves
                    // bggradientcolor out, and this block catches any Exception, not only
                    // JSONException.
                    if (iconBgColor != null && iconBgColor.length == 3) {
                        JSONArray array = new JSONArray();
                        array.put(iconBgColor[0]);
                        array.put(ExploreUtils.colorToHex(iconBgColor[1]));
                        array.put(ExploreUtils.colorToHex(iconBgColor[2]));
                        json.put("bggradientcolor", array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            case "thumbnail":
                try {
                    json.put("datatype", 9);
                    json.put("datavalue", thumbnail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return json;
            case "shortcontent":
                try {
                    json.put("datatype", 9);
                    json.put("datavalue", shortContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            case "coverimage":
                try {
                    json.put("datatype", 9);
                    json.put("datavalue", coverImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            default:
                break;
        }
        return null;
    }

    /**
     * Any type other than the three handled below returns an empty string.
     */
    public String formatStat(Context context, String type) {
        String result = "";
        switch (type) {
            case "min":
                // Reads times, not the minute field, and rounds times/60 half up to a whole
                // number. Times 90 gives 1.5 and "2"; times 89 gives about 1.48 and "1".
                result = new BigDecimal(getTimes() / 60f).setScale(0, RoundingMode.HALF_UP).intValue() + "";
                break;
            case "workouts":
                // Sums the entries, so [3, 2, 5] gives "10", and a null list gives "0".
                List<Integer> list = getSportsDataList();
                int count = 0;
                if (list != null) {
                    for (Integer i : list) {
                        count += i;
                    }
                }
                result = count+"";
                break;
            case "level":
                // Returns levelString as is, which defaults to an empty string but can be set to
                // null.
                result = getLevelString();
                break;
        }
        return result;
    }

    public String getContent() {
        return content;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getDay() {
        return day;
    }

    public String getName() {
        return name;
    }

    public String getFromPageInfo() {
        return fromPageInfo;
    }

    public String getIcon() {
        return icon;
    }

    public int[] getIconBgColor() {
        return iconBgColor;
    }

    public long getId() {
        return id;
    }

    public String getLevelString() {
        return levelString;
    }

    public int getPartId() {
        return partId;
    }

    public String getShortContent() {
        return shortContent;
    }

    public List<Integer> getSportsDataList() {
        return sportsDataList;
    }

    public ExploreTags.TagItem getTag() {
        return tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getTimes() {
        return times;
    }

    public boolean isIapFree() {
        return iapLockType == 0;
    }

    /**
     * Only 0 counts as free. setLockTypes lets only 0 or 1 through, but setVideoLockType accepts
     * any int.
     */
    public boolean isVideoFree() {
        return videoLockType == 0;
    }

    @Override
    public String toString() {
        // The subtitle field is not included in this text.
        return "WorkoutData{" +
                "id=" + id +
                ", day=" + day +
                ", icon='" + icon + '\'' +
                ", iconbgColor=" + Arrays.toString(iconBgColor) +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", shortContent='" + shortContent + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", times=" + times +
                ", minute=" + minute +
                ", tag=" + tag +
                ", videoLockType=" + videoLockType +
                ", iapLockType=" + iapLockType +
                ", sportsDataList=" + sportsDataList +
                ", partid=" + partId +
                ", levelString='" + levelString + '\'' +
                ", levelType=" + levelType +
                ", fromPageInfo='" + fromPageInfo + '\'' +
                ", progress=" + progress +
                ", progressString='" + progressString + '\'' +
                ", selected=" + selected +
                ", detailLink=" + detailLink +
                ", gender=" + gender +
                ", categoryId=" + categoryId +
                ", workoutListIds=" + workoutListIds +
                ", recommendWorkoutIds=" + recommendWorkoutIds +
                '}';
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDetailLink(DetailLink detailLink) {
        this.detailLink = detailLink;
    }

    public void setFromPageInfo(String fromPageInfo) {
        this.fromPageInfo = fromPageInfo;
    }
}
