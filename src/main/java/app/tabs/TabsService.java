/*
 * Binder client interface for a custom tabs service that uses the descriptor
 * android.support.customtabs.ICustomTabsService. Stub.asInterface returns a same-process
 * implementation when one is registered. Otherwise it wraps the remote binder in Proxy, which
 * marshals warmUp and newSession into transactions.
 */
package app.tabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface TabsService extends IInterface {

    abstract class Stub extends Binder implements TabsService {

        /**
         * A null binder gives null, and a local interface that is not a TabsService still falls
         * through to a Proxy.
         */
        public static TabsService asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (iInterface != null && iInterface instanceof TabsService) {
                return (TabsService) iInterface;
            } return new Proxy(iBinder);
        }

        private static class Proxy implements TabsService {

            private IBinder binder;
            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public boolean warmUp(long value) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    // The token must match the descriptor the service checks, and transaction code
                    // 2 selects warmUp on the service side.
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    parcel.writeLong(value);
                    this.binder.transact(2, parcel, parcel2, 0);
                    // readException rethrows an exception written by the service before the
                    // boolean reply is read. A nonzero int means true, and both parcels are
                    // recycled in finally even on failure.
                    parcel2.readException();
                    return parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder, and code 3 selects newSession.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.binder.transact(3, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt() != 0;
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    boolean warmUp(long value) throws RemoteException;
    boolean newSession(ICustomTabsCallback callback) throws RemoteException;
}
