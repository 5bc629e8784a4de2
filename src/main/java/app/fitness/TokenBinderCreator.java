/*
 * Rebuilds a TokenBinderRequest from a parcel, reading field 1 as a string and field 3 as a
 * binder. No case reads id 2, so a field 2 is skipped like any other unknown id.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link TokenBinderRequest}
 */
public final class TokenBinderCreator implements Parcelable.Creator<TokenBinderRequest>
{

	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
	 */
	@Override
	public final TokenBinderRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		// Both values start null; a parcel with fields 1, 2 and 3 gives the string and the binder,
		// with field 2 skipped.
		String stringVar = null;

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				stringVar = ParcelReader.createString( parcel, readPos );
				break;

			case 3:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new TokenBinderRequest( stringVar, binder );
	}
		
	/* (non-Javadoc)
	 * @see android.os.Parcelable.Creator#newArray(int)
	 */
	@Override
	public final TokenBinderRequest[] newArray( int size )
	{
		return new TokenBinderRequest[ size ];
	}

}
