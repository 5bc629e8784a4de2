/*
 * Rebuilds a ListRequest from a parcel. Field 1 is a binder, field 2 a list of DataType, and
 * fields 3 and 4 lists of Integer, each filled by readList using this class's class loader. Other
 * ids are skipped.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;

import safeparcel.ParcelReader;

/**
 * SafeParcelable creator for {@link ListRequest}
 */
public final class ListRequestCreator implements Parcelable.Creator<ListRequest>
{
	@Override
	public final ListRequest createFromParcel( Parcel parcel )
	{
		IBinder binder = null;

		int parcelPos = ParcelReader.validateObjectHeader( parcel );
		// The three lists are created empty before the loop, so a parcel without fields 2, 3 or 4
		// still hands the constructor empty lists, never null.
		ArrayList<DataType> listTypes = new ArrayList<DataType>();
		ArrayList<Integer> listInts1 = new ArrayList<Integer>();
		ArrayList<Integer> listInts2 = new ArrayList<Integer>();

		while ( parcel.dataPosition() < parcelPos )
		{
			int readPos = ParcelReader.readHeader( parcel );
			switch ( ParcelReader.getFieldId( readPos ) )
			{
			case 1:
				binder = ParcelReader.readIBinder( parcel, readPos );
				break;

			case 2:
				ParcelReader.readList( parcel, readPos, listTypes, ListRequestCreator.class.getClassLoader() );
				break;

			case 3:
				ParcelReader.readList( parcel, readPos, listInts1, ListRequestCreator.class.getClassLoader() );
				break;

			case 4:
				ParcelReader.readList( parcel, readPos, listInts2, ListRequestCreator.class.getClassLoader() );
				break;

			default:
				ParcelReader.skipUnknownField( parcel, readPos );
				break;
			}
		}

		ParcelReader.ensureAtEnd( parcel, parcelPos );
		// Arguments follow id order: the binder, then the lists for fields 2, 3 and 4.
		return new ListRequest( binder, listTypes, listInts1, listInts2 );
	}

	@Override
	public final ListRequest[] newArray( int size )
	{
		return new ListRequest[ size ];
	}
}
