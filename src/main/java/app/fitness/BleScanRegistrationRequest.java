/*
 * Carries a BleScanCallback and an optional zzcn listener across a parcel as two binders.
 * writeToParcel stores the callback's binder as field 1 and the listener's as field 2.
 * BleScanRegistrationRequestCreator reads those ids back and calls the binder constructor, which
 * turns each binder into an interface again.
 */
package app.fitness;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

/**
 * Request to subscribe to BLE device scans, using a {@link BleScanCallback}
 */
@Deprecated
public final class BleScanRegistrationRequest extends AbstractSafeParcelable
{
	
	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<BleScanRegistrationRequest> CREATOR = new BleScanRegistrationRequestCreator();
	
	private final BleScanCallback callback;
	private final zzcn listener;

	BleScanRegistrationRequest( IBinder binder, IBinder binder2 )
	{
		BleScanCallback callback;
		zzcn listener;

		// A null binder, as when field 1 was absent from the parcel, leaves the callback null.
		if ( binder == null )
		{
			callback = null;
		}
		else
		{
			// queryLocalInterface returns the object itself when the binder was created in this
			// process under this descriptor; otherwise the binder is wrapped in a
			// BleScanCallbackProxy.
			IInterface callInterface = binder.queryLocalInterface( "com.google.android.gms.fitness.request.IBleScanCallback" );
			if ( callInterface instanceof BleScanCallback )
				callback = (BleScanCallback) callInterface;
			else
				callback = new BleScanCallbackProxy( binder );
		}

		// The listener is converted only when a binder is present, so a missing field 2 gives a
		// null listener, which writeToParcel writes back as a null binder.
		if ( binder2 == null )
		{
			listener = null;
		}
		else
		{
			listener = zzcm.zzj( binder2 );
		}

		this.callback = callback;
		this.listener = listener;
	}

	public BleScanRegistrationRequest( BleScanCallback callback, zzcn listener )
	{
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeIBinder( parcel, 1, this.callback.asBinder(), false );
		zzcn listener = this.listener;

		IBinder binder = 
		listener == null ? null : listener.asBinder();

		ParcelWriter.writeIBinder( parcel, 2, binder, false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}
	
}
