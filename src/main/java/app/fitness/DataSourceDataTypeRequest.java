/*
 * Request naming a DataType or a DataSource plus a zzcn listener, parceled as fields 1, 2 and 3.
 * The package-private constructor routes a parcel's binder through zzcm.zzj into the public one,
 * so requests built from a parcel and requests built in code pass the same Preconditions.b call.
 * equals and hashCode use only the source and type.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.internal.fitness.zzcm;
import com.google.android.gms.internal.fitness.zzcn;

import data.DataSource;
import safeparcel.AbstractSafeParcelable;
import safeparcel.ParcelWriter;

/**
 * Request naming exactly one of a {@link DataType} or a {@link DataSource},
 * with a {@link zzcn} listener.
 */
public final class DataSourceDataTypeRequest extends AbstractSafeParcelable
{
	
	/** Used by serialization to create the request object */
	public static final Parcelable.Creator<DataSourceDataTypeRequest> CREATOR = new DataSourceDataTypeRequestCreator();
	
	private final DataType dataType;
	private final DataSource dataSource;
	private final zzcn listener;

	DataSourceDataTypeRequest( DataType dataType, DataSource dataSource, IBinder binder )
	{
		this( dataType, dataSource, zzcm.zzj( binder ) );
	}

	public DataSourceDataTypeRequest( DataType dataType, DataSource dataSource, zzcn listener )
	{
		// The condition is true only when exactly one of the two is null: (type, null) and (null,
		// source) give true, while (null, null) and (type, source) give false.
		Preconditions.b( ( dataType == null ) != ( dataSource == null ), "Must specify exactly one of dataType and dataSource." );
		this.dataType = dataType;
		this.dataSource = dataSource;
		this.listener = listener;
	}

	@Override
	public final boolean equals( Object obj )
	{
		if ( obj == this )
			return true;

		if ( !( obj instanceof DataSourceDataTypeRequest ) )
			return false;

		DataSourceDataTypeRequest request = (DataSourceDataTypeRequest) obj;
		// The listener is left out, so two requests for the same source and type but different
		// listeners are equal.
		return Objects.equal( this.dataSource, request.dataSource ) && Objects.equal( this.dataType, request.dataType );
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same two fields equals compares, source then type, so equal requests get
		// equal hashes.
		Object args[] = new Object[ 2 ];
		args[ 0 ] = this.dataSource;
		args[ 1 ] = this.dataType;
		return Objects.hashCode( args );
	}

	@Override
	public final void writeToParcel( Parcel parcel, int flags )
	{
		int parcelPos = ParcelWriter.beginObjectHeader( parcel );
		ParcelWriter.writeParcelable( parcel, 1, this.dataType, flags, false );
		ParcelWriter.writeParcelable( parcel, 2, this.dataSource, flags, false );

		zzcn listener = this.listener;
		IBinder binder;
		// A null listener is written as a null binder in field 3.
		if ( listener == null )
		{
			binder = null;
		}
		else
		{
			binder = listener.asBinder();
		}

		ParcelWriter.writeIBinder( parcel, 3, binder, false );
		ParcelWriter.finishObjectHeader( parcel, parcelPos );
	}

}
