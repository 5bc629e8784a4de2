/*
 * Parcelable request holding one zzem listener, written as a binder in field 1. Its CREATOR is a
 * BleScanCallbackCreator, which reads field 1 back and passes the binder to the package-private
 * constructor, where zzep.zzk turns it into a listener again.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.fitness.zzem;
import com.google.android.gms.internal.fitness.zzep;

import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

/**
 * Request to claim a BLE device, carrying a {@link zzem} listener.
 */
@Deprecated
public final class ClaimBleDeviceRequest extends AbstractSafeParcelable
{

	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<ClaimBleDeviceRequest> CREATOR = new BleScanCallbackCreator();
	private final zzem listener;

	ClaimBleDeviceRequest( IBinder binder )
	{
		this.listener = zzep.zzk( binder );
	}

	public ClaimBleDeviceRequest( zzem listener )
	{
		this.listener = listener;
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		// Field 1 is the only id BleScanCallbackCreator reads; it skips any other.
		ParcelWriter.writeIBinder( parcel, 1, listener.asBinder(), false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}
}
