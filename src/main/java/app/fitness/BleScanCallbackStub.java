/*
 * Receiving side of the BleScanCallback binder interface: subclasses implement onDeviceFound and
 * onScanStopped. The dispatch method turns incoming code 1 into onDeviceFound, with a BleDevice
 * read from data, and code 2 into onScanStopped.
 */
package app.fitness;

import android.os.Parcel;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.zza;
import com.google.android.gms.internal.fitness.zzd;

public abstract class BleScanCallbackStub extends zza implements BleScanCallback
{

	public BleScanCallbackStub()
	{
		super( "com.google.android.gms.fitness.request.IBleScanCallback" );
	}

	@Override
	protected final boolean zza( int switchNum, Parcel data, Parcel reply, int opcode ) 
	{
		switch ( switchNum )
		{
		case 1:
			onDeviceFound( zzd.zza( data, BleDevice.CREATOR ) );
			return true;

		case 2:
			onScanStopped();
			return true;
			
		// Any other code returns false without reading data.
		default:
			return false;
		}
	}

}
