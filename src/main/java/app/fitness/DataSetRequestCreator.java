/*
 * Rebuilds a DataSetRequest from a parcel. Fields 1 and 2 are read as longs, field 3 as a DataSet
 * through DataSet.CREATOR and field 4 as a binder, and any other id is skipped.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link DataSetRequest}
 */
public final class DataSetRequestCreator implements Parcelable.Creator<DataSetRequest>
{

	@Override
	public final DataSetRequest createFromParcel( Parcel parcel )
	{
		DataSet dataSet = null;
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		// Both longs default to 0 and the DataSet and binder to null, so a parcel missing a field
		// still yields a request; e.g. one with only field 3 gives (0, 0, dataSet, null).
		long firstValue = 0L;
		long secondValue = 0L;

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				firstValue = ParcelReader.readLong( parcel, readPos );
				break;

			case 2:
				secondValue = ParcelReader.readLong( parcel, readPos );
				break;

			case 3:
				dataSet = ParcelReader.createParcelable( parcel, readPos, DataSet.CREATOR );
				break;

			case 4:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new DataSetRequest( firstValue, secondValue, dataSet, binder );
	}

	@Override
	public final DataSetRequest[] newArray( int size )
	{
		return new DataSetRequest[ size ];
	}

}
