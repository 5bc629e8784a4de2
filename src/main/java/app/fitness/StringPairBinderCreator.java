/*
 * Rebuilds a StringPairBinderRequest from a parcel, reading fields 1 and 2 as strings and field 3
 * as a binder, then passing them to the constructor in that order. Other ids are skipped.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link StringPairBinderRequest}
 */
public final class StringPairBinderCreator implements Parcelable.Creator<StringPairBinderRequest>
{
	
	@Override
	public final StringPairBinderRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelLength = ParcelReader.validateObjectHeader( parcel );
		// All three start null, so a parcel that holds only field 3 yields a request with two null
		// strings and the binder.
		String string1 = null;
		String string2 = null;

		while ( parcel.dataPosition() < parcelLength )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				string1 = ParcelReader.createString( parcel, readPos );
				break;

			case 2:
				string2 = ParcelReader.createString( parcel, readPos );
				break;

			case 3:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelLength );
		return new StringPairBinderRequest( string1, string2, binder );
	}

	@Override
	public final StringPairBinderRequest[] newArray( int size )
	{
		return new StringPairBinderRequest[ size ];
	}

}
