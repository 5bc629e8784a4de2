/*
 * Rebuilds a DataSourceRequest from a parcel. Field 1 is a DataSource, field 2 a DataType and
 * field 3 a PendingIntent, each built through its CREATOR, and field 4 is a binder. Other ids are
 * skipped, and any field not present stays null when all four reach the constructor in id order.
 */
package app.fitness;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import data.DataSource;
import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link DataSourceRequest}
 */
public final class DataSourceRequestCreator implements Parcelable.Creator<DataSourceRequest>
{

	@Override
	public final DataSourceRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		DataSource dataSource = null;
		DataType dateType = null;
		PendingIntent pIntent = null;

		// Each pass reads one header and dispatches on its field id until the position reaches the
		// end returned by validateObjectHeader; a repeated id keeps the last value read.
		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				dataSource = ParcelReader.createParcelable( parcel, readPos, DataSource.CREATOR );
				break;

			case 2:
				dateType = ParcelReader.createParcelable( parcel, readPos, DataType.CREATOR );
				break;

			case 3:
				pIntent = ParcelReader.createParcelable( parcel, readPos, PendingIntent.CREATOR );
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
		return new DataSourceRequest( dataSource, dateType, pIntent, binder );
	}

	@Override
	public final DataSourceRequest[] newArray( int size )
	{
		return new DataSourceRequest[ size ];
	}

}
