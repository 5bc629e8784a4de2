/*
 * Holds a parcelable pair of an int format and a float, where only format 2 exposes the float
 * through asFloat. Equality, text output and float access all branch on the format. writeToParcel
 * stores the format under id 1 and the value under id 2.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.r_2;

import s6.k0_2;

public class MapValue extends i6.a_2 implements ReflectedParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<MapValue> CREATOR = new k0_2();
    private final int format;
    private final float value;

    public MapValue(int format, float value) {
        this.format = format;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MapValue)) {
            return false;
        }
        MapValue mapValue = (MapValue) obj;
        if (format != mapValue.format) {
            return false;
        }
        // After the formats match, floats compare with ==, so NaN never equals NaN and 0.0f equals
        // -0.0f.
        if (format != 2) {
            return value == mapValue.value;
        } else {
            return asFloat() == mapValue.asFloat();
        }
    }

    @Override
    public int hashCode() {
        // The cast truncates toward zero, so 2.7f and 2.2f both give 2. This fits equals, because
        // values that are == always truncate to the same int.
        return (int) value;
    }

    // Format 2 is the only format that holds a float value.
    public final float asFloat() {
        r_2.p(format == 2, "Value is not in float format");
        return value;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        // Any format other than 2 prints as unknown, while format 2 holding 1.5f prints 1.5.
        return format != 2 ? "unknown" : Float.toString(asFloat());
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
        int beginObjectHeader = i6.c_2.a(out);
        i6.c_2.s(out, 1, format);
        i6.c_2.o(out, 2, value);
        i6.c_2.b(out, beginObjectHeader);
    }
}
