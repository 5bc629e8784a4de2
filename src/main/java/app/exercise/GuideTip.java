/*
 * An immutable, serializable pair of a tip type and its text; isHighType treats types of 10 or
 * more as high, so 9 gives false and 10 gives true.
 */
package app.exercise;

import java.io.Serializable;

public class GuideTip implements Serializable {
    private final int type;
    private final String tipText;

    public GuideTip(int type, String tipText) {
        this.type = type;
        this.tipText = tipText;
    }

    public static boolean isHighType(int type) {
        return type >= 10;
    }

    public String getTipText() {
        return tipText;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "GuideTips{" +
                "type=" + type +
                ", tips='" + tipText + '\'' +
                '}';
    }
}
