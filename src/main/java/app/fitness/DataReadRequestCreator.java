/*
 * Rebuilds a DataReadRequest from a parcel by reading tagged fields until the end offset from the
 * header check. Fields 1 and 2 hold a time range, fields 3 to 5 hold typed lists of sources, types
 * and sessions, and the rest are four flags and a binder. Ids without a case, including 9, are
 * skipped, and fields never seen keep zero, false or null. The position check after the loop and
 * the final constructor call follow the same order as the other creators here.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import safeparcel.ParcelReader;
import fitnessdata.DataSource;
import fitnessdata.Session;

import java.util.ArrayList;

public final class DataReadRequestCreator implements Parcelable.Creator<DataReadRequest> {
    public final DataReadRequest createFromParcel(Parcel parcel) {

        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0;
        long endTime = 0;
        // These lists are raw, so their element types rest only on the CREATOR passed to each
        // createTypedList call.
        ArrayList dataSources = null;
        ArrayList dataTypes = null;
        ArrayList sessions = null;
        boolean flag6 = false;
        boolean flag7 = false;
        boolean flag10 = false;
        boolean flag11 = false;
        IBinder iBinder = null;

        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 2:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 4:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 5:
                    sessions = ParcelReader.createTypedList(parcel, header, Session.CREATOR);
                    break;
                case 6:
                    flag6 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    flag7 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 10:
                    flag10 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    flag11 = ParcelReader.readBoolean(parcel, header);
                    break;
                // Id 9 and any other unlisted id are skipped, so extra fields do not stop
                // decoding.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);

        // Argument order must match the constructor, since the four flags are all boolean and a
        // swap would still compile but mislabel them.
        return new DataReadRequest(startTime, endTime, dataSources, dataTypes, sessions, flag6, flag7, flag10, flag11, iBinder);
    }

    @Override
    public final DataReadRequest[] newArray(int i) {
        return new DataReadRequest[i];
    }
}
