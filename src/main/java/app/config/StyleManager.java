/*
 * Keeps app-wide default styles from the last loaded "style" JSON and builds per-item styles on
 * top of them. loadStyle replaces the static holder. Each getter then builds a style from the
 * item's JSON alone when no default of that kind exists, or passes the default as the parent. Body
 * defaults are kept apart: a single lazily created BodyStyle that each loaded "body" section is
 * merged into, so body values carry across reloads. Until loadStyle runs, every getter uses item
 * JSON only.
 */
package app.config;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleManager {
	private static BodyStyle defaultBody;
	private static StyleHolder holder;

	/**
	 * Parsed defaults from one style load. A section that is missing or isn't a JSON object leaves
	 * its field null; the JSONException that getJSONObject throws for a non-object is logged, not
	 * rethrown.
	 */
	private static class StyleHolder {
		private TextStyle title;
		private TextStyle content;
		private CoverStyle cover;
		private IconStyle icon;
        private TextStyle name;
        private TextStyle shortContent;

		public StyleHolder(JSONObject jsonObject) {
			if (jsonObject == null) {
				return;
			}
			if (jsonObject.has("modname")) {
				try {
					title = new TextStyle(jsonObject.getJSONObject("modname"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonObject.has("modcontent")) {
				try {
					content = new TextStyle(jsonObject.getJSONObject("modcontent"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jsonObject.has("cover")) {
				try {
					cover = new CoverStyle(jsonObject.getJSONObject("cover"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (jsonObject.has("icon")) {
				try {
					icon = new IconStyle(jsonObject.getJSONObject("icon"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

            // The body section isn't stored in the holder. It is merged into the shared default
            // body, overriding only the values it sets.
            if (jsonObject.has("body")) {
                try {
                    BodyStyle bodyStyle = new BodyStyle(jsonObject.getJSONObject("body"));
                    getBodyStyle().merge(bodyStyle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("name")) {
                try {
                    this.name = new TextStyle(jsonObject.getJSONObject("name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (jsonObject.has("shortcontent")) {
                try {
                    this.shortContent = new TextStyle(jsonObject.getJSONObject("shortcontent"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}

		public CoverStyle getCover() {
			return cover;
		}

		public IconStyle getIcon() {
			return icon;
		}

		public TextStyle getContent() {
			return content;
		}

		public TextStyle getTitle() {
			return title;
		}

        public TextStyle getName() {
            return name;
        }

        public TextStyle getShortContent() {
            return shortContent;
        }
    }

    /**
     * Jsonobject 并非此类记录的pattern
     * */
	public static CoverStyle getCoverStyle(JSONObject jsonObject) {
		// With no cover default loaded, the single-argument constructor is used, so shadow and
		// radius come from the item JSON or the field defaults.
		if (holder == null || holder.getCover() == null) {
			return new CoverStyle(jsonObject);
		}
		return new CoverStyle(jsonObject, holder.getCover());
	}

	/**
	 * Jsonobject 并非此类记录的pattern
	 * */
	public static IconStyle getIconStyle(JSONObject jsonObject) {
		if (holder == null || holder.getIcon() == null) {
			return new IconStyle(jsonObject);
		}
		return new IconStyle(jsonObject, holder.getIcon());
	}

	/**
	 * 获取节标名样式
	 * Jsonobject 并非text
	 * */
	public static TextStyle getTitle(JSONObject jsonObject) {
		// The title defaults come from the "modname" section of the loaded style.
		if (holder == null || holder.getTitle() == null) {
			return new TextStyle(jsonObject);
		}
		return new TextStyle(jsonObject, holder.getTitle());
	}

	/**
	 * Jsonobject 并非此类记录的pattern
	 * */
	public static TextStyle getContent(JSONObject jsonObject) {
		// The defaults come from the "modcontent" section.
		if (holder == null || holder.getContent() == null) {
			return new TextStyle(jsonObject);
		}
		return new TextStyle(jsonObject, holder.getContent());
	}

	/**
	 * Jsonobject 并非此类记录的pattern
	 * */
	public static TextStyle parseTextOrEmpty(JSONObject jsonObject) {
		// Ignores loaded defaults; a null object gives a style built from empty text.
		if (jsonObject != null) {
			return new TextStyle(jsonObject);
		}
		return new TextStyle("");
	}

	/**
	 * Created on first use under the class lock, with margins of 20 top, 30 bottom and 15 left, an
	 * item margin of 30 and a white background. The same instance is returned every time, and
	 * later merges change it in place, so all callers share it.
	 */
	public static BodyStyle getBodyStyle() {
        synchronized (StyleManager.class) {
			if (defaultBody == null) {
				defaultBody = new BodyStyle();
				defaultBody.marginBottom = 30;
				defaultBody.marginTop = 20;
				defaultBody.marginLeft = 15;
                defaultBody.backgroundColor = Color.WHITE;
                defaultBody.itemMargin = 30;
			}
            return defaultBody;
		}
	}

	/**
	 * 重新加载数据样式
	 *
	 */
	public static void loadStyle(JSONObject json) {
		// A json without "style" keeps the previous holder. If "style" is present but isn't an
		// object, optJSONObject returns null, the new holder is empty, and every getter falls back
		// to item JSON alone.
		if (json != null) {
			if (json.has("style")) {
				JSONObject style = json.optJSONObject("style");
				holder = new StyleHolder(style);
			}
		}
	}

    public static TextStyle getName(JSONObject jsonObject) {
        if (holder == null || holder.getName() == null) {
            return new TextStyle(jsonObject);
        }
        return new TextStyle(jsonObject, holder.getName());
    }

    public static TextStyle getShortContent(JSONObject jsonObject) {
        if (holder == null || holder.getShortContent() == null) {
            return new TextStyle(jsonObject);
        }
        return new TextStyle(jsonObject, holder.getShortContent());
    }

    /**
     * Builds the style from plain text and copies from the loaded name style only the color, font
     * family, font weight, and left and right margins. With no name style, the result holds just
     * the text.
     */
    public static TextStyle createNameWithStyle(String text) {
        if (holder == null || holder.getName() == null) {
            return new TextStyle(text);
        }
        TextStyle textStyle = new TextStyle(text);
        if (holder.getName() != null) {
            textStyle.color = holder.getName().color;
            textStyle.fontFamily = holder.getName().fontFamily;
            textStyle.fontWeight = holder.getName().fontWeight;
            textStyle.marginLeft = holder.getName().marginLeft;
            textStyle.marginRight = holder.getName().marginRight;
        }
        return textStyle;
    }

    /**
     * Does the same copy as createNameWithStyle, using the short-content defaults.
     */
    public static TextStyle createShortContentWithStyle(String text) {
        if (holder == null || holder.getShortContent() == null) {
            return new TextStyle(text);
        }
        TextStyle textStyle = new TextStyle(text);
        if (holder.getShortContent() != null) {
            textStyle.color = holder.getShortContent().color;
            textStyle.fontFamily = holder.getShortContent().fontFamily;
            textStyle.fontWeight = holder.getShortContent().fontWeight;
            textStyle.marginLeft = holder.getShortContent().marginLeft;
            textStyle.marginRight = holder.getShortContent().marginRight;
        }
        return textStyle;
    }
}
