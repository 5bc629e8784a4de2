/*
 * Decodes a DataInsertRequest by reading field 1 as a DataSet, field 2 as a binder and field 4 as
 * a boolean, skipping every other id. It then hands the three values to the binder constructor.
 * Missing fields leave null, null and false.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSet;

import safeparcel.ParcelReader;

public final class DataInsertRequestCreator implements Parcelable.Creator<DataInsertRequest>
{
    @Override
    public final DataInsertRequest createFromParcel(Parcel parcel)
    {
        IBinder binder = null;
        boolean enabled = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        DataSet dataSet = null;

        while(parcel.dataPosition() < end)
        {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            switch(fieldId) {
                case 1:
                    DataSet dataSets = ParcelReader.createParcelable(parcel, header, DataSet.CREATOR);
                    dataSet = dataSets;
                    break;
                case 2:
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;
                // Id 3 shares the default branch, so it is skipped like any unknown id, and
                // DataInsertRequest never writes it.
                case 3:
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                // As the last case it needs no break.
                case 4:
                    enabled = ParcelReader.readBoolean(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new DataInsertRequest(dataSet, binder, enabled);
    }

    @Override
    public final DataInsertRequest[] newArray(int i)
    {
        return new DataInsertRequest[i];
    }
}
