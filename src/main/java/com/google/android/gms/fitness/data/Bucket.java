/*
 * Parcelable container for a time range in milliseconds, an optional g_2 session, an activity
 * code, a list of DataSets and a bucket type code. One constructor takes these fields as given.
 * The other builds them from a RawBucket, converting each RawDataSet with a shared list of s6.a_2
 * values. Getters expose the fields and convert the times on request.
 */
package com.google.android.gms.fitness.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.p_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import s6.g_2;

public class Bucket
extends i6.a_2
implements ReflectedParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<Bucket> CREATOR = new b_2();
    private final long g;
    private final int i;
    private final int k;
    private final long f;
    private final List<DataSet> j;
    private final g_2 h;

    /**
     * startTime and endTime are in milliseconds, which is what n0 and p0 assume when they convert.
     */
    Bucket(long startTime, long endTime, g_2 session, int activity, List<DataSet> list, int bucketType) {
        this.f = startTime;
        this.g = endTime;
        this.h = session;
        this.i = activity;
        this.j = list;
        this.k = bucketType;
    }

    public Bucket(@RecentlyNonNull RawBucket rawBucket, @RecentlyNonNull List<s6.a_2> list) {
        this.f = rawBucket.f;
        this.g = rawBucket.g;
        this.h = rawBucket.h;
        this.i = rawBucket.i;
        // Each RawDataSet becomes a DataSet built with the same list, so the result keeps
        // rawBucket's order and size.
        List<DataSet> dataSets = new ArrayList<>(rawBucket.j.size());
        Iterator iterator = rawBucket.j.iterator();
        while (iterator.hasNext()) {
            dataSets.add(new DataSet((RawDataSet)iterator.next(), list));
        }
        this.j = dataSets;
        this.k = rawBucket.k;
    }

    @RecentlyNonNull
    public static String q0(int n) {
        switch (n) {
            default: {
                return "bug";
            }
            case 5: {
                return "intervals";
            }
            case 4: {
                return "segment";
            }
            case 3: {
                return "type";
            }
            case 2: {
                return "session";
            }
            case 1: {
                return "time";
            }
            // Case 0 drops out of the switch to the return below it.
            case 0: 
        }
        return "none";
    }

    public int l0() {
        return this.k;
    }

    @RecentlyNonNull
    public List<DataSet> m0() {
        return this.j;
    }

    /**
     * TimeUnit.convert truncates: an end time of 1500 ms asked for in SECONDS gives 1.
     */
    public long n0(@RecentlyNonNull TimeUnit timeUnit) {
        return timeUnit.convert(this.g, TimeUnit.MILLISECONDS);
    }

    public long p0(@RecentlyNonNull TimeUnit timeUnit) {
        return timeUnit.convert(this.f, TimeUnit.MILLISECONDS);
    }

    /**
     * Matches buckets on range, activity and type only. equals also compares the data sets, and
     * neither method looks at the session.
     */
    public final boolean r0(@RecentlyNonNull Bucket bucket) {
        return this.f == bucket.f && this.g == bucket.g && this.i == bucket.i && this.k == bucket.k;
    }

    public final int s0() {
        return this.i;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Bucket)) {
            return false;
        }
        object = (Bucket)object;
        long l = this.f;
        long l2 = ((Bucket)object).f;
        if (l == l2) {
            l = this.g;
            l2 = ((Bucket)object).g;
            if (l == l2 && this.i == ((Bucket)object).i && p_2.a(this.j, ((Bucket)object).j) && this.k == ((Bucket)object).k) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The data sets and the session are left out, so buckets that differ only there share a
        // hash.
        return p_2.b(this.f, this.g, this.i, this.k);
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return p_2.c(this).a("startTime", this.f).a("endTime", this.g).a("activity", this.i).a("dataSets", this.j).a("bucketType", Bucket.q0(this.k)).toString();
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel parcel, int n) {
        int n2 = i6.c_2.a(parcel);
        i6.c_2.w(parcel, 1, this.f);
        i6.c_2.w(parcel, 2, this.g);
        // Field 3 holds the nullable session and passes the parcel flags n on to it. Ids 1 to 6
        // must match what CREATOR reads.
        i6.c_2.C(parcel, 3, this.o0(), n, false);
        i6.c_2.s(parcel, 4, this.i);
        i6.c_2.H(parcel, 5, this.m0(), false);
        i6.c_2.s(parcel, 6, this.l0());
        i6.c_2.b(parcel, n2);
    }

    @RecentlyNullable
    public g_2 o0() {
        return this.h;
    }
}
