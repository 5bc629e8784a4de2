package app.fitness;

import android.os.IInterface;

import com.google.android.gms.fitness.data.BleDevice;

public interface BleScanCallback extends IInterface
{

	/**
	 * Callback called when a bluetooth device is found.
	 */
	void onDeviceFound( BleDevice bleDevice );
	/**
	 * Called when the scan ends. The stub maps transaction code 2 here.
	 */
	void onScanStopped();

}
