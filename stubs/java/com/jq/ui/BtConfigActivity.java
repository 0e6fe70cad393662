// Stand-in for the JQ printer SDK's BtConfigActivity: lists the paired Bluetooth devices and returns the one
// tapped as extra "Bluetooth Device Adrress".
package com.jq.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BtConfigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择打印机");
		final List<String> addresses = new ArrayList<String>();
		List<String> rows = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (adapter != null && adapter.getBondedDevices() != null) {
				for (BluetoothDevice device : adapter.getBondedDevices()) {
					addresses.add(device.getAddress());
					rows.add(device.getName() + "\n" + device.getAddress());
				}
			}
		} catch (SecurityException e) {
			// Bluetooth permission not granted: no devices to list.
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener((parent, view, position, id) -> {
			setResult(RESULT_OK, new Intent().putExtra("Bluetooth Device Adrress", addresses.get(position)));
			finish();
		});
		setContentView(list);
	}
}
