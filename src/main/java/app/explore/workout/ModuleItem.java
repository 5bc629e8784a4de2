/*
 * Holds one module entry as a type code, title, subtitle and three raw JSON strings. The JSON
 * strings are parsed only when a getter is called. isValid checks the minimum fields before use.
 * The subtitle is stored by the constructor, but no method shown reads it.
 */
package app.explore.workout;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleItem {
    private int type;//类型
    private String subtitle;
    private String extraJson;//额外信息
    private String configJson;//配置Json
    private String contentJson;//文字标题内容配置Json
    private String title;


    public ModuleItem(int type, String subtitle, String extraJson, String configJson, String contentJson, String title) {
        this.type = type;
        this.extraJson = extraJson;
        this.configJson = configJson;
        this.contentJson = contentJson;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Parses the stored string again on every call and returns a new object each time. Empty text
     * gives null, and so does malformed JSON, after the stack trace is printed. getContentJson and
     * getExtraJson work the same way.
     */
    public JSONObject getConfigJson() {
        if (TextUtils.isEmpty(configJson))
            return null;


        try {
            return new JSONObject(this.configJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public JSONObject getContentJson() {

        if (TextUtils.isEmpty(contentJson))
            return null;


        try {
            return new JSONObject(this.contentJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public JSONObject getExtraJson() {

        if (TextUtils.isEmpty(extraJson))
            return null;


        try {
            return new JSONObject(this.extraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getTypeCode() {
        return type;
    }


    /**
     * Requires a non-negative type, a non-empty title and non-empty extra JSON. Config and content
     * JSON are not checked at all. The extra JSON is only checked for being non-empty, not for
     * whether it parses, so getExtraJson can still return null for a valid item.
     */
    public boolean isValid() {
        if (this.type < 0) {
            return false;
        }

        if (TextUtils.isEmpty(title)) {
            return false;
        }

        if (TextUtils.isEmpty(extraJson)) {
            return false;
        }


        return true;

    }

}
