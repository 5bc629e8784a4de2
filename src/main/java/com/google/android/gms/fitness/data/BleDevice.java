/*
 * Parcelable value type for a Bluetooth LE device. It holds an address, a name, supported-profile
 * strings and DataType entries. The constructor stores read-only views of both lists, and the
 * getters hand those views out. equals, hashCode, toString and writeToParcel all work from the
 * same four fields.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.p_2;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class BleDevice extends i6.a_2 implements ReflectedParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<BleDevice> CREATOR = new a_2();
    private final String f;
    private final String g;
    private final List<String> h;
    private final List<DataType> i;

    BleDevice(String str, String str2, List<String> supportedProfiles, List<DataType> dataTypes) {
        this.f = str;
        this.g = str2;
        // unmodifiableList wraps the list rather than copying it. Getter callers cannot change the
        // lists, but later changes to the lists passed in stay visible.
        this.h = Collections.unmodifiableList(supportedProfiles);
        this.i = Collections.unmodifiableList(dataTypes);
    }

    @RecentlyNonNull
    public List<DataType> getDataTypes() {
        return this.i;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BleDevice)) {
            return false;
        }
        BleDevice bleDevice = (BleDevice)obj;
        // Profiles and data types are compared as sets, so order and repeated entries are ignored:
        // [x, y] equals [y, x, x].
        Set<?> hashSet = new HashSet<>(this.h);
        if (this.g.equals(bleDevice.g) && this.f.equals(bleDevice.f) && hashSet.equals(new HashSet<>(bleDevice.h))) {
            hashSet = new HashSet<>(this.i);
            if (hashSet.equals(new HashSet<>(bleDevice.i))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @RecentlyNonNull
    public String l0() {
        return this.f;
    }

    @RecentlyNonNull
    public String m0() {
        return this.g;
    }

    @RecentlyNonNull
    public List<String> n0() {
        return this.h;
    }

    @Override
    public int hashCode() {
        return p_2.b(this.g, this.f, this.h, this.i);
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this).a("name", this.g).a("address", this.f).a("dataTypes", this.i).a("supportedProfiles", this.h).toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        // The value from a(parcel) marks the start of the block and is passed to b(parcel, n2) to
        // close it. Field ids 1 to 4 must stay in step with what CREATOR reads.
        int n2 = i6.c_2.a(parcel);
        i6.c_2.D(parcel, 1, this.l0(), false);
        i6.c_2.D(parcel, 2, this.m0(), false);
        i6.c_2.F(parcel, 3, this.n0(), false);
        i6.c_2.H(parcel, 4, this.getDataTypes(), false);
        i6.c_2.b(parcel, n2);
    }
}
