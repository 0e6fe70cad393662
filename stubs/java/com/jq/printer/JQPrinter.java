// Stand-in for the JQ Bluetooth label printer SDK's JQPrinter (a device): opening a valid Bluetooth address
// counts as connected; what its pages print is kept in JPL.printed.
package com.jq.printer;

import android.bluetooth.BluetoothAdapter;
import android.util.Log;

import com.jq.printer.jpl.JPL;

public class JQPrinter {
	public boolean isOpen;
	public JPL jpl;

	public JQPrinter(Printer_define.PRINTER_MODEL model) {
		jpl = new JPL(this);
	}

	public boolean open(String address) {
		isOpen = BluetoothAdapter.checkBluetoothAddress(address);
		Log.i("JQPrinter", "open " + address + ": " + isOpen);
		return isOpen;
	}

	public boolean wakeUp() {
		return isOpen;
	}

	public void close() {
		isOpen = false;
	}

	/** Waits, up to timeout milliseconds, for the phone's Bluetooth to be on. */
	public boolean waitBluetoothOn(int timeout) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		for (int waited = 0; !adapter.isEnabled() && waited < timeout; waited += 100) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return adapter.isEnabled();
	}
}
