/*
 * Builds an AdRegistry from a parcel by reading tagged fields until the end offset. The fields are
 * two strings, a time range, type and source lists, a string list, a binder and four flags. Ids
 * without a case, such as 11, are skipped. Unlike the other flags, flag12 starts as true, so a
 * parcel lacking field 12 yields true for it.
 */
package app.fitness;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;

import safeparcel.ParcelReader;
import fitnessdata.DataSource;

import java.util.ArrayList;

public final class SessionReadRequestCreator implements Parcelable.Creator{
    @Override
    public final AdRegistry createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);

        String firstString = null;
        String secondString = null;

        long startTime = 0;
        long endTime = 0;

        ArrayList dataTypes = null;
        ArrayList dataSources = null;
        ArrayList strings = null;
        IBinder binder = null;

        boolean flag7 = false;
        boolean flag8 = false;

        // Because this defaults to true, omitting field 12 gives true, while omitting field 7, 8
        // or 13 gives false.
        boolean flag12 = true;
        boolean flag13 = false;

        while(parcel.dataPosition() < end){
            int header = ParcelReader.readHeader(parcel);

            switch(ParcelReader.getFieldId(header)){
                case 1:
                    firstString = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    secondString = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    startTime = ParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    endTime = ParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    dataTypes = ParcelReader.createTypedList(parcel, header, DataType.CREATOR);
                    break;
                case 6:
                    dataSources = ParcelReader.createTypedList(parcel, header, DataSource.CREATOR);
                    break;
                case 7:
                    flag7 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    flag8 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    // Field 9 is read as a plain string list, so no CREATOR is involved.
                    strings = ParcelReader.createStringList(parcel, header);
                    break;
                case 10:
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;
                case 12:
                    flag12 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    flag13 = ParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);

        // There are twelve arguments in a fixed order. The two strings share a type and so do the
        // four booleans, so a reorder would compile yet swap their values.
        return new AdRegistry(firstString, secondString, startTime, endTime, dataTypes, dataSources, flag7, flag8, strings, binder, flag12, flag13);
    }
    @Override
    public final AdRegistry[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new AdRegistry[size];
    }
}
