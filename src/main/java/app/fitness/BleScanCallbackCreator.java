/*
 * Rebuilds a ClaimBleDeviceRequest from a parcel. It reads field 1 as a binder, skips every other
 * field id, and passes the binder to the package-private constructor. That binder is null if field
 * 1 never appears, and field 1 is the field ClaimBleDeviceRequest.writeToParcel writes.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class BleScanCallbackCreator implements Parcelable.Creator<ClaimBleDeviceRequest>
{
	
	@Override
	public final ClaimBleDeviceRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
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
		return new ClaimBleDeviceRequest( binder );
	}

	@Override
	public final ClaimBleDeviceRequest[] newArray( int size )
	{
		return new ClaimBleDeviceRequest[ size ];
	}

}
