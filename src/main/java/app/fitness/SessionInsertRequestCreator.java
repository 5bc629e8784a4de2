/*
 * Decodes a SessionInsertRequest from tagged parcel fields: a Session in field 1, lists of DataSet
 * and DataPoint in fields 2 and 3, and a binder in field 4. Other ids are skipped and absent
 * fields stay null. The end position is checked before the four values go to the constructor.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import safeparcel.ParcelReader;
import fitnessdata.Session;

import java.util.ArrayList;

public final class SessionInsertRequestCreator implements Parcelable.Creator<SessionInsertRequest>
{
    @Override
    public final SessionInsertRequest createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.validateObjectHeader(parcel);
        Session session = null;
        ArrayList<DataSet> dataSets = null;
        // This list is raw, so its element type comes only from the DataPoint.CREATOR used for
        // field 3.
        ArrayList dataPoints = null;

        IBinder iBinder = null;
        while(parcel.dataPosition() < end)
        {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            switch(fieldId)
            {
                case 1:
                    session = ParcelReader.createParcelable(parcel, header, Session.CREATOR);
                    break;
                case 2:
                    dataSets = ParcelReader.createTypedList(parcel, header, DataSet.CREATOR);
                    break;
                case 3:
                    dataPoints = ParcelReader.createTypedList(parcel, header, DataPoint.CREATOR);
                    break;
                case 4:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);

        // A parcel with no field 2 or 3 passes null lists here, not empty ones.
        return new SessionInsertRequest(session, dataSets, dataPoints, iBinder);
    }

    @Override
    public final SessionInsertRequest[] newArray(int i)
    {
        return new SessionInsertRequest[i];
    }
}
