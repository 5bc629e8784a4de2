/*
 * Parcelable request carrying a single zzcn listener as the binder in field 1.
 * DisableFitRequestCreator reads that field and calls the package-private constructor, which
 * converts the binder with zzcm.zzj.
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
 * SafeParcelable for a call to disable Fit.
 */
public final class DisableFitRequest extends AbstractSafeParcelable
{

	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<DisableFitRequest> CREATOR = new DisableFitRequestCreator();

	private final zzcn listener;

	DisableFitRequest( IBinder binder )
	{
		this.listener = zzcm.zzj( binder );
	}

	public DisableFitRequest( zzcn callback )
	{
		this.listener = callback;
	}

	@Override
	public final String toString()
	{
		// With no arguments and no format specifiers the string comes back unchanged, so this
		// always yields "DisableFitRequest".
		String format = String.format( "DisableFitRequest" );
		return format;
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeIBinder( parcel, 1, this.listener.asBinder(), false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}

}
