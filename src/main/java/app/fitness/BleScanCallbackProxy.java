/*
 * Wraps a binder that has no local BleScanCallback behind it. BleScanRegistrationRequest builds
 * one when queryLocalInterface returns nothing usable, and calling either callback on the wrapper
 * throws UnsupportedOperationException.
 */
package app.fitness;

import android.os.IBinder;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.zzb;

public final class BleScanCallbackProxy extends zzb implements BleScanCallback
{

	BleScanCallbackProxy( IBinder binder )
	{
		// Uses the same descriptor string as BleScanCallbackStub and the queryLocalInterface call
		// in BleScanRegistrationRequest.
		super( binder, "com.google.android.gms.fitness.request.IBleScanCallback" );
	}

	// Calls through this proxy are not supported.
	@Override
	public void onDeviceFound( BleDevice bleDevice )
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public void onScanStopped()
	{
		throw new UnsupportedOperationException();
	}

}
