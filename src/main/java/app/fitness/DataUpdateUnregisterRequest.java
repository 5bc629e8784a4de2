/*
 * Parcelable request holding a PendingIntent and an optional zzcn listener, written as fields 1
 * and 2 and read back by DataUpdateUnregisterRequestCreator through the public constructor. equals
 * and hashCode depend on the PendingIntent alone and ignore the listener.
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

/**
 * Request to unregister a data update listener identified by a {@link PendingIntent}.
 */
public final class DataUpdateUnregisterRequest extends AbstractSafeParcelable 
{
	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<DataUpdateUnregisterRequest> CREATOR = new DataUpdateUnregisterRequestCreator();

	private final PendingIntent pendingIntent;
	private final zzcn listener;

	public DataUpdateUnregisterRequest( PendingIntent pendingIntent, IBinder iBinder )
	{
		this.pendingIntent = pendingIntent;
		// A null binder gives a null listener instead of reaching zzcm.zzj, so writeToParcel can
		// write it back as a null field 2.
		this.listener = iBinder == null ? null : zzcm.zzj( iBinder );
	}

	@Override
	public final boolean equals( Object obj )
	{
		if ( obj == this )
		{
			return true;
		}
		else if ( !( obj instanceof DataUpdateUnregisterRequest ) )
		{
			return false;
		}
		else
		{
			DataUpdateUnregisterRequest request = (DataUpdateUnregisterRequest) obj;
			// Two requests with equal PendingIntents but different listeners compare equal.
			return Objects.equal( this.pendingIntent, request.pendingIntent );
		}
	}

	@Override
	public final int hashCode()
	{
		// Matches equals by hashing only the PendingIntent.
		return Objects.hashCode( this.pendingIntent );
	}

	@Override
	public final String toString()
	{
		// Returns a fixed label that includes no field values.
		return "DataUpdateListenerUnregistrationRequest";
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelLength = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeParcelable( parcel, 1, this.pendingIntent, flags, false );

		zzcn listener = this.listener;
		IBinder iBinder;
		if ( listener == null )
		{
			iBinder = null;
		}
		else
		{
			iBinder = listener.asBinder();
		}

		ParcelWriter.writeIBinder( parcel, 2, iBinder, false );
		ParcelWriter.finishObjectHeader( parcel, parcelLength );
	}
}
