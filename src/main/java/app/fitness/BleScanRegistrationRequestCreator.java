/*
 * Reads a BleScanRegistrationRequest back from a parcel. Field 1 becomes the callback binder and
 * field 2 the listener binder, other ids are skipped, and either binder stays null when its field
 * is missing.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class BleScanRegistrationRequestCreator implements Parcelable.Creator<BleScanRegistrationRequest>
{

	@Override
	public final BleScanRegistrationRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		IBinder binder2 = null;

		// Reads one field header per pass until the end position from validateObjectHeader; e.g.
		// fields 1, 7, 2 yield both binders with 7 skipped.
		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			case 2:
				binder2 = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new BleScanRegistrationRequest( binder, binder2 );
	}

	@Override
	public final BleScanRegistrationRequest[] newArray( int size )
	{
		return new BleScanRegistrationRequest[ size ];
	}

}
