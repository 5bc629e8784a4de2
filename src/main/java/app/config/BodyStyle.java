/*
 * Holds page body layout values read from JSON: three margins, a background color and item
 * spacing. merge overlays a partial style onto another, where a -1 margin or a 0 color means "not
 * set". StyleManager keeps one shared instance, and each loaded body section is merged into it.
 */
package app.config;

import android.graphics.Color;

import org.json.JSONObject;

public class BodyStyle extends BaseStyle {
	public int marginLeft = -1;
	public int marginTop = -1;
	public int marginBottom = -1;
    public int backgroundColor = 0;
    public int itemMargin = -1;

    /**
     * Leaves every field unset; callers assign values directly.
     */
    public BodyStyle() {
        super(null, null);
    }

    public BodyStyle(JSONObject jsonObject) {
        super(jsonObject, null);
        if (jsonObject.has("marginleft")) {
            marginLeft = jsonObject.optInt("marginleft");
        }
        if (jsonObject.has("margintop")) {
            marginTop = jsonObject.optInt("margintop");
        }
        if (jsonObject.has("marginbottom")) {
            marginBottom = jsonObject.optInt("marginbottom");
        }
        // A color string that can't be parsed is logged and leaves backgroundColor at 0, so merge
        // won't copy it.
        if(jsonObject.has("bgcolor")) {
            try {
                backgroundColor = Color.parseColor(jsonObject.getString("bgcolor"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("itemmargin")) {
            itemMargin = jsonObject.optInt("itemmargin");
        }
    }

    /**
     * Copies only the fields the argument has set and returns this, so calls can be chained. A
     * null argument changes nothing. A margin of 0 from JSON counts as set. Example: merging
     * marginTop 5 with marginLeft -1 sets marginTop to 5 and keeps the current marginLeft.
     */
    public BodyStyle merge(BodyStyle bodyStyle) {
        synchronized (this) {
            if (bodyStyle != null) {
                if (bodyStyle.marginLeft >= 0)
                    this.marginLeft = bodyStyle.marginLeft;
                if (bodyStyle.marginTop >= 0)
                    this.marginTop = bodyStyle.marginTop;
                if (bodyStyle.marginBottom >= 0)
                    this.marginBottom = bodyStyle.marginBottom;
                // Copied only when set; 0 marks the color as unset.
                if (bodyStyle.backgroundColor != 0)
                    this.backgroundColor = bodyStyle.backgroundColor;
                if (bodyStyle.itemMargin >= 0) {
                    this.itemMargin = (bodyStyle.itemMargin);
                }
            }
            return this;
        }
    }

}
