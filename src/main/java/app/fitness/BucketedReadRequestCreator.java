/*
 * Rebuilds a BaseActivity from a parcel by walking its tagged fields up to the end offset returned
 * by the header check. It dispatches on each field id and skips ids it has no case for. Fields
 * that never appear keep their defaults: zero for numbers, false for flags, and null for the
 * lists, the single data source and the binder. After the loop the read position is checked
 * against the end offset. All fifteen collected values then go to the BaseActivity constructor in
 * one call.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import safeparcel.ParcelReader;
import fitnessdata.DataSource;

import java.util.ArrayList;

public final class BucketedReadRequestCreator implements Parcelable.Creator<BaseActivity> {
    @Override
    public final BaseActivity createFromParcel(Parcel parcel) {
        int intField10 = 0;
        int intField7 = 0;
        boolean flag12 = false;
        boolean flag13 = false;

        long startTime = 0L;
        long endTime = 0L;
        long longField8 = 0L;

        ArrayList<DataType> dataTypes = null;
        ArrayList<DataSource> dataSources = null;
        ArrayList<DataType> otherDataTypes = null;
        ArrayList<DataSource> otherDataSources = null;
        ArrayList<Long> longList18;
        ArrayList<Long> longList19;

        IBinder binder;

        // The returned value is the parcel offset where this object's fields stop, and the loop
        // below reads only while the position is before it.
        int end = ParcelReader.validateObjectHeader(parcel);
        DataSource dataSource = null;
        binder = null;
        longList18 = null;
        longList19 = null;
        // Fields may arrive in any order because each header carries its own id, so placing case 7
        // before case 5 changes nothing.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 2:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 3:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    intField7 = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    otherDataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 6:
                    otherDataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 8:
                    longField8 = ParcelReader.readLong(parcel, header);
                    break;
                case 9:
                    DataSource dataSources2 = ParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
                    dataSource = dataSources2;
                    break;
                case 10:
                    intField10 = ParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    flag12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    flag13 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 14:
                    IBinder iBinder = ParcelReader.readIBinder(parcel, header);
                    binder = iBinder;
                    break;
                case 18:
                    longList18 = ParcelReader.createLongList(parcel, header);
                    break;
                case 19:
                    longList19 = ParcelReader.createLongList(parcel, header);
                    break;
                // Ids 11, 15, 16, 17 and any other id without a case are skipped rather than
                // rejected, so a parcel carrying extra fields still decodes.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Confirms after the loop that reading stopped exactly at the end offset computed at the
        // start.
        ParcelReader.ensureAtEnd(parcel, end);

        // Argument order must match the BaseActivity constructor, since several arguments share a
        // type. Swapping the two type lists, the two source lists or the two long lists would
        // still compile but would mix their contents.
        return new BaseActivity(dataTypes, dataSources, startTime, endTime, otherDataTypes, otherDataSources, intField7, longField8, dataSource, intField10, flag12, flag13, binder, longList18, longList19);
    }

    @Override
    public final BaseActivity[] newArray(int i) {
        return new BaseActivity[i];
    }
}
