/*
 * Rebuilds a PendingIntentRequest2 from a parcel. Field 1 becomes a PendingIntent through
 * PendingIntent.CREATOR and field 2 a binder, other ids are skipped, and either value stays null
 * when its field is missing.
 */
package app.fitness;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link PendingIntentRequest2}
 */
public final class PendingIntentRequestCreator2 implements Parcelable.Creator<PendingIntentRequest2>
{

	@Override
	public final PendingIntentRequest2 createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		PendingIntent pIntent = null;

		// Reads header after header until the position reaches the end returned by
		// validateObjectHeader; a repeated id overwrites the earlier value.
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
		return new PendingIntentRequest2( pIntent, binder );
	}

	@Override
	public final PendingIntentRequest2[] newArray( int size )
	{
		return new PendingIntentRequest2[ size ];
	}

}
