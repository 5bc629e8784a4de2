/*
 * Parcelable request holding a device identifier string and an optional zzcn listener, written as
 * fields 2 and 3, with no field 1 written. The package-private constructor takes the listener as a
 * binder and converts it only when it is non-null.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

/**
 * Request to unclaim a BLE device.
 */
public final class UnclaimBleDeviceRequest extends AbstractSafeParcelable
{

	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<UnclaimBleDeviceRequest> CREATOR = new UnclaimBleDeviceRequestCreator();

	private final String clientId;
	private final zzcn listener;

	UnclaimBleDeviceRequest( String deviceId, IBinder binder )
	{
		this.clientId = deviceId;
		this.listener = binder == null ? null : zzcm.zzj( binder );
	}

	public UnclaimBleDeviceRequest( String deviceId, zzcn listener )
	{
		this.clientId = deviceId;
		this.listener = listener;
	}

	@Override
	public final String toString()
	{
		// Wraps the identifier in braces; e.g. "abc" gives UnclaimBleDeviceRequest{abc} and a null
		// identifier gives UnclaimBleDeviceRequest{null}.
		Object args[] = new Object[ 1 ];
		args[ 0 ] = this.clientId;
		String format = String.format( "UnclaimBleDeviceRequest{%s}", args );
		return format;
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeString( parcel, 2, this.clientId, false );
		zzcn listener = this.listener;

		IBinder binder;
		// A null listener is written as a null binder in field 3.
		if ( listener == null )
			binder = null;
		else
			binder = listener.asBinder();

		ParcelWriter.writeIBinder( parcel, 3, binder, false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}

}
