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

	public boolean waitBluetoothOn(int timeout) {
		return true;
	}
}
