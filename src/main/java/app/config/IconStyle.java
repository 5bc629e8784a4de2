/*
 * Works the same way as the cover style but for an IconView. applyWithSize also lets a caller give
 * the view's size for the maximum-radius case.
 */
package app.config;

import android.text.TextUtils;

import display.DimenUtil;

import com.cylalor.explore.view.IconView;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class IconStyle extends BaseStyle<IconView> {

	public boolean showShadow = false;// 是否有阴影
	public boolean maxRadius = false;// 是否取最大半径
	public float radius = 0;// view圆角大小
	public String dataValue;
	public int[] gradientColors; // 颜色

	/**
	 * jsonObject must not be null; keys it lacks leave the fields at their defaults.
	 */
	public IconStyle(JSONObject jsonObject) {
		super(jsonObject, null);
		dataValue = jsonObject.optString("datavalue");
		showShadow = parseShadow(jsonObject, showShadow);

		maxRadius = parseAllRadius(jsonObject, maxRadius);

		radius = (float) jsonObject.optDouble("radius", radius);
		gradientColors = BaseStyle.parseGradientColors(jsonObject.optString("bggradientcolor"));
	}

	/**
	 * The image value and gradient are never inherited. Shadow, all_radius and radius default to
	 * the parent's values, or stay at the field defaults when parent is null.
	 */
	public IconStyle(JSONObject jsonObject, IconStyle parent) {
		super(jsonObject, parent);
		dataValue = jsonObject.optString("datavalue");
		gradientColors = BaseStyle.parseGradientColors(jsonObject.optString("bggradientcolor"));
		if (parent != null) {
			showShadow = parseShadow(jsonObject, parent.showShadow);

			maxRadius = parseAllRadius(jsonObject, parent.maxRadius);

			radius = (float) jsonObject.optDouble("radius", parent.radius);
		}
	}

	/**
	 *
	 * @return boolean true if has content, false if not
	 */
	public boolean apply(IconView icon) {
		// Passing -1 for both sizes makes applyWithSize take the size-less max-radius path.
		return applyWithSize(icon, -1, -1);
	}

	/**
	 *
	 * @return boolean true if has content, false if not
	 */
	public boolean applyWithSize(IconView icon, int w, int h) {
		if (icon == null) {
			return false;
		}
		icon.setShowShadow(showShadow);

		icon.setImage(dataValue);
		// With maxRadius on, a positive width and height go to setMaxRadiusWithSize; if either is
		// 0 or negative, the view gets setMaxRadius instead. Example: w=100, h=0 takes the
		// setMaxRadius branch. With maxRadius off, the dp radius is converted to pixels.
		if (maxRadius) {
			if(w > 0 && h > 0){
				icon.setMaxRadiusWithSize(maxRadius, w, h);
			} else {
				icon.setMaxRadius(maxRadius);
			}
		} else {
			icon.setRadius(DimenUtil.dpToPx(icon.getContext(), radius));
		}
		icon.setGradient(gradientColors);
		return hasContent();
	}

	/**
	 *
	 * @return boolean if has cover content, return true
	 */
	public boolean hasContent() {
		// A non-empty image value or a parsed gradient counts as content.
		return !TextUtils.isEmpty(dataValue) || gradientColors != null;
	}
}
