/*
 * Pairs a PendingIntent with an optional callback service and writes them as parcel fields 1 and
 * 2. PendingIntentRequestCreator decodes them through the binder constructor. Equality, hashing
 * and the string form use only the pending intent.
 */
package app.fitness;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

public final class PendingIntentRequest extends AbstractSafeParcelable
{
    private final PendingIntent pendingIntent;
    private final zzcn service;

    /**
     * This is the decoding path: a null binder yields a null service, and otherwise zzcm.zzj
     * converts the binder.
     */
    PendingIntentRequest(PendingIntent pendingIntent, IBinder binder)
    {
        this.pendingIntent = pendingIntent;
        zzcn callback;
        callback = binder == null ? null : zzcm.zzj(binder);
        this.service = callback;
    }

    public PendingIntentRequest(PendingIntent pendingIntent, zzcn service)
    {
        this.pendingIntent = pendingIntent;
        this.service = service;
    }

    /**
     * Two requests holding equal pending intents are equal even when their services differ.
     */
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else {
            return !(other instanceof PendingIntentRequest) ? false : Objects.equal(this.pendingIntent, ((PendingIntentRequest)other).pendingIntent);
        }
    }

    public final int hashCode() {
        return Objects.hashCode(this.pendingIntent);
    }

    public final String toString() {
        return Objects.toStringHelper(this)
                .add("pendingIntent", this.pendingIntent)
                .toString();
    }

    /**
     * Field 2 carries the service as its binder, or null when there is no service, and the binder
     * constructor turns that null back into a null service.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
        IBinder binder;
        if(service == null){
            binder = null;
        } else{
            binder = service.asBinder();
        }
        ParcelWriter.writeIBinder(parcel, 2, binder, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<PendingIntentRequest> CREATOR = new PendingIntentRequestCreator();
}
