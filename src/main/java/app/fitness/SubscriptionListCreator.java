/*
 * Rebuilds a SubscriptionList from a parcel. Field 1 is a typed list of DataType built through
 * DataType.CREATOR, fields 2 and 4 are binders, and field 3 is an int. Other ids are skipped, and
 * the four values go to the constructor in id order.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class SubscriptionListCreator implements Parcelable.Creator<SubscriptionList>
{

	@Override
	public final SubscriptionList createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		IBinder binder2 = null;
		int readInt = 0;
		// The list starts null, so a parcel without field 1 yields a null list rather than an
		// empty one; the int defaults to 0.
		ArrayList<DataType> list = null;

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				list = ParcelReader.createTypedList( parcel, readPos, DataType.CREATOR );
				break;

			case 2:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			case 3:
				readInt = ParcelReader.readInt( parcel, readPos );
				break;

			case 4:
				binder2 = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new SubscriptionList( list, binder, readInt, binder2 );
	}
	
	@Override
	public final SubscriptionList[] newArray( int size )
	{
		return new SubscriptionList[ size ];
	}

}
