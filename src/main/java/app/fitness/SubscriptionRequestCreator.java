/*
 * Rebuilds a SubscriptionRequest from a parcel, taking field 1 as a Subscription through
 * Subscription.CREATOR, field 2 as a boolean and field 3 as a binder. These are the ids
 * SubscriptionRequest.writeToParcel writes, and other ids are skipped.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import data.Subscription;
import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link SubscriptionRequest}
 */
public final class SubscriptionRequestCreator implements Parcelable.Creator<SubscriptionRequest>
{

	@Override
	public final SubscriptionRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		// Defaults apply when a field is missing: false for the boolean and null for the
		// subscription and binder; e.g. a parcel with only field 1 gives (subscription, false,
		// null).
		boolean flag = false;
		Subscription subscription = null;

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				subscription = ParcelReader.createParcelable( parcel, readPos, Subscription.CREATOR );
				break;

			case 2:
				flag = ParcelReader.readBoolean( parcel, readPos );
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
		return new SubscriptionRequest( subscription, flag, binder );
	}

	@Override
	public final SubscriptionRequest[] newArray( int size )
	{
		return new SubscriptionRequest[ size ];
	}

}
