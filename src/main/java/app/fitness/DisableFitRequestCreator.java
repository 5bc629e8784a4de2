/*
 * Rebuilds a DisableFitRequest from a parcel by taking field 1 as the listener binder and skipping
 * every other id. If field 1 never appears, the binder passed on is null.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link DisableFitRequest}
 */
public final class DisableFitRequestCreator implements Parcelable.Creator<DisableFitRequest>
{

	@Override
	public final DisableFitRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			// An if is enough because only one id is read; e.g. fields 4 then 1 yield 4 skipped
			// and 1 read.
			if ( ParcelReader.getFieldId( readPos ) != 1 )
			{
				ParcelReader.skipUnknownField( parcel, readPos );
			}
			else
			{
				binder = ParcelReader.readIBinder( parcel, readPos );
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new DisableFitRequest( binder );
	}

	@Override
	public final DisableFitRequest[] newArray( int size )
	{
		return new DisableFitRequest[ size ];
	}

}
