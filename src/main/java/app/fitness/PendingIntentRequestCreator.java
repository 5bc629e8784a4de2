/*
 * Decodes a PendingIntentRequest by reading field 1 with PendingIntent.CREATOR and field 2 as a
 * binder, skipping anything else. Both values stay null if their fields are absent. After the
 * position check, the binder constructor builds the result.
 */
package app.fitness;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class PendingIntentRequestCreator implements Parcelable.Creator<PendingIntentRequest>
{
    @Override
    public final PendingIntentRequest createFromParcel(Parcel parcel)
    {
        IBinder binder = null;
        PendingIntent pendingIntent = null;

        int end = ParcelReader.validateObjectHeader(parcel);
        while(parcel.dataPosition() < end)
        {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);

            switch(fieldId)
            {
                case 1:
                    PendingIntent pendingIntents = ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    pendingIntent = pendingIntents;
                    break;
                case 2:
                    binder = ParcelReader.readIBinder(parcel, header);
                    break;
                // Skipping unknown ids lets a parcel that carries added fields still decode.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new PendingIntentRequest(pendingIntent, binder);
    }

    @Override
    public final PendingIntentRequest[] newArray(int i)
    {
        return new PendingIntentRequest[i];
    }
}
