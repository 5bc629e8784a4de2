/*
 * Client-side Binder proxy for the IDynamiteLoaderV2 interface. i0 and p0 each write the same four
 * arguments into a parcel and send it through zzB as transaction 2 or 3. Each then turns the
 * returned strong binder back into an a_2 wrapper.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.a_2;
import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class n_2 extends zza {
    n_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    public final a_2 i0(a_2 wrapper, String str, int i, a_2 wrapper2) throws RemoteException {
        Parcel parcel = this.zza();
        // The arguments go in a fixed order (wrapper, string, int, wrapper), and the receiving
        // side has to read them back in that same order.
        zzc.zzf(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        zzc.zzf(parcel, wrapper2);
        parcel = this.zzB(2, parcel);
        a_2 result = a_2.a_3.i0(parcel.readStrongBinder());
        // The reply is recycled only after its binder has been read out.
        parcel.recycle();
        return result;
    }

    public final a_2 p0(a_2 wrapper, String str, int i, a_2 wrapper2) throws RemoteException {
        Parcel parcel = this.zza();
        zzc.zzf(parcel, wrapper);
        parcel.writeString(str);
        parcel.writeInt(i);
        zzc.zzf(parcel, wrapper2);
        parcel = this.zzB(3, parcel);
        a_2 result = a_2.a_3.i0(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
}
