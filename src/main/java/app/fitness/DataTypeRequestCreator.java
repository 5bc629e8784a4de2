/*
 * Rebuilds a DataTypeRequest from a parcel, taking field 1 as a DataType through DataType.CREATOR
 * and field 2 as a binder. Other ids are skipped, and a missing field reaches the constructor as
 * null.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link DataTypeRequest}
 */
public final class DataTypeRequestCreator implements Parcelable.Creator<DataTypeRequest>
{

	@Override
	public final DataTypeRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		DataType dataType = null;

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				dataType = ParcelReader.createParcelable( parcel, readPos, DataType.CREATOR );
				break;

			case 2:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		// Called with the same end position the loop used, after every field has been consumed.
		ParcelReader.ensureAtEnd( parcel, parcelPos );
		return new DataTypeRequest( dataType, binder );
	}

	@Override
	public final DataTypeRequest[] newArray( int size )
	{
		return new DataTypeRequest[ size ];
	}

}
