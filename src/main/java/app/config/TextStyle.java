/*
 * Reads text styling from a JSON object (text under datavalue, plus size, color, fontfamily,
 * fontweight and margins) and applies it to a TextView. Numeric fields use sentinels: -1 means no
 * size or margin, 0 means no font family or weight. The two-argument constructor lets a child
 * style fall back to a parent's values, and apply or applyFormatted then set text, size, color and
 * typeface, returning whether any text is present.
 */
package app.config;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import app.explore.DrawableUtils;
import app.util3.FontProvider;
import app.common.LocaleUtil;

import org.json.JSONObject;

public class TextStyle extends BaseStyle<TextView> {
    public String text = "";
    public int textSize = -1;
    public String color = null;
    public int marginLeft = -1;
    public int marginRight = -1;
    public int fontFamily = 0;
    public int fontWeight = 0;

    public TextStyle(String t) {
        super(null, null);
        text = t;
    }

    public TextStyle(JSONObject obj) {
        super(obj, null);
        // A null object leaves every field at its default, so apply would set empty text and
        // return false.
        if (obj==null)
            return;
        text = obj.optString("datavalue");
        textSize = obj.optInt("size", textSize);
        try {
            // optString yields "" rather than null when the key is missing, which apply treats as
            // no color.
            color = obj.optString("color");
            fontFamily = obj.optInt("fontfamily",0);
            fontWeight = obj.optInt("fontweight",0);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        marginLeft = obj.optInt("marginleft", marginLeft);
        marginRight = obj.optInt("marginright", marginRight);
    }

    public TextStyle(JSONObject obj, TextStyle parentStyle) {
        // obj is read here without a null check, so it must be non-null.
        super(obj, null);
        text = obj.optString("datavalue");
        try {
            fontFamily= obj.optInt("fontfamily",0);
            fontWeight = obj.optInt("fontweight",0);
            color = obj.optString("color");

        } catch (Exception ex){
            ex.printStackTrace();
        }
        // Without a parent, size and margins keep -1 and are not read from obj.
        if (parentStyle != null) {
            textSize = obj.optInt("size", parentStyle.textSize);
            marginLeft = obj.optInt("marginleft", parentStyle.marginLeft);
            marginRight = obj.optInt("marginright", parentStyle.marginRight);

            // A color lacking '#' or shorter than 7 characters, such as "#FFF", is replaced by the
            // parent's color, the same test apply uses before parsing.
            if (TextUtils.isEmpty(color) || !color.contains("#") || color.length()<7)
                color = parentStyle.color;
            if (fontFamily==0)
                fontFamily = parentStyle.fontFamily;
            if (fontWeight==0)
                fontWeight = parentStyle.fontWeight;
        }
    }

    public boolean apply(TextView view) {
        if (view == null) {
            return false;
        }
        view.setText(text);
        if (textSize>0)
            view.setTextSize(textSize);
        if (!TextUtils.isEmpty(color) && color.contains("#") && color.length()>=7)
            try {
                view.setTextColor(Color.parseColor(color));
            } catch (Exception ex){
                ex.printStackTrace();
            }
        // Family values 0 and 1 leave the view's typeface untouched; a Typeface.DEFAULT result
        // from FontProvider is skipped too.
        if (fontFamily>1){
            Typeface typeface = FontProvider.getInstance().getTypeface(fontFamily, fontWeight);
            if (typeface!= Typeface.DEFAULT )
                view.setTypeface(typeface);
        }
        return hasText();
    }

    public boolean hasText(){
        return !TextUtils.isEmpty(text);
    }

    public boolean applyFormatted(TextView view,int iconId, String arg) {
        if (view == null) {
            return false;
        }
        // text acts as a format pattern, e.g. "%s left" with arg "3" shows "3 left".
        String tempStr = String.format(text, arg);
        view.setText(tempStr);
        if (textSize>0)
            view.setTextSize(textSize);
        if (!TextUtils.isEmpty(color) && color.contains("#") && color.length()>=7)
            try {
                int colorInt = Color.parseColor(color);
                view.setTextColor(colorInt);
                // The icon is tinted with the parsed color, so it is only drawn when the color is
                // valid; a failure in parsing or tinting is printed and the rest still runs.
                if (iconId>0){
                    if (LocaleUtil.isRtl(view.getContext())){
                        // In RTL the icon goes in the start slot and otherwise in the end slot, so
                        // either way it sits on the right edge.
                        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                DrawableUtils.getTintedDrawable(view.getContext(),iconId,colorInt),
                                null,null,null

                        );
                    } else{
                        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null, null, DrawableUtils.getTintedDrawable(view.getContext(),iconId,colorInt)
                                ,null
                        );
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        if (fontFamily>1){
            Typeface typeface = FontProvider.getInstance().getTypeface(fontFamily, fontWeight);
            if (typeface!= Typeface.DEFAULT )
                view.setTypeface(typeface);
        }
        return hasText();
    }
}
