/*
 * Serializable record for one content entry: kind, code, title, path, link, times, counts and text
 * fields, read and written through plain accessors. Two items are equal when the other item's
 * positive serverId matches this one, or otherwise when name, path, code and expireTime all match.
 * getDetailUrl resolves the detail text to a cache-directory file path for kind 1 only.
 */
package model;

import android.content.Context;
import android.text.TextUtils;

import app.ui.FileUtils;

import java.io.Serializable;

public class ContentItem implements Serializable {
    private int kind;
    private String code;
    private String name;
    private String path;
    private String link;
    private long timestamp;
    private int count;
    private String subtitle;
    private String summary;
    private String detail;
    private int priority;

    public long getExpireTime() {
        return expireTime;
    }

    private long expireTime;
    private long serverId;

    public String getCode() {
        return code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    // priority doesn't affect uniqueness
    @Override
    public boolean equals(Object other) {
        if (! (other instanceof ContentItem)) {
            return false;
        }
        ContentItem oc = (ContentItem) other;
        // If both ids are positive but differ, the check falls through to the field comparison, so
        // items with different serverIds can still be equal.
        if (oc.serverId > 0 && oc.serverId==this.serverId)
            return true;
        return TextUtils.equals(oc.name, this.name) &&
                TextUtils.equals(oc.path, this.path) &&
                TextUtils.equals(oc.code, this.code) &&
                oc.expireTime == this.expireTime;
    }

    // equals matches on serverId or on the other fields, so no single field can be hashed consistently
    @Override
    public int hashCode() {
        // Every instance lands in the same hash bucket, so HashSet and HashMap stay consistent
        // with equals but compare each lookup against all items there.
        return 0;
    }

    public String getLink() {
        return link;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailUrl(Context context) {
        // only kind 1 keeps its detail as a file in the cache directory
        if (kind == 1) {
            // Example: detail "a.html" resolves to the cache directory path, which ends in a
            // slash, followed by "a.html".
            return FileUtils.getCacheDirWithSlash(context) + detail;
        }
        return "";
    }

    public String getTitle() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The title is stored in name, one of the fields equals compares.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


}
