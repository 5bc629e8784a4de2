/*
 * Describes a cover view (image value, gradient, shadow and corner radius), read from JSON either
 * alone or on top of a parent style. apply then pushes these values onto a CoverView.
 */
package app.config;

import android.text.TextUtils;

import display.DimenUtil;

import com.cylalor.explore.view.CoverView;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class CoverStyle extends BaseStyle<CoverView> {
	public String dataValue;
	public boolean showShadow = false;// 是否有阴影
	public int[] gradientColors;
	public float radius = 0;// view圆角大小
	public boolean maxRadius = false;// 是否取最大圆角

	/**
	 * A null json leaves every field at its declared default.
	 */
	public CoverStyle(JSONObject json) {
		super(json, null);
		if (json == null) {
			return;
		}
		dataValue = json.optString("datavalue");
		showShadow = parseShadow(json, showShadow);

		maxRadius = parseAllRadius(json, maxRadius);

		radius = (float) json.optDouble("radius", radius);
		gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
	}

	/**
	 * json must not be null here. The image value and gradient always come from json alone.
	 * Shadow, all_radius and radius fall back to the parent's values, and with a null parent they
	 * keep the field defaults.
	 */
	public CoverStyle(JSONObject json, CoverStyle parent) {
		super(json, parent);
		dataValue = json.optString("datavalue");
		gradientColors = BaseStyle.parseGradientColors(json.optString("bggradientcolor"));
		if (parent != null) {
			maxRadius = parseAllRadius(json, parent.maxRadius);
			showShadow = parseShadow(json, parent.showShadow);

			radius = (float) json.optDouble("radius", parent.radius);
		}
	}

	/**
	 *
	 * @return boolean true if has content, false if not
	 */
	public boolean apply(CoverView coverView) {
		if (coverView == null) {
			return false;
		}
		coverView.setShowShadow(showShadow);
		coverView.setImage(dataValue);
		coverView.setMaxRadius(maxRadius);
		// radius is stored in dp and converted to pixels here; with maxRadius on, no radius is
		// passed to the view.
		if (!maxRadius) {
			coverView.setRadius(DimenUtil.dpToPx(coverView.getContext(), radius));
		}
		coverView.setGradient(gradientColors);
		return hasContent();
	}

	/**
	 *
	 * @return boolean if has cover content, return true
	 */
	public boolean hasContent() {
		// optString gives "" for a missing key, so a cover with neither key reports no content.
		return !TextUtils.isEmpty(dataValue) || gradientColors != null;
	}

}
