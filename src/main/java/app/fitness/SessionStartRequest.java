/*
 * Carries a Session and an optional callback service, parcelled as fields 1 and 2. The public
 * constructor rejects sessions that start after the current time or that have already ended. The
 * package-private binder constructor does no checks and only converts the binder. Equality,
 * hashing and the string form depend on the session alone.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;
import fitnessdata.Session;

import java.util.concurrent.TimeUnit;

/**
 * Requests the start of a session.
 */
public final class SessionStartRequest extends AbstractSafeParcelable
{
    private final Session session;
    private final zzcn service;

    /**
     * This constructor does no validation, so a request built here may hold a future or finished
     * session.
     */
    SessionStartRequest(Session session, IBinder binder) {
        this.session = session;
        zzcn callback;
        if(binder == null){
            callback = null;
        } else{
            callback = zzcm.zzj(binder);
        }
        this.service = callback;
    }

    public SessionStartRequest(Session session, zzcn service)
    {
        // For example, a start time of 5000 ms while the clock reads 4000 ms makes this false, and
        // checkArgument throws with the message below. A start time equal to the clock passes.
        boolean notInFuture = session.getStartTime(TimeUnit.MILLISECONDS) <= System.currentTimeMillis();
        Preconditions.checkArgument(notInFuture, "Cannot start a session in the future");

        // This runs after the time check, so a future session that has also ended fails with the
        // first message.
        Preconditions.checkArgument(session.isOngoing(), "Cannot start a session which has already ended");

        this.session = session;
        this.service = service;
    }

    public final boolean equals(Object object)
    {
        return object == this || object instanceof SessionStartRequest && Objects.equal(this.session, ((SessionStartRequest) object).session);
    }

    public final int hashCode()
    {
        return Objects.hashCode(this.session);
    }

    public final String toString()
    {
        return Objects.toStringHelper(this).add("session", this.session).toString();
    }

    public final void writeToParcel(Parcel parcel, int i)
    {
        int start = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.session, i, false);

        IBinder binder;
        if(this.service == null)
        {
            binder = null;
        }
        else
        {
            binder = this.service.asBinder();
        }

        // A null service is written as a null binder, and the binder constructor maps that back to
        // a null service.
        ParcelWriter.writeIBinder(parcel, 2, binder, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<SessionStartRequest> CREATOR = new SessionStartRequestCreator();
}
