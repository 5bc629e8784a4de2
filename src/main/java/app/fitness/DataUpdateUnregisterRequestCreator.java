/*
 * Rebuilds a DataUpdateUnregisterRequest from a parcel. Field 1 becomes a PendingIntent through
 * PendingIntent.CREATOR and field 2 a binder, the ids DataUpdateUnregisterRequest.writeToParcel
 * writes. Other ids are skipped and missing fields stay null; a null binder then leaves the
 * request's listener null.
 */
package app.fitness;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link DataUpdateUnregisterRequest}
 */
public final class DataUpdateUnregisterRequestCreator implements Parcelable.Creator<DataUpdateUnregisterRequest>
{

	@Override
	public final DataUpdateUnregisterRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		PendingIntent pIntent = null;

		// Loops until the parcel position reaches the object's end, reading one field per pass.
		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				pIntent = ParcelReader.createParcelable( parcel, readPos, PendingIntent.CREATOR );
				break;

			case 2:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new DataUpdateUnregisterRequest( pIntent, binder );
	}

	@Override
	public final DataUpdateUnregisterRequest[] newArray( int size )
	{
		return new DataUpdateUnregisterRequest[ size ];
	}

}
